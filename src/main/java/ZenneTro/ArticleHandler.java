/*
 * Parses one plain-text journal citation into an ArticleElement, then reads any trailing Epub,
 * Cited in, retraction, correction or erratum note. REGEXP finds the date;volume(issue):pages
 * block, and parseArticle splits the text around it: index and authors first, then title and
 * journal up to the match, then notes after it. All group reads use the inherited matcher[0],
 * which isSuitable overwrites on each call, so each note is re-matched before its fields are read.
 * Any exception sends the text to the successor handler or yields an UnknownElement.
 */
package ZenneTro;

import br.bireme.fol.FigureOutLanguage;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleHandler extends BaseHandler {

    /**
     * Group 1 is the date in one of three layouts (year with optional month and day range, "Mon d,
     * yyyy", or "d Mon yyyy"); then come volume 19, supplement 22, issue 24, issue separator 26
     * and its value 27, first page 30, last page 32 and discussion pages 34 and 36. For "2001
     * Jan;12(3):45-67." group 1 is "2001 Jan", 19 is "12", 24 is "3", 30 is "45" and 32 is "67".
     */
    private final static String REGEXP =
    "((\\b[12]\\d{3})\\s*(([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)\\s*([0-3]?[0-9])?(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?)?|([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)\\s+([0-3]?[0-9])(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?\\s*,\\s*(\\b[12]\\d{3})|([0-3]?[0-9])(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?\\s+([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)\\s+(\\b[12]\\d{3}))(\\s*;\\s*(\\w+)?\\s*(([Ss]up?pl\\s*(\\w*))|(\\(\\s*" +
    "(\\w+)?(\\s*([\\-\\x96\\x97]|[Ss]up?pl|[Pp]t)\\s*((\\w+)([A-Za-z])?)?)?\\s*\\)))?)?\\s*:\\s*" +
    "(\\w+)\\s*([\\-\\x96\\x97]\\s*(\\w+)\\s*)?(;\\s*discussion\\s+(\\w+)\\s*([\\-\\x96\\x97]\\s*(\\w+)\\s*)?)?" +
    "\\.?";

    /**
     * A letter, digit, closing bracket or quote, then ?, ! or ., whitespace and an uppercase
     * letter; the match ends just past the letter that starts the journal.
     */
    private final static String JOURNALDOT = "[A-Za-z\\xE0-\\xFC0-9)\\]\\\"\\']\\s*[?!\\.]\\s+[A-Z\\xC0-\\xDC]";
    private final static String JOURNAL = "[A-Za-z\\xE0-\\xFC0-9)\\]\\\"\\']\\s+[A-Z\\xC0-\\xDC]";
    private Pattern patJournalDot = Pattern.compile(JOURNALDOT);
    private Pattern patJournal = Pattern.compile(JOURNAL);

    /**
     * Article class constructor
     * @param sucessor Pointer to the successor Handler in CoR pattern
     */
    public ArticleHandler(final BaseHandler sucessor) {
        super(REGEXP,sucessor);
    }

    /**
     * Article class constructor
     * @param fol Pointer to a FigureOutLanguage instance
     */
    public ArticleHandler(final FigureOutLanguage fol) {
        super(REGEXP,fol);
    }

    /**
     * Try to parse and object containing bibliographical information.
     * If input string cannot be parsed successfully the next handler on the
     * CoR chain will be called (if any). 
     * @param in String containing a reference in ASCII format
     * @return An BaseElement containing the bibliographical information of the
     * input reference
     * @exception NullPointerException The input parameter is null 
     */
    @Override
    public BaseElement handleRequest(final String in) {
        BaseElement ret = null;

        if (in == null)
            throw new NullPointerException();

        // The raw input is tried first, without trimming or entity conversion; if it fails to
        // match, the base version converts it and matches again, so such input can still reach
        // parse.
        if (isSuitable(pat,matcher,in,false)) {
            try {
                ret = parseArticle(in,true,true);
            } catch(Exception ex) {
                if (sucessor != null) {
                    ret = sucessor.handleRequest(in);
                } else {
                    ret =  new UnknownElement(in);
                }
            }
        } else {
            ret = super.handleRequest(in);
        }
        return ret;
    }

    @Override
    protected BaseElement parse(final String in) {
        ArticleElement ret = null;

        // Only IOException is logged here, and null is returned; any other exception reaches the
        // base handleRequest and triggers the successor fallback.
        try {
            ret = parseArticle(in,true,true);
        } catch(IOException ex) {
            Logger.getLogger(ArticleHandler.class.getName()).log(
                                                Level.SEVERE,null,ex);
        }
        return ret;
    }

    /**
     * Both flags are true for a top-level reference and false for an article nested in a
     * retraction note, where no index or title is sought and all text before the date becomes the
     * journal.
     */
    private ArticleElement parseArticle(final String in,
                                        final boolean hasIndex,
                                        final boolean hasTitle) 
                                                            throws IOException {
        assert in != null;
        assert matcher[0] != null;

        final ArticleElement ret = new ArticleElement();
        final Authors authors = new Authors();
        // Kept locally because the note check and recursive calls below replace matcher[0], while
        // the trailing text must start at this call's own match.
        final Matcher lastMatcher = matcher[0];
        String aux = null;
        String type = null;
        String[] split = null;

        ret.setOriginalRef(in);
        if (hasIndex)
            ret.setIndex(parseIndex(in));
        ret.setAuthors(authors.parseAuthors(in,hasIndex));

        // Title and journal lie between the end of the author list and the start of the date
        // match; if the authors end past that point, substring throws and the reference goes to
        // the successor.
        aux = Tools.trimDot(in.substring(authors.getEndPos()+1,
                                                            lastMatcher.start()));
        parseTitleAndJournal(aux,hasTitle,ret);
        parseDate(ret);
        parseVolume(ret);
        parseIssue(ret);
        parsePages(ret);
        parseDOI(in,ret);

        aux = Tools.trimDot(in.substring(lastMatcher.end()));
        
        if (aux.length() > 0) {
            // Trailing text is only interpreted when no DOI was found anywhere in the reference.
            if (ret.getDOI() == null) {
                if (aux.startsWith("Epub")) {
                    parseEpub(aux,ret);
                } else if (aux.startsWith("Cited in")) {
                    parseCitedIn(aux,ret);
                } else {
                    // Other notes take the form "Type: citation", split at the first colon, so
                    // colons inside the citation stay in aux.
                    split = aux.split(":",2);
                    if (split.length != 2)
                        throw new IllegalArgumentException(aux);
                    type = split[0].trim();
                    aux = split[1].trim();
                    // This stores the note's own match in matcher[0], which the correction and
                    // erratum parsers read and which the recursive parseArticle captures; an
                    // unknown type below throws.
                    if (!isSuitable(pat,matcher,aux,false))
                        throw new IllegalArgumentException(aux);
                    
                    if (type.startsWith("Retraction of")) {
                        parseRetractionOf(aux,ret);
                    } else if (type.startsWith("Retraction in")) {
                        parseRetractionIn(aux,ret);
                    } else if (type.startsWith("Corrected and republished from")) {
                        parseCorrectedFrom(aux,ret);
                    } else if (type.startsWith("Erratum in")) {
                        parseErratum(aux,ret);
                    } else {
                        throw new IllegalArgumentException(aux);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Group 1 holds the whole date in whichever layout matched.
     */
    private void parseDate(final ArticleElement elems)
                                               throws NumberFormatException {
        assert elems != null;
        assert matcher[0] != null;

        final Matcher localMatcher = matcher[0];
        final RefDate date = new RefDate();
        String aux = null;

        aux = localMatcher.group(1);
        assert aux != null;
        date.parse(aux);
        elems.setDate(date);
    }

    private void parseVolume(final ArticleElement elems)
                                                 throws NumberFormatException {
        assert elems != null;
        assert matcher[0] != null;

        final Matcher localMatcher = matcher[0];
        String aux = localMatcher.group(19);

        if (aux != null)
            elems.setVolume(aux);        
    }

    /**
     * For "(3 Pt 2)" the issue begins at "3" with part "2"; for "(Pt 2)", with no issue number,
     * "2" becomes the volume part; for "(3-4)" the issue runs from "3" to "4"; "12 Suppl 1" stores
     * "1" as volume supplement, and a bare "Suppl" stores an empty string.
     */
    private void parseIssue(final ArticleElement elems)
                                                throws NumberFormatException {
        assert elems != null;
        assert matcher[0] != null;

        boolean issuePart = false;
        char c = 0;
        final Matcher localMatcher = matcher[0];
        String aux = localMatcher.group(18);

        if (aux != null) {
            aux = localMatcher.group(22);
            if (aux != null) {
                elems.setVolumeSupplement(aux);
            } else {
                aux = localMatcher.group(24);
                if (aux != null) {
                    issuePart = true;
                    elems.setIssueBegin(aux);
                }
                aux = localMatcher.group(26);
                if (aux != null) {
                    // The first character of the upper-cased separator picks the case: 'S' for
                    // Suppl or Supl, 'P' for Pt, anything else is a dash and marks an issue range.
                    aux = aux.trim().toUpperCase();
                    c = aux.charAt(0);
                    aux = localMatcher.group(27);
                    if (c == 'S') {
                        elems.setIssueSupplement((aux != null) ? aux : "");
                    } else if (c == 'P') {
                        if (issuePart) {
                            elems.setIssuePart((aux != null) ? aux : "");
                        } else {
                            elems.setVolumePart((aux != null) ? aux : "");
                        }
                    } else {
                        if (aux != null)
                            elems.setIssueEnd(aux);
                    }
                }
            }
        }
    }

    /**
     * The first page is mandatory in REGEXP, so group 30 is never null after a match; a discussion
     * end is only read once a discussion start was found.
     */
    private void parsePages(final ArticleElement elems)
                                                 throws NumberFormatException {
        assert elems != null;
        assert matcher[0] != null;

        final Matcher localMatcher = matcher[0];
        String aux = localMatcher.group(30);

        assert aux != null;

        elems.setPageBegin(aux);
        aux = localMatcher.group(32);
        if (aux != null)
            elems.setPageEnd(aux);
        aux = localMatcher.group(34);
        if (aux != null) {
            elems.setDiscussionPageBegin(aux);
            aux = localMatcher.group(36);
            if (aux != null) {
                elems.setDiscussionPageEnd(aux);
            }
        }
    }

    /**
     * For "Effects of X on Y. J Biol Chem" the last sentence break is "Y. J", so the title is
     * "Effects of X on Y." before trimDot and the journal is "J Biol Chem"; only the last break
     * counts, so earlier ones stay in the title.
     */
    private ArticleElement parseTitleAndJournal(final String in,
                  final boolean hasTitle,final ArticleElement elem)
                                                            throws IOException {
        assert in != null;
        assert elem != null;

        Matcher auxMatcher = null;
        int auxBegin = 0;
        int auxEnd = 0;

        if (hasTitle) {
            auxMatcher = patJournalDot.matcher(in);
            while (auxMatcher.find()) {
                auxBegin = auxMatcher.start();
                auxEnd = auxMatcher.end();
            }
            // Every match spans at least three characters, so this only tests whether any match
            // was found.
            if (auxEnd > auxBegin) {
                elem.setTitle(new Title(fol,Tools.trimDot(
                                                in.substring(0,auxEnd-1))));
                elem.setJournal(Tools.trimDot(in.substring(auxEnd-1)));
            } else {
                // Without sentence punctuation the split falls before the last capitalised word,
                // so that word alone becomes the journal; text without one throws.
                auxBegin = 0;
                auxEnd = 0;
                auxMatcher = patJournal.matcher(in);
                while (auxMatcher.find()) {
                    auxBegin = auxMatcher.start();
                    auxEnd = auxMatcher.end();
                }
                if (auxEnd > auxBegin){
                    elem.setTitle(new Title(fol,Tools.trimDot(
                                                in.substring(0,auxEnd-1))));
                    elem.setJournal(Tools.trimDot(in.substring(auxEnd-1)));
                } else {
                    throw new IllegalArgumentException(in);
                }
            }
        } else {
            elem.setJournal(Tools.trimDot(in));
        }

        return elem;
    }

    private ArticleElement parseRetractionOf(final String in,
                                             final ArticleElement elem)
                                                            throws IOException {
        assert in != null;
        assert elem != null;

        elem.setRetractionOf(parseArticle(in,false,false));
        return elem;
    }

    private ArticleElement parseRetractionIn(final String in,
                                             final ArticleElement elem)
                                                            throws IOException {
        assert in != null;
        assert elem != null;

        elem.setRetractionIn(parseArticle(in,false,false));
        return elem;
    }

    /**
     * Corrected-from and erratum notes carry only journal and citation block: the journal is the
     * note text before the date match, and the other fields come from that match in matcher[0].
     */
    private ArticleElement parseCorrectedFrom(final String in,
                                              final ArticleElement elem) {
        assert in != null;
        assert elem != null;
        assert matcher[0] != null;

        final ArticleElement aElem = new ArticleElement();

        aElem.setJournal(
            Tools.trimDot(in.substring(0,matcher[0].start()).trim()));

        parseDate(aElem);
        parseVolume(aElem);
        parseIssue(aElem);
        parsePages(aElem);
        elem.setCorrectedFrom(aElem);

        return elem;
    }

    private ArticleElement parseErratum(final String in,
                                        final ArticleElement elem)
                                                throws NumberFormatException {
        assert in != null;
        assert elem != null;

        final ArticleElement aElem = new ArticleElement();

        aElem.setJournal(Tools.trimDot(in.substring(0,matcher[0].start())));
        parseDate(aElem);
        parseVolume(aElem);
        parseIssue(aElem);
        parsePages(aElem);
        elem.setErratumIn(aElem);

        return elem;
    }

    /**
     * For "Epub 2005 Mar 3" the split at the first whitespace run leaves "2005 Mar 3" as the
     * electronic publication date.
     */
    private ArticleElement parseEpub(final String in,final ArticleElement elem) {
        assert in != null;
        assert elem != null;

        RefDate date = new RefDate();
        String[] split = in.trim().split("\\s+",2);

        assert split.length == 2;

        date.parse(split[1]);
        elem.setEpubDate(date);

        return elem;
    }

    /**
     * The first semicolon separates the citing source from its identifier; without one this throws
     * and the reference falls to the successor.
     */
    private ArticleElement parseCitedIn(final String in, ArticleElement elem) {
        assert in != null;
        assert elem != null;

        // skips the leading "Cited in " prefix
        String aux = in.substring(9);
        String[] split = aux.trim().split(";",2);

        if (split.length != 2)
            throw new IllegalArgumentException(aux);

        elem.setCitedIn(split[0].trim());
        elem.setCitedId(split[1].trim());

        return elem;
    }
}
