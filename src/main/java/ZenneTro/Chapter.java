/*
 * Wraps a chapter title and writes it as a chapter element, with a language attribute taken from
 * the FigureOutLanguage detector. The text is trimmed, and its symbols converted to entities, when
 * the object is built. toXml() delegates to the builder version with a fresh StringBuilder.
 */
package ZenneTro;

import br.bireme.fol.FigureOutLanguage;

import java.io.IOException;
import java.io.StringReader;

public class Chapter {

    private String chapter;
    
    private FigureOutLanguage fol;
    
    /**
     * A null detector or null text throws NullPointerException here rather than failing later in
     * toXml.
     */
    Chapter(FigureOutLanguage fol, final String in) throws IOException {
        if (fol == null) {
            throw new NullPointerException();
        }
        if (in == null) {
            throw new NullPointerException();
        }
        
        this.fol = fol;
        chapter = Tools.convertSymbolToEntity(in.trim());
    }

    public String getChapter() {
        return chapter;
    }

    public String toXml() throws IOException {
        return toXml(new StringBuilder()).toString();
    }
    
    @Override
    public String toString() {
        return chapter;
    }

    StringBuilder toXml(final StringBuilder sb) throws IOException {
        if (sb == null) {
            throw new NullPointerException();
        }
        
        // Detection runs on every call. A null result omits the language attribute; otherwise the
        // code is written in lower case.
        final FigureOutLanguage.LangResult lResult = fol.getLanguage(new StringReader(chapter));
        
        sb.append("<chapter");
        if (lResult != null) {
            sb.append(" language=\"");
            sb.append(lResult.getLanguage().toLowerCase());
            sb.append("\"");
        }
        sb.append(">");
        sb.append(chapter);
        sb.append("</chapter>");
        
        return sb;
    }
}
