/*
 * Reads a conference proceedings reference without "In:" and builds a ProceedingElement from the
 * capture groups of ConfPaperHandler.PROCEEDING_REGEXP held in matcher[0]. That matcher must
 * already have matched before parse runs. The conference text is split into an optional conference
 * number and a name using ConfPaperHandler.NUM_REGEXP. Two separate dates are filled: when the
 * conference was held and when the proceedings were published.
 */
package ZenneTro;

import br.bireme.fol.FigureOutLanguage;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Proceedings of a conference, read without "In:":
 * "Title. Proceedings of the Nth Conference; date; city, country.
 *  publisher city: publisher; year."
 */
public class ProceedingHandler extends BaseHandler {

    /**
     * Compiled once per handler and reused for every reference this handler parses.
     */
    private Pattern patNum = Pattern.compile(ConfPaperHandler.NUM_REGEXP);

    public ProceedingHandler(final BaseHandler sucessor) {
        super(ConfPaperHandler.PROCEEDING_REGEXP, sucessor);
    }

    public ProceedingHandler(final FigureOutLanguage fol) {
        super(ConfPaperHandler.PROCEEDING_REGEXP, fol);
    }

    @Override
    protected BaseElement parse(final String in) {
        assert in != null;

        final ProceedingElement ret = new ProceedingElement();
        final Authors authors = new Authors();
        final Matcher localMatcher = matcher[0];
        RefDate date = new RefDate();
        String aux = null;

        ret.setOriginalRef(in);
        ret.setIndex(parseIndex(in));
        ret.setAuthors(authors.parseAuthors(in));

        try {
            // The title ends where the whole match starts, not at a group, because the pattern
            // match begins with the proceedings part.
            ret.setTitle(new Title(fol, Tools.trimDot(
                                in.substring(authors.getEndPos() + 1, localMatcher.start()))));
        } catch(IOException ioe) {
            throw new IllegalStateException(ioe.toString());
        }
        aux = localMatcher.group(5);
        // find takes the first number anywhere in the text, and substring from its end drops that
        // number and anything before it, leaving the rest as the name.
        final Matcher numMatcher = patNum.matcher(aux);
        if (numMatcher.find()) {
            ret.setConfNumber(numMatcher.group());
            aux = aux.substring(numMatcher.end());
        }
        // With no number found, the whole trimmed group 5 becomes the conference name.
        ret.setConfName(aux.trim());
        date.parse(localMatcher.group(6));
        ret.setDate(date);
        ret.setCity(localMatcher.group(23).trim());
        ret.setCountry(localMatcher.group(26).trim());
        ret.setPublisherCity(localMatcher.group(29).trim());
        ret.setPublisher(localMatcher.group(32).trim());
        // A fresh RefDate keeps the publication date apart from the object already stored as the
        // conference date.
        date = new RefDate();
        date.parse(localMatcher.group(35));
        ret.setPubDate(date);
        parseDOI(in, ret);

        return ret;
    }
}
