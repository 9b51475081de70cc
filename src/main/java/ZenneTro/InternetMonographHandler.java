/*
 * Parses a bibliographic reference to a monograph published on the Internet into an
 * InternetMonographElement. The base class is given REGEXP. parse then reads the reference from
 * matcher[0], which must already hold a successful match of REGEXP against the same input string.
 * Authors and title come from the text before the match. City, place, publisher, publication date,
 * cited date, pages and URL come from numbered capture groups. The DOI is handled by parseDOI.
 */
package ZenneTro;

import br.bireme.fol.FigureOutLanguage;

import java.io.IOException;
import java.util.regex.Matcher;

public class InternetMonographHandler extends BaseHandler {

    private static final String MONOGRAPH  = "([Mm]onogra(ph on the|fia na))";
    private static final String CITED      = "[Cc]it(ed|ado)";
    private static final String AVAILABLE  = "([Aa]vailable from|[Dd]ispon[i\\xED]vel em)";

    /**
     * The pattern matches a "[Internet]" or "[Monograph on the Internet]" tag, then "City (Place):
     * Publisher; date", then a "[Cited date]" block, optional pages, an "Available from:" URL and
     * an optional DOI. Each date may be written as year month day, month day, year, or day month
     * year. Adding or removing any parenthesis shifts the group numbers that parse reads.
     */
    static final String REGEXP =
    "\\[\\s*"+ MONOGRAPH +"?\\s*[Ii]nternet\\s*\\]\\s*\\.?\\s*(\\b(([A-Z\\xC0\\xD6][A-Za-z\\xC0-\\xFC\\-\\x96\\x97\\&]{1,5}\\.\\s+)?([A-Za-z\\xC0-\\xFC\\-\\x96\\&\\s]+)))(\\s*\\(\\b(([A-Z\\xC0\\xD6][A-Za-z\\xC0-\\xFC\\-\\x96\\x97\\&]{1,5}\\.\\s+)?([A-Za-z\\xC0-\\xFC\\-\\x96\\&\\s]+))\\s*\\))?\\s*:\\s*(\\b(([A-Z\\xC0\\xD6][A-Za-z\\xC0-\\xFC\\-\\x96\\x97\\&]{1,5}\\.\\s+)?([A-Za-z\\xC0-\\xFC\\-\\x96\\&\\s\\,/']+)))\\s*;\\s*((\\b[12]\\d{3})\\s*(([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)\\s*([0-3]?[0-9])?(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?)?|([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)\\s+([0-3]?[0-9])(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?\\s*,\\s*(\\b[12]\\d{3})|([0-3]?[0-9])(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?\\s+([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)\\s+(\\b[12]\\d{3}))"+
                   "\\s*\\[" + 
                   CITED     + 
                   "\\s*((\\b[12]\\d{3})\\s*(([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)\\s*([0-3]?[0-9])?(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?)?|([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)\\s+([0-3]?[0-9])(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?\\s*,\\s*(\\b[12]\\d{3})|([0-3]?[0-9])(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?\\s+([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)\\s+(\\b[12]\\d{3}))\\s*\\]"+
                   "\\.?(\\s*[Pp]\\.?\\s*(\\d+)\\s*([\\-\\x96\\x97]\\s*(\\d+)\\s*)?\\.?)?\\s*"+ AVAILABLE +"\\s*:\\s*(https?://[^ $]+)(\\s*[Dd][Oo][Ii] {0,3}: {0,3}([^ ]+)\\s*)?";

    /**
     * Passes the next handler to the base class together with REGEXP.
     */
    public InternetMonographHandler(final BaseHandler sucessor) {
        super(REGEXP, sucessor);
    }

    /**
     * Passes the language detector that parse later gives to Title.
     */
    public InternetMonographHandler(final FigureOutLanguage fol) {
        super(REGEXP, fol);
    }

    @Override protected BaseElement parse(final String in) {
        assert in != null;

        final InternetMonographElement ret = new InternetMonographElement();
        final Authors authors = new Authors();
        // Matcher.start and group throw IllegalStateException unless this matcher's last match
        // attempt succeeded.
        final Matcher localMatcher = matcher[0];
        String aux = null;
        int pageBegin = 0;
        int pageEnd = 0;

        ret.setOriginalRef(in);

        ret.setIndex(parseIndex(in));

        ret.setAuthors(authors.parseAuthors(in));

        try {
            // The title is the text after the authors' end position and before the bracketed
            // Internet tag, with trailing dots trimmed.
            ret.setTitle(new Title(fol, Tools.trimDot(in.substring(authors.getEndPos() + 1, localMatcher.start()))));
        } catch(IOException ioe) {
            // The checked IOException from Title becomes an unchecked exception, so parse keeps
            // its signature.
            throw new IllegalStateException(ioe.toString());
        }

        aux = localMatcher.group(3);
        if (aux != null) {
            ret.setCity(Tools.trimDot(aux));
        }

        // Group 8 is filled only when a parenthesised place follows the city.
        aux = localMatcher.group(8);
        if (aux != null) {
            ret.setPlace(Tools.trimDot(aux));
        }

        aux = localMatcher.group(11);
        if (aux != null) {
            ret.setPublisher(Tools.trimDot(aux));
        }
        
        aux = localMatcher.group(15);
        if (aux != null) {
            final RefDate date = new RefDate();
            date.parse(aux);
            ret.setDate(date);
        }

        aux = localMatcher.group(33);
        if (aux != null) {
            final RefDate date = new RefDate();
            date.parse(aux);
            ret.setCitedDate(date);
        }

        try {
            // Page digits are unbounded, so a very long number such as 99999999999 overflows int.
            // That NumberFormatException is rethrown as IllegalArgumentException.
            aux = localMatcher.group(51);
            if (aux != null) {
                pageBegin = Integer.parseInt(aux);
            }
            aux = localMatcher.group(53);
            if (aux != null) {
                pageEnd = Integer.parseInt(aux);
            }
            // The end page is stored only together with a positive begin page. "p. 12-15" sets 12
            // and 15, while "p. 0-5" sets neither.
            if (pageBegin > 0) {
               ret.setPageBegin(pageBegin);
               if (pageEnd > 0) {
                  ret.setPageEnd(pageEnd);
               }
            }
        } catch(NumberFormatException nfe) {
           throw new IllegalArgumentException(nfe);
        }

        aux = localMatcher.group(55);
        if (aux != null) {
            ret.setAvailableFrom(Tools.trimDot(aux));
        }

        // Called last, after every group has been read into ret.
        parseDOI(in, ret);

        return ret;
    }
}
