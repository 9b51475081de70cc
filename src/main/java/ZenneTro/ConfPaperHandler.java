/*
 * Recognises conference-paper citations whose source part is In: or Em:, an editor list, a colon
 * and a "Proceedings of" or "Anais do/da" phrase, and builds a ConfPaperElement from them. REGEXP,
 * given to the base class, finds that In/Em part. parse takes the authors and the paper title from
 * the text before it, and parseWithIn applies AUXREGEXP to the text after it. That second match
 * yields the conference name and number, the conference date, the place, the publisher, the
 * publication date and the pages, each read by capture group number. parse reads
 * matcher[0].start(), so a successful match must already exist before it runs.
 */
package ZenneTro;

import br.bireme.fol.FigureOutLanguage;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfPaperHandler extends BaseHandler {
    /**
     * Matches the English or Portuguese lead-in, such as "Proceedings of the " or "Anais da ". Its
     * four groups come first in AUXREGEXP, which makes the conference name group 5 there.
     */
    private static final String PROCEEDINGS = "((Proceedings)\\s+of\\s+(the\\s+)?|(Anais)\\s+d[oa]\\s+)";
    /**
     * Needs In: or Em:, then at least one non-colon character and a colon, before the proceedings
     * phrase, as in "In: editors: Proceedings of ".
     */
    private static final String REGEXP =
            "(([Ii]n|[Ee]m):[^:]+:)\\s*" + PROCEEDINGS;
    /**
     * Up to four digits or roman-numeral letters, followed by an ordinal suffix or an English or
     * Portuguese ordinal word; "5th" matches, while a bare "5" does not.
     */
    static final String NUM_REGEXP = "([\\dXDICMV]{1,4})\\s*(" +
            "(th|st|nd|rd|º|ª)|First|Second|Third|Fourth|Fifth|Sixth|" +
            "Seventh|Eighth|Ninth|Tenth|Primeir[ao]|Segund[ao]|Terceir[ao]|" +
            "Quart[ao]|Quint[ao]|Sext[ao]|S[eé]tim[ao]|Oitav[ao]|Non[ao]|" +
            "D[eé]cim[ao])";
    /**
     * A P or p, an optional dot, a first page of word characters, then an optional last page after
     * one of the listed separators; " p. 10-15" yields 10 and 15.
     */
    private static final String PAGES = "\\s+[Pp]\\.?\\s*(\\w+)\\s*" +
                                      "([\\-\\x96\\x97]\\s*(\\w+)\\s*)?";
    /**
     * Proceedings phrase, conference name up to a semicolon, and a conference date in one of three
     * layouts; then city, country, publisher city, publisher, and a publication date in the same
     * layouts. Group numbers follow this nesting, so adding or removing any group shifts every
     * index that parseWithIn uses.
     */
    static final String PROCEEDING_REGEXP =
        PROCEEDINGS + "([^;]+);\\s*" +
        "((\\b[12]\\d{3})\\s*" +
        "(([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|" +
        "[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|" +
        "[Dd]ez|[Dd]ec|[Dd]ic)\\s*([0-3]?[0-9])?" +
        "(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?)?" +

        "|([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|" +
        "[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|" +
        "[Dd]ez|[Dd]ec|[Dd]ic)\\s+([0-3]?[0-9])" +
        "(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?\\s*,\\s*(\\b[12]\\d{3})" +
        "|([0-3]?[0-9])(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?\\s+" +
        "([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|" +
        "[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|" +
        "[Dd]ez|[Dd]ec|[Dd]ic)\\s+(\\b[12]\\d{3}))\\s*;\\s*" +

        "\\b(([A-Z\\xC0\\xD6][A-Za-z\\xC0-\\xFC\\-\\x96\\x97\\&]{1,5}\\.\\s+)?" +
        "([A-Za-z\\xC0-\\xFC\\-\\x96\\&\\s]+))\\s*," +
        "\\s*\\b(([A-Z\\xC0\\xD6][A-Za-z\\xC0-\\xFC\\-\\x96\\x97\\&]{1,5}\\.\\s+)?" +
        "([A-Za-z\\xC0-\\xFC\\-\\x96\\&\\s]+))\\s*" +
        "\\.\\s*\\b(([A-Z\\xC0\\xD6][A-Za-z\\xC0-\\xFC\\-\\x96\\x97\\&]{1,5}\\.\\s+)?" +
        "([A-Za-z\\xC0-\\xFC\\-\\x96\\&\\s]+))\\s*" +
        ":\\s*\\b(([A-Z\\xC0\\xD6][A-Za-z\\xC0-\\xFC\\-\\x96\\x97\\&]{1,5}\\.\\s+)?" +
        "([A-Za-z\\xC0-\\xFC\\-\\x96\\&\\s\\,/']+))\\s*;\\s*" +

        "((\\b[12]\\d{3})\\s*" +
        "(([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|" +
        "[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|" +
        "[Dd]ez|[Dd]ec|[Dd]ic)\\s*([0-3]?[0-9])?" +
        "(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?)?" +

        "|([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|" +
        "[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|" +
        "[Dd]ez|[Dd]ec|[Dd]ic)\\s+([0-3]?[0-9])" +
        "(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?\\s*,\\s*(\\b[12]\\d{3})" +
        "|([0-3]?[0-9])(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?\\s+" +
        "([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|" +
        "[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|" +
        "[Dd]ez|[Dd]ec|[Dd]ic)\\s+(\\b[12]\\d{3}))";
    /**
     * Pages follow the publication date after an optional dot; group 52 is the first page and
     * group 54 the optional last page.
     */
    private static final String AUXREGEXP = PROCEEDING_REGEXP + "\\s*\\.?" + PAGES;

    /**
     * Each constructor compiles both patterns once, and they are reused for every citation this
     * handler parses.
     */
    private Pattern patAux;
    private Pattern patNum;

    public ConfPaperHandler(final BaseHandler sucessor) {
        super(REGEXP, sucessor);
        patAux = Pattern.compile(AUXREGEXP);
        patNum = Pattern.compile(NUM_REGEXP);
    }

    /**
     * The base class receives a FigureOutLanguage instead of a successor; fol is later handed to
     * each Title.
     */
    public ConfPaperHandler(final FigureOutLanguage fol) {
        super(REGEXP, fol);
        patAux = Pattern.compile(AUXREGEXP);
        patNum = Pattern.compile(NUM_REGEXP);
    }

    @Override
    protected BaseElement parse(final String in) {
        assert in != null;

        final ConfPaperElement ret = new ConfPaperElement();
        final Authors authors = new Authors();
        // Start of the In:/Em: match. The title ends here, and parseWithIn reads from this point.
        final int inPos = matcher[0].start();

        ret.setOriginalRef(in);
        ret.setIndex(parseIndex(in));
        ret.setAuthors(authors.parseAuthors(in));

        try {
            // The title is the text from one past the authors' end up to the In: marker; if the
            // authors end at or past inPos, substring throws.
            ret.setTitle(new Title(fol, Tools.trimDot(
                                    in.substring(authors.getEndPos() + 1, inPos))));
        } catch(IOException ioe) {
            // The IOException from Title is rethrown unchecked because parse declares none.
            throw new IllegalStateException(ioe.toString());
        }
        parseWithIn(in, inPos, authors, ret);
        parseDOI(in, ret);

        return ret;
    }

    private void parseWithIn(final String in, final int inPos,
                             final Authors authors,
                             final ConfPaperElement elem) {
        assert in != null;
        assert inPos > 0;
        assert authors != null;
        assert elem != null;

        // Skips the three characters of "In:" or "Em:".
        String aux = in.substring(inPos + 3);
        String aux2 = null;
        Matcher auxMatcher = patAux.matcher(aux);
        Matcher numMatcher = null;
        RefDate date = new RefDate();
        int pos = 0;

        // Text that matched REGEXP but not the full AUXREGEXP is rejected, with the whole citation
        // as the message.
        if (!auxMatcher.find()) {
            throw new IllegalArgumentException(in);
        }
        // Reparses the editors only to move authors.getEndPos() past them; the returned list is
        // not stored.
        authors.parseAuthors(aux, false);
        aux = aux.substring(authors.getEndPos() + 1, auxMatcher.start());
        aux = Tools.trimDot(aux.replace(':',' '));
        // Colons have already become spaces, and now the last dot becomes a colon, so "Annual
        // meeting. Session A" becomes "Annual meeting: Session A".
        pos = aux.lastIndexOf('.');
        if (pos != -1) {
            aux = aux.substring(0, pos) + ":" + aux.substring(pos+1);
        }
        try {
            elem.setEventTitle(new Title(fol, Tools.trimDot(aux)));
        } catch(IOException ioe) {
            throw new IllegalStateException(ioe.toString());
        }
        // Prints every capture group, including group 0, to standard output.
        for (int counter = 0; counter <= auxMatcher.groupCount(); counter++) {
            System.out.println("*group["+counter+"]="+auxMatcher.group(counter));
        }
        aux = auxMatcher.group(5);
        assert aux != null;
        numMatcher = patNum.matcher(aux);
        // "5th World Congress" gives number "5th" and name " World Congress", with the leading
        // space kept; with no number, the whole group becomes the name.
        if (numMatcher.find()) {
            elem.setConfNumber(numMatcher.group());
            elem.setConfName(aux.substring(numMatcher.end()));
        } else {
            elem.setConfName(aux);
        }
        // Group 6 spans the whole conference date in whichever layout matched, and RefDate.parse
        // splits it.
        aux = auxMatcher.group(6);
        assert aux != null;
        date.parse(aux);
        elem.setDate(date);
        aux = auxMatcher.group(23);
        assert aux != null;
        elem.setCity(aux);
        aux = auxMatcher.group(26);
        assert aux != null;
        elem.setCountry(aux);
        aux = auxMatcher.group(29);
        assert aux != null;
        elem.setPubCity(aux);
        aux = auxMatcher.group(32);
        assert aux != null;
        elem.setPublisher(aux);
        aux = auxMatcher.group(35);
        assert aux != null;
        // A fresh RefDate is needed because the first one is now held by the element as its
        // conference date.
        date = new RefDate();
        date.parse(aux);
        elem.setPubDate(date);
        aux = auxMatcher.group(52);
        assert aux != null;
        // Group 54 sits inside an optional group, so it is null when no last page is given.
        aux2 = auxMatcher.group(54);
        parsePages(aux, aux2, elem);
    }

    private void parsePages(final String begin, final String end,
                            final ConfPaperElement elem) {
        assert begin != null;
        assert elem != null;

        elem.setPageBegin(begin);
        // A missing end page leaves pageEnd null, and both writers then omit it.
        if (end != null) {
            elem.setPageEnd(end);
        }
    }
}
