package ZenneTro;

import br.bireme.fol.FigureOutLanguage;

import java.io.IOException;
import java.util.regex.Matcher;

/**
 * Class for expected reference of type "Homepage"
 * 
 */
public class HomepageWeakHandler
    extends BaseHandler {
    /**
     * Regular expression for homepage reference
     */
    private static final String CITED =
        "[Cc]it(ed|ado) (\\s*(em|in)\\s*:?)?";
    private static final String UPDATED =
        "([Uu]pdated|[Aa]tualizado) (\\s*(em|in)\\s*:?)?";
    private static final String AVAILABLE =
        "([Aa]vailable from|[Dd]ispon[i\\xED]vel em)\\s*:\\s*(URL\\s*:\\s*)?";
    static final String REGEXP =
        "\\s*\\d{1,3}\\s*[\\.-]\\s*([^;]+)(;\\s*c?(\\d+)\\s*)?\\.?\\s*"
        + "\\[\\s*(" + UPDATED + "\\s*"
        + "(((\\b[12]\\d{3})\\s*(([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)"
        + "\\s*([0-3]?[0-9])?(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?)?"
        + "|([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)"
        + "\\s+([0-3]?[0-9])(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?\\s*,\\s*(\\b[12]\\d{3})"
        + "|([0-3]?[0-9])(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?\\s+"
        + "([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)"
        + "\\s+(\\b[12]\\d{3})))"
        + "\\s*;\\s*)?" + CITED + "\\s*"
        + "(((\\b[12]\\d{3})\\s*(([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)"
        + "\\s*([0-3]?[0-9])?(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?)?"
        + "|([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)"
        + "\\s+([0-3]?[0-9])(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?\\s*,\\s*(\\b[12]\\d{3})"
        + "|([0-3]?[0-9])(\\s*[\\-\\x96\\x97]\\s*([0-3]?[0-9]))?\\s+"
        + "([Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic)"
        + "\\s+(\\b[12]\\d{3})))"
        + "\\s*\\]\\s*\\.?\\s*" + AVAILABLE
        + "(https?://[^ $]+)" + "(\\s*[Dd][Oo][Ii] {0,3}: {0,3}([^ ]+)\\s*)?";

    /**
     * Constructor
     * @param sucessor next handler
     */
    public HomepageWeakHandler(
        final BaseHandler sucessor) {
        super(REGEXP, sucessor);
    }
    /**
     * Constructor
     * @param fol Language detector
     */
    public HomepageWeakHandler(
        final FigureOutLanguage fol) {
        super(REGEXP, fol);
    }
    /**
     * Converts the original reference to a BaseElement object
     * @param in original reference of expected type
     * @return a new populated BaseElement
     */
    @Override
    protected BaseElement parse(
        final String in) {
        assert in != null;

        final HomepageElement ret = new HomepageElement(); //main object to be returned
        // The group() calls need matcher[0] to have matched this reference already, or Matcher
        // throws IllegalStateException. Group numbers below count every capturing group in REGEXP,
        // so adding or removing one shifts them all.
        final Matcher localMatcher = matcher[0]; //Select the right regular expression
        String aux;

	ret.setOriginalRef(in); //supplies the original reference
	ret.setIndex(parseIndex(in)); //supplies the index
	//Supplies the title
	try {
	    // Title construction may throw IOException, which is rethrown unchecked because parse
	    // declares none.
	    ret.setTitle(new Title(fol, Tools.trimDot(localMatcher.group(1))));
	} catch(IOException ioe) {
	    throw new IllegalStateException(ioe.toString());
	}
	//Supplies the copyright
	aux = localMatcher.group(3);
	if (aux != null) {
	    ret.setCopyrightYear(aux);
	}
	//Supplies the date of update
	aux = localMatcher.group(8);
	// Group 8 is the whole updated date, e.g. "2010 Jan 5". Its parts take groups 9-25, so the
	// cited date is group 29 and the URL is group 49.
	if (aux != null) {
	    final RefDate date = new RefDate();
	    date.parse(aux);
	    ret.setUpdatedDate(date);
	}
	//Supplies the date for cited
	aux = localMatcher.group(29);
	if (aux != null) {
	    final RefDate date = new RefDate();
	    date.parse(aux);
	    ret.setCitedDate(date);
	}
	//Supplies the available from
	aux = localMatcher.group(49);
	if (aux != null) {
	    ret.setAvailableFrom(aux);
	}
	parseDOI(in, ret); //Supplies the doi
	
	return ret;
    }
}
