/*
 * Base of a chain of responsibility for reference parsing: each handler owns one pattern, and
 * handleRequest tests the trimmed, entity-converted text, calls the subclass parse on a match and
 * otherwise, or on any exception, forwards the text to the successor, ending in an UnknownElement.
 * isSuitable leaves its Matcher in matcher[0], from which subclass parse methods read groups, so
 * each read depends on the match made just before it.
 */
package ZenneTro;

import br.bireme.fol.FigureOutLanguage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseHandler {

    /**
     * A leading number ended by a dot or dash, e.g. "12. Smith" gives 12.
     */
    protected static final String INDEX = "^\\s*(\\d+)\\s*[\\.-]";
    protected static final String GENERAL_NAME =
"\\b(([A-Z\\xC0\\xD6][A-Za-z\\xC0-\\xFC\\-\\x96\\x97\\&]{1,5}\\.\\s+)?([A-Za-z\\xC0-\\xFC\\-\\x96\\&\\s]+))";
    protected static final String COMMA_GENERAL_NAME =
"\\b(([A-Z\\xC0\\xD6][A-Za-z\\xC0-\\xFC\\-\\x96\\x97\\&]{1,5}\\.\\s+)?([A-Za-z\\xC0-\\xFC\\-\\x96\\&\\s\\,/']+))";
    protected static final String DOI =
"[Dd][Oo][Ii] {0,3}: {0,3}([^ ]+)";

    protected BaseHandler sucessor;
    protected final Pattern indPat;
    protected final Pattern doiPat;
    protected final Pattern pat;
    /**
     * One-element array so isSuitable can hand back the Matcher it creates to the caller and to
     * later group reads.
     */
    protected final Matcher[] matcher;
    protected final FigureOutLanguage fol;

    /**
     * fol is taken from the successor, so a chain is built from its tail, whose handler receives
     * fol directly.
     */
    protected BaseHandler(final String regExp,final BaseHandler sucessor) {
        assert regExp != null;
        assert sucessor != null;

        this.sucessor = sucessor;
        indPat = Pattern.compile(INDEX);
        doiPat = Pattern.compile(DOI);
        pat = Pattern.compile(regExp);
        matcher = new Matcher[1];
        fol = sucessor.getFol();
    }

    protected BaseHandler(final String regExp, final FigureOutLanguage fol) {
        assert regExp != null;
        assert fol != null;

        sucessor = null;
        indPat = Pattern.compile(INDEX);
        doiPat = Pattern.compile(DOI);
        pat = Pattern.compile(regExp);
        matcher = new Matcher[1];
        this.fol = fol;
    }

    protected void setSucessor(final BaseHandler sucessor) {
        this.sucessor = sucessor;
    }

    protected boolean isSuitable(final Pattern pat,
                                 final Matcher[] matcher,
                                 final String content,
                                 final boolean exact) {
        assert pat != null;
        assert matcher != null;
        assert content != null;
        matcher[0] = pat.matcher(content);
        // With exact the whole text must match; otherwise the first match anywhere suffices and
        // the matcher stays on it.
        final boolean ret = exact ? (matcher[0].matches()) : matcher[0].find();
        return ret;
    }

    public BaseElement handleRequest(final String in) {
        if (in == null)
            throw new IllegalArgumentException();

        final String aux = Tools.convertEntityToSymbol(in.trim());
        BaseElement ret = null;
        final boolean suit = isSuitable(pat,matcher,aux,false);

        if (suit) {
            try {
                ret = parse(aux);
                assert ret != null;
            } catch(Exception ex) {
                if (sucessor != null) {
                    ret = sucessor.handleRequest(aux);
                } else {
                    ret = new UnknownElement(aux);
                }
            }
        } else {
            if (sucessor != null) {
                ret = sucessor.handleRequest(aux);
            } else {
                ret =  new UnknownElement(aux);
            }
        }
        return ret;
    }

    protected abstract BaseElement parse(final String in);

    /**
     * Returns 0 with no leading number or one too large for int, e.g. "99999999999.".
     */
    protected int parseIndex(final String in) {
        assert in != null;
        int ret = 0;
        final Matcher lmatcher = indPat.matcher(in);

        if (lmatcher.find()) {
            try {
                ret = Integer.parseInt(lmatcher.group(1));
            } catch (NumberFormatException nfe) {}
        }
        return ret;
    }

    protected void parseDOI(final String in,final BaseElement elem) {
        assert in != null;
        assert elem != null;

        final Matcher dmatcher = doiPat.matcher(in);
        String doi = null;

        // Only the first DOI is used and one trailing period removed, so "doi: 10.1/x." gives
        // "10.1/x"; with no DOI, null is stored.
        if (dmatcher.find()) {
            doi = dmatcher.group(1);
            if (doi.endsWith("."))
                doi = doi.substring(0, doi.length() - 1);
        }
        elem.setDOI(doi);
    }

    protected FigureOutLanguage getFol() {
        return fol;
    }
}
