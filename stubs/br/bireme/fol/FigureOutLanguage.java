/*
 * Stand-in for br.bireme.fol.FigureOutLanguage, the maker's language-guessing
 * library, which no package registry serves. It keeps only the members that
 * this project calls and hands the guessing on to the language-detector
 * package (its built-in language profiles, tuned for short texts).
 */
package br.bireme.fol;

import com.google.common.base.Optional;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.i18n.LdLocale;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;
import com.optimaize.langdetect.text.TextObjectFactory;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

public class FigureOutLanguage {

    public static class LangResult {
        private final String language;

        LangResult(final String language) {
            this.language = language;
        }

        /** @return the ISO 639-1 code of the language, e.g. "en" */
        public String getLanguage() {
            return language;
        }
    }

    private final LanguageDetector detector;
    private final TextObjectFactory textFactory;

    /**
     * @param dbPath path of the maker's language database; the built-in
     *        profiles of the detector take its place here
     */
    public FigureOutLanguage(final String dbPath) throws IOException {
        if (dbPath == null) throw new NullPointerException();

        detector = LanguageDetectorBuilder.create(NgramExtractors.standard())
                .withProfiles(new LanguageProfileReader().readAllBuiltIn())
                .build();
        textFactory = CommonTextObjectFactories.forDetectingShortCleanText();
    }

    /**
     * @return the language of the text read, or null when none is found
     */
    public LangResult getLanguage(final Reader in) throws IOException {
        if (in == null) throw new NullPointerException();

        final StringWriter text = new StringWriter();

        in.transferTo(text);
        final Optional<LdLocale> locale = detector.detect(textFactory.forText(text.toString()));

        return locale.isPresent() ? new LangResult(locale.get().getLanguage()) : null;
    }
}
