/*
 * Checks that DocLanguage.parse names Portuguese, Spanish or English for a whole sentence, and
 * gives UNKNOWN when the text holds no words.
 */
package ZenneTro;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DocLanguageTest {

    @Test
    void guessesPortugueseSpanishAndEnglish() {
        DocLanguage doc = new DocLanguage();

        assertEquals(DocLanguage.language.PORTUGUESE,
                     doc.parse("O menino não está em casa porque foi para a escola com a mãe"));
        assertEquals(DocLanguage.language.SPANISH,
                     doc.parse("El niño no está en casa porque fue a la escuela con su madre y los amigos"));
        // "la" and "los" are Portuguese stop words too
        assertEquals(DocLanguage.language.SPANISH, doc.parse("la casa de los amigos con el perro"));
        assertEquals(DocLanguage.language.ENGLISH,
                     doc.parse("The boy is not at home because he went to school with his mother"));
        // Digits alone contain none of the three languages' words, so the expected answer is
        // UNKNOWN rather than a guess.
        assertEquals(DocLanguage.language.UNKNOWN, doc.parse("12345"));
    }
}
