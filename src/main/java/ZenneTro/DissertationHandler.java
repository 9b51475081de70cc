/*
 * Picks out dissertation references, where the title carries a "[dissertation]" mark, and turns
 * the text into a DissertationElement. The pattern is that mark put in front of BookHandler's book
 * pattern. parse reads capture groups from matcher[0], so that matcher must already hold a
 * successful match of this pattern when parse is called.
 */
package ZenneTro;

import br.bireme.fol.FigureOutLanguage;

import java.io.IOException;
import java.util.regex.Matcher;

/**
 * Dissertation: "Title [dissertation]. City (Place): University; year."
 */
public class DissertationHandler extends BaseHandler {

    /**
     * The prefix has no capturing groups, so the group numbers used in parse are those of
     * BookHandler.REGEXP, with group 1 starting at the city.
     */
    private static final String REGEXP =
        "\\[\\s*[Dd]issertation\\s*\\]\\s*\\.?\\s*" + BookHandler.REGEXP;

    public DissertationHandler(final BaseHandler sucessor) {
        super(REGEXP, sucessor);
    }

    public DissertationHandler(final FigureOutLanguage fol) {
        super(REGEXP, fol);
    }

    @Override
    protected BaseElement parse(final String in) {
        assert in != null;

        final DissertationElement ret = new DissertationElement();
        final Authors authors = new Authors();
        final Matcher localMatcher = matcher[0];
        final RefDate date = new RefDate();
        String aux = null;

        ret.setOriginalRef(in);
        ret.setIndex(parseIndex(in));
        ret.setAuthors(authors.parseAuthors(in));

        // the title keeps its "[dissertation]" mark, which gives its type
        try {
            // The title runs from just past the authors to the start of the city group, minus a
            // trailing dot; an IOException from Title is rethrown unchecked.
            ret.setTitle(new Title(fol, Tools.trimDot(
                                in.substring(authors.getEndPos() + 1, localMatcher.start(1)))));
        } catch(IOException ioe) {
            throw new IllegalStateException(ioe.toString());
        }
        ret.setCity(localMatcher.group(1).trim());
        // Group 5 is optional; when it is absent the place stays null and toPubMedCentral writes
        // only the city.
        aux = localMatcher.group(5);
        if (aux != null) {
            ret.setPlace(aux.trim());
        }
        ret.setPublisher(localMatcher.group(8).trim());
        date.parse(localMatcher.group(11));
        ret.setDate(date);
        parseDOI(in, ret);

        return ret;
    }
}
