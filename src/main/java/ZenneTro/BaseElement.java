/*
 * Holds the fields shared by every parsed reference kind, namely authors, authors of a containing
 * work, list index, original text and DOI, with protected setters for the handlers and XML and
 * PubMed Central output left to subclasses.
 */
package ZenneTro;

public abstract class BaseElement {

    public enum Type {

        UNKNOWN,
        BOOK,
        ARTICLE,
        DISSERTATION,
        PROCEEDING,
        INTERNETMONOGRAPH,
        CONFERENCEPAPER,
        HOMEPAGE
    }

    protected Authors authors = null;
    protected Authors authorsIn = null;
    /**
     * 0 means no leading number was found; setIndex itself accepts only positive values.
     */
    protected int index = 0;
    protected String original = null;
    protected String doi = null;

    public Type getType() {
        return Type.UNKNOWN;
    }

    protected void setAuthors(final Authors authors) {
        assert authors != null;
        this.authors = authors;
    }

    public Authors getAuthors() {
        return authors;
    }

    protected void setAuthorsIn(final Authors authors) {
        assert authors != null;
        this.authorsIn = authors;
    }

    public Authors getAuthorsIn() {
        return authorsIn;
    }

    protected void setIndex(final int index) {
        assert index > 0;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    protected void setOriginalRef(final String original) {
        assert original != null;
        // Stored after Tools.convertSymbolToEntity, so getOriginalRef returns the converted form.
        this.original = Tools.convertSymbolToEntity(original);
    }

    public String getOriginalRef() {
        return original;
    }

    protected void setDOI(final String doi) {
        this.doi = Tools.convertSymbolToEntity(doi);
    }

    public String getDOI() {
        return doi;
    }

    public abstract String toXml();

    public abstract String toPubMedCentral();
}
