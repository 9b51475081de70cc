/*
 * Drives the JFrameMain window as a user would: each test builds a fresh frame on the Swing event
 * thread and reaches its widgets through reflection by field name. It fills the references box and
 * clicks the process button, then checks the XML, PubMed and error boxes. The names passed as
 * strings must match the frame's declared fields, or getDeclaredField throws NoSuchFieldException.
 */
package ZenneTro;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/** Runs the real window; needs a display (Xvfb on a headless machine). */
class JFrameMainTest {

    private static final String ARTICLE = "1. Halpern SD, Ubel PA, Caplan AL. Solid-organ transplantation in"
            + " HIV-infected patients. N Engl J Med. 2002 Jul 25;347(4):284-7.";
    private static final String BOOK = "2. Murray PR, Rosenthal KS, Pfaller MA. Medical microbiology. 4th ed."
            + " Philadelphia (PA): Mosby; 2002.";

    private JFrameMain frame;

    @BeforeEach
    void openWindow() throws Exception {
        // invokeAndWait builds the frame on the event dispatch thread and blocks until it exists.
        SwingUtilities.invokeAndWait(() -> frame = new JFrameMain());
    }

    /**
     * setAccessible lets the field be read whatever its access; the unchecked cast means a wrong
     * type shows up only as a ClassCastException at the caller.
     */
    private <T> T field(String name) throws Exception {
        java.lang.reflect.Field f = JFrameMain.class.getDeclaredField(name);
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        T value = (T) f.get(frame);
        return value;
    }

    private String text(String area) throws Exception {
        return this.<JTextArea>field(area).getText();
    }

    private boolean incorretosVisible() throws Exception {
        // The scroll pane around the error box is hidden when a run reports nothing wrong.
        return this.<JComponent>field("jScrollPane4").isVisible();
    }

    private void press(String button) throws Exception {
        JButton b = field(button);
        // doClick runs the button's listeners on the event thread, and the results are read right
        // after invokeAndWait returns.
        SwingUtilities.invokeAndWait(b::doClick);
    }

    private void process(String references) throws Exception {
        JTextArea box = field("jTextAreaReferencias");
        SwingUtilities.invokeAndWait(() -> box.setText(references));
        press("jButtonProcessar");
    }

    @Test
    void processesPastedReferences() throws Exception {
        process(ARTICLE + "\n" + BOOK + "\n3. this is not a reference at all\n");

        String xml = text("jTextAreaXml");
        assertTrue(xml.contains("<BibRefs>"), xml);
        // Splitting on "<full>" and subtracting one counts its occurrences: two parsed references
        // give three pieces, so 2, while the third line goes to the error box.
        assertEquals(2, xml.split("<full>").length - 1, xml);
        assertTrue(xml.contains("<article>") && xml.contains("<book>"), xml);
        String pubMed = text("jTextAreaPubMed");
        assertTrue(pubMed.contains("<ref id=\"R1\">") && pubMed.contains("<ref id=\"R2\">"), pubMed);
        assertTrue(text("jTextAreaIncorretos").startsWith("<BibBugs><unknown>3. this is not a reference"));
        assertTrue(incorretosVisible());
    }

    @Test
    void readsOnlyTheReferencesOfADocument() throws Exception {
        // The text before the "References" heading, including the numbered "1. Introduction" line,
        // must be skipped.
        process("A study of transplants\n1. Introduction of the subject.\nReferences\n" + ARTICLE + "\n");

        String xml = text("jTextAreaXml");
        assertEquals(1, xml.split("<full>").length - 1, xml);
        assertTrue(xml.contains("<article>"), xml);
        assertEquals("", text("jTextAreaIncorretos"));
    }

    @Test
    void readsReferencesFromAFile(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("refs.txt"), ARTICLE + "\n" + BOOK + "\n");
        // A leading "@" makes the rest of the box a file path.
        process("@" + file);

        String xml = text("jTextAreaXml");
        assertEquals(2, xml.split("<full>").length - 1, xml);
        assertFalse(incorretosVisible());

        process("@" + dir.resolve("missing.txt"));
        // A missing file is reported in the error box.
        assertTrue(text("jTextAreaIncorretos").contains("FileNotFoundException"), text("jTextAreaIncorretos"));
    }

    @Test
    void reportsTextWithoutReferencesAndPassesAnEmptyBox() throws Exception {
        process("no numbered references here");
        assertTrue(text("jTextAreaIncorretos").contains("bibliographic parse error"));
        assertTrue(incorretosVisible());

        // An empty box yields no error and hides the error pane again.
        process("");
        assertEquals("", text("jTextAreaIncorretos"));
        assertFalse(incorretosVisible());
    }

    @Test
    void limparClearsEveryBox() throws Exception {
        process(ARTICLE + "\nno reference\n3. not a reference either\n");
        press("jButtonLimpar");

        for (String area : new String[] {"jTextAreaReferencias", "jTextAreaXml", "jTextAreaPubMed", "jTextAreaIncorretos"}) {
            assertEquals("", text(area), area);
        }
        assertFalse(incorretosVisible());
    }

    @Test
    void mainTakesTheLanguageDatabasePath(@TempDir Path dir) throws Exception {
        // A directory argument becomes the language database path, and a path that does not exist
        // is rejected.
        JFrameMain.main(new String[] {dir.toString()});
        assertEquals(dir.toString(), LuceneDbPath.getPath());
        assertThrows(IllegalArgumentException.class,
                     () -> JFrameMain.main(new String[] {dir.resolve("missing").toString()}));
        // The path is static state shared with other tests, so it is put back to ".".
        LuceneDbPath.setPath(".");
    }
}
