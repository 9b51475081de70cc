/*
 * Recognizes book references and splits them into a BookElement. REGEXP, held by the base handler
 * as matcher[0], locates the block with city, optional place, publisher and date. parse moves that
 * match to its last occurrence after a period. It then splits the text before the block in one of
 * two ways: around an "In:" or "Em:" marker into chapter, in-authors, title, edition and pages, or
 * without a marker into title, edition and editors. The helpers read matcher[0] only after parse
 * has relocated it.
 */
package ZenneTro;

import br.bireme.fol.FigureOutLanguage;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookHandler extends BaseHandler {

    /**
     * One or more digits or Roman numeral tokens, e.g. "2" or "XII".
     */
    private static final String NUMBER = "(([0-9]|M|CM|D|CD|C|XC|L|XL|X|IX|V|IV|I)+)";

    /**
     * A number, an ordinal suffix, an optional dot, then "ed" followed by a dot or whitespace; for
     * "3rd ed." group 1 is "3".
     */
    private static final String EDITION = "\\b" + NUMBER + "(o|a|\\.|\\xAA|\\xBA|st|nd|rd|th)\\.?\\s*" + "ed[\\.\\s+]";
    
    /**
     * A p or P page marker, then a start word (group 1) and an optional dash and end word (group
     * 3); "p. 12-30" gives "12" and "30".
     */
    private static final String PAGES = "\\s*[Pp]\\.?\\s*(\\w+)\\s*([\\-\\x96\\x97]\\s*(\\w+)\\s*)?";
    
    /**
     * Groups read later are 1 city, 5 place in parentheses, 8 publisher, 11 the whole date and 28
     * a trailing word followed by p. The date may be year first, month and day then year, or day,
     * month and year. For "London: Smith Press; 1999. 320 p." this gives city "London", publisher
     * "Smith Press", date "1999" and group 28 "320 p.".
     */
    static final String REGEXP =
        "\\b(([A-Z\\xC0\\xD6][A-Za-z\\xC0-\\xFC\\-\\x96\\x97\\&]{1,5}\\.\\s+)?([A-Za-z\\xC0-\\xFC\\-\\x96\\&\\s]+))" +
        "\\s*(\\(\\s*\\b(([A-Z\\xC0\\xD6][A-Za-z\\xC0-\\xFC\\-\\x96\\x97\\&]{1,5}\\.\\s+)?([A-Za-z\\xC0-\\xFC\\-\\x96\\&\\s]+))\\s*\\))?[:,]\\s*" +
        "\\b(([A-Z\\xC0\\xD6][A-Za-z\\xC0-\\xFC\\-\\x96\\x97\\&]{1,5}\\.\\s+)?([A-Za-z\\xC0-\\xFC\\-\\x96\\&\\s\\,/']+))" +
        "\\s*[;,]\\s*" + 
        "((\\b[12]\\d{3})\\s*(([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)\\s*([0-3]?[0-9])?" +
        "(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?)?" +
        "|([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)\\s+([0-3]?[0-9])" +
        "(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?\\s*,\\s*(\\b[12]\\d{3})" +
        "|([0-3]?[0-9])(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?" +
        "\\s+([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)" +
        "\\s+(\\b[12]\\d{3}))" +
        "\\s*\\.?\\s*(\\w+\\s*p\\.?)?";

    private Pattern patEdition = Pattern.compile(EDITION);

    private Pattern patPages = Pattern.compile(PAGES);
    public BookHandler(final BaseHandler sucessor) {
        super(REGEXP, sucessor);
    }
    
    public BookHandler(final FigureOutLanguage fol) {
        super(REGEXP, fol);
    }

    @Override
    protected BaseElement parse(final String in) {
        assert in != null;
                
        BookElement ret = new BookElement();
        // An "In:" marker means a chapter inside a larger book; "Em:" is tried only when "In:" is
        // absent.
        int inPos = in.indexOf("In:");

        final Authors authors = new Authors();
        final Authors authorsIn = new Authors();
        
        // Calling start() requires matcher[0] to hold a match already; otherwise Matcher throws
        // IllegalStateException.
        Matcher localMatcher = matcher[0];
        Matcher lastMatch = localMatcher.pattern().matcher(in);
        ret.setOriginalRef(in);

        // Jumps to the last match that begins after a period. From each match it searches again
        // from the next '.', and on success re-runs localMatcher there so its groups describe the
        // later match. If the pattern first hits inside a title, a later "Paris: Editions; 2003"
        // that follows a period replaces it. The loop stops when no period remains or no match
        // follows one.
        int lastPos = localMatcher.start();
        int dotPos;
        while (true) {
            dotPos = in.indexOf('.', lastPos + 1);
            if ((dotPos == -1) || (!lastMatch.find(dotPos))) {
                break;
            }
            lastPos = lastMatch.start();
            localMatcher.find(lastPos);
        }
        if (inPos == -1) {
            inPos = in.indexOf("Em:");
        }
        ret.setIndex(parseIndex(in));
        // Both helpers below slice text from authors.getEndPos() + 1, so the authors must be
        // parsed before they run.
        ret.setAuthors(authors.parseAuthors(in));
        ret.setAuthorsIn(authorsIn);
        
        if (inPos != -1) {
            parseWithIn(in, inPos, authors, authorsIn, ret);
        } else {
            parseWithoutIn(in, authors, ret);
        }
        
        // This runs after the split, so when group 28 is present it replaces any end page that
        // parsePages set.
        parseDateLocal(in, ret);        
        
        parseDOI(in, ret);
        
        return ret;
    }

    /**
     * Reads the text as authors, chapter, marker, in-authors, title with an optional edition, then
     * the publisher block and pages. The chapter spans from just past the authors to the marker.
     * The title starts just past the in-authors and stops at an edition match if there is one. An
     * IOException from Chapter or Title is logged, and the remaining steps are skipped.
     */
    private void parseWithIn(
        final String in, 
        final int inPos, 
        final Authors authors,
        final Authors authorsIn, 
        final BookElement bElem) {
        
        try {
            assert in != null;
            assert inPos > 0;
            assert authors != null;
            assert authorsIn != null;
            assert bElem != null;
            
            final Matcher localMatcher = matcher[0];
                        
            // Adding 3 skips the three-character marker, "In:" or "Em:".
            String aux = in.substring(inPos + 3, localMatcher.start());        
            final Matcher auxMatcher = patEdition.matcher(aux);
        
            bElem.setChapter(new Chapter(fol, Tools.trimDot(in.substring(authors.getEndPos() + 1, inPos))));
            authorsIn.parseAuthors(aux, false);
        
            if (auxMatcher.find()) {
                    bElem.setEdition(auxMatcher.group(1));
                    bElem.setTitle(new Title(fol, Tools.trimDot(aux.substring(authorsIn.getEndPos() + 1, 
                                                                               auxMatcher.start()))));
            } else {
                bElem.setTitle(new Title(fol, Tools.trimDot(aux.substring(authorsIn.getEndPos() + 1))));
            }        
        
            // Pages are searched for only in the text after the publisher-and-date match.
            parsePages(Tools.trimDot(in.substring(localMatcher.end())), bElem);
            
        } catch (IOException ex) {
            Logger.getLogger(BookHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Without a marker, the span between the authors and the publisher block holds the title,
     * possibly an edition, and possibly editors when "editor" occurs in it.
     */
    private void parseWithoutIn(final String in, final Authors authors, final BookElement bElem) {
        assert in != null;
        assert authors != null;
        assert bElem != null;
        
        final Matcher localMatcher = matcher[0];
        final String aux = in.substring(authors.getEndPos() + 1, localMatcher.start());
        final int edPos = aux.indexOf("editor");
        final Matcher auxMatcher = patEdition.matcher(aux);
        int len, pos = 0;
        char ch = '\0';
        
        if (auxMatcher.find()) {
            try {
                bElem.setTitle(new Title(fol, Tools.trimDot(aux.substring(0, auxMatcher.start()))));
            } catch (IOException ioe) {
                throw new IllegalStateException(ioe.toString());
            }
            // Editors are read from one character past the edition match, which skips the space
            // after "2nd ed." in "Title. 2nd ed. Smith J, editor".
            if (edPos != -1) { 
                len = auxMatcher.end() + 1;
                authors.parseAuthors(aux.substring(len), false);
            }
            bElem.setEdition(auxMatcher.group(1));    
        } else {
            // Scans back from the end for the last '.', '!' or '?' to split the title from the
            // editor names after it; index 0 is never tested.
            if (edPos != -1) {
                len = aux.length();
                for (pos = len-1; pos > 0; pos--) {
                    ch = aux.charAt(pos);
                    if (ch == '.' || ch == '!' || ch == '?') {
                        break;
                    }
                }
                if (pos > 0) {
                    try {
                        bElem.setTitle(new Title(fol, Tools.trimDot(aux.substring(0, pos))));
                    } catch (IOException ioe) {
                        throw new IllegalStateException(ioe.toString());
                    }                
                    authors.parseAuthors(aux.substring(pos + 1), false);
                } else {
                    authors.parseAuthors(aux, false);
                }    
            } else {                
                try {
                    bElem.setTitle(new Title(fol, Tools.trimDot(aux)));
                } catch (IOException ioe) {
                    throw new IllegalStateException(ioe.toString());
                }                
            }
        }
        
    }
    
    /**
     * Reads the groups of the relocated match. City, publisher and date are asserted present,
     * while place and the trailing page count are optional. RefDate.parse receives the whole date
     * text of group 11.
     */
    private void parseDateLocal(final String in, final BookElement elem) {
        assert in != null;
        assert elem != null;
        assert matcher[0] != null;
        
        final Matcher localMatcher = matcher[0];
        String aux = null;
        RefDate date = new RefDate();
        
        aux = localMatcher.group(1);
        assert aux != null;
        elem.setCity(aux.trim());  
        
        aux = localMatcher.group(5);
        if (aux != null) {
            elem.setPlace(aux.trim());
        }
        
        aux = localMatcher.group(8);
        assert aux != null;
        elem.setPublisher(aux.trim());  
        
        aux = localMatcher.group(11);
        assert aux != null;
        date.parse(aux);
        elem.setDate(date);
        
        aux = localMatcher.group(28);
        if (aux != null) {
            elem.setPageEnd(aux);
        }            
    }
    
    /**
     * Only the first page match is used; without one, both page fields stay unset.
     */
    private void parsePages(final String in, final BookElement elem) {
        assert in != null;
        assert elem != null;
        
        final Matcher pagesMatcher = patPages.matcher(in);
        String aux = null;
        
        if (pagesMatcher.find()) {
            elem.setPageBegin(pagesMatcher.group(1));
            aux = pagesMatcher.group(3);
            if (aux != null) {
                elem.setPageEnd(aux);
            }            
        }
    }
}
