/*
 * Holds the parsed parts of a book reference and writes them out in two XML forms. Package-private
 * setters fill the fields and assert non-null, while public getters and the two serializers read
 * them. A field left unset stays null, and its element is then omitted. toXml emits an internal
 * book element, and toPubMedCentral emits a ref that wraps an nlm-citation of type book. Both
 * serializers also read the index, authors, authorsIn and doi held by BaseElement, so their output
 * reflects whatever the handler set before the call.
 */
package ZenneTro;

import java.io.IOException;

public class BookElement extends BaseElement {
    
    private Title title = null;
    
    /**
     * Chapter text; the handler sets it only when the reference has an "In:" or "Em:" marker, so
     * it stays null for a whole-book reference.
     */
    private Chapter chapter = null;
    
    /**
     * Edition number only, without its ordinal suffix; the handler takes "2" from "2nd ed.".
     */
    private String edition = null;
    
    /**
     * City, place and publisher are stored after symbol-to-entity conversion, unlike the other
     * string fields.
     */
    private String city = null;
    
    private String place = null;
    
    private String publisher = null;
    
    private RefDate date = null;
    
    /**
     * Page bounds are kept as raw text; pageEnd may instead hold a total such as "320 p." taken
     * from the publisher match.
     */
    private String pageBegin = null;
    
    private String pageEnd = null;
    
    /**
     * Package-private, so instances are created only from within this package, such as by
     * BookHandler.
     */
    BookElement() {
    }
    
    @Override    
    public Type getType() {
        return Type.BOOK;
    }
    
    public Title getTitle() {
        return title;
    }
    
    public Chapter getChapter() {
        return chapter;
    }
    
    public String getEdition() {
        return edition;
    }
    
    public String getCity() {
        return city;
    }
    
    public String getPlace() {
        return place;
    }
    
    public String getPublisher() {
        return publisher;
    }
    
    public RefDate getDate() {
        return date;
    }
    
    public String getPageBegin() {
        return pageBegin;
    }
    
    public String getPageEnd() {
        return pageEnd;
    }
    
    /**
     * Setters check for null only by assertion; with assertions disabled a null is stored and the
     * field then counts as absent in both serializers.
     */
    void setTitle(final Title title) {
        assert title != null;
        
        this.title = title;
    }
    
    void setChapter(final Chapter chapter) {
        assert chapter != null;
        
        this.chapter = chapter;
    }
    
    void setEdition(final String edition) {
        assert edition != null;
        
        this.edition = edition;
    }
    
    /**
     * The conversion happens here, so both XML writers can append city as is.
     */
    void setCity(String city) {
        assert city != null;
        
        city = Tools.convertSymbolToEntity(city);
        
        this.city = city;
    }
    
    void setPlace(String place) {
        assert place != null;
        
        place = Tools.convertSymbolToEntity(place);
        
        this.place = place;
    }
    
    void setPublisher(String publisher) {
        assert publisher != null;
        
        publisher = Tools.convertSymbolToEntity(publisher);
        
        this.publisher = publisher;
    }
    
    void setDate(final RefDate date) {
        assert date != null;
        
        this.date = date;
    }
    
    void setPageBegin(final String pageBegin) {
        assert pageBegin != null;
        
        this.pageBegin = pageBegin;
    }

    void setPageEnd(final String pageEnd) {
        assert pageEnd != null;
        
        this.pageEnd = pageEnd;
    }
    
    /**
     * Writes elements in a fixed order: index, authors, in-authors, title, chapter, edition, city,
     * place, publisher, date, pages, doi.
     */
    @Override
    public String toXml() {
        final StringBuilder sb = new StringBuilder();
        
        sb.append("<book>");
        // An index of 0 or less means the reference is unnumbered, so no index element is written.
        if (index > 0) {
            sb.append("<index>");
            sb.append(index);
            sb.append("</index>");
        }
        if (authors != null) {
            sb.append(authors.toXml(false));
        }
        if (authorsIn != null) {
            sb.append(authorsIn.toXml(true));
        }
        
        // Title and Chapter write straight into the shared builder and declare IOException; if
        // either throws, the rest of this block is skipped and output continues with edition.
        try {
            if (title != null) {
                title.toXml(sb);
            }
            if (chapter != null) {
                chapter.toXml(sb);
            }
        } catch (IOException ioe) {
        }
        
        if (edition != null) {
            sb.append("<edition>");
            sb.append(edition);
            sb.append("</edition>");
        }
        if (city != null) {
            sb.append("<city>");
            sb.append(city);
            sb.append("</city>");
        }        
        if (place != null) {
            sb.append("<place>");
            sb.append(place);
            sb.append("</place>");
        }
        if (publisher != null) {
            sb.append("<publisher>");
            sb.append(publisher);
            sb.append("</publisher>");
        }
        if (date != null) {
            sb.append(date.toXml());
        }        
        if (pageBegin != null) {
            sb.append("<pageBegin>");
            sb.append(pageBegin);
            sb.append("</pageBegin>");            
        }
        if (pageEnd != null) {
            sb.append("<pageEnd>");
            sb.append(pageEnd);
            sb.append("</pageEnd>");            
        }        
        if (doi != null) {
            sb.append("<doi>");
            sb.append(doi);
            sb.append("</doi>");            
        }
        sb.append("</book>");
        
        return sb.toString();
    }
    
    /**
     * Maps fields to NLM citation tags: title becomes source, chapter becomes article-title, and
     * the page bounds become fpage and lpage. Unlike toXml, date is written before edition.
     */
    @Override
    public String toPubMedCentral() {
        final StringBuilder sb = new StringBuilder();
        
        // A positive index gives an id attribute, e.g. index 7 yields <ref id="R7">; otherwise a
        // bare <ref> is written.
        if (index > 0) {
            sb.append("<ref id=\"R");
            sb.append(index);
            sb.append("\"");
            sb.append(">");
        } else {
            sb.append("<ref>");
        }
        sb.append("<nlm-citation citation-type=\"book\">");

        if (authors != null) {
            authors.toPubMedCentral(sb);
        }
        if (authorsIn != null) {
            authorsIn.toPubMedCentral(sb);
        }
        if (title != null) {
            sb.append("<source>");
            sb.append(title.toString());
            sb.append("</source>");
        }
        if (chapter != null) {
            sb.append("<article-title>");
            sb.append(chapter);
            sb.append("</article-title>");
        }        
        if (date != null) {
            date.toPubMedCentral(sb);
        }
        if (edition != null) {
            sb.append("<edition>");
            sb.append(edition);
            sb.append("</edition>");
        }
        // City and place share one publisher-loc, with place in parentheses directly after city:
        // city "Lyon" and place "France" give "Lyon(France)", and place alone gives "(France)".
        if ((place != null) || (city != null)) {
            sb.append("<publisher-loc>");
            if (city != null) {
                sb.append(city);
            }
            if (place != null) {
                sb.append("(" + place + ")");
            }
            sb.append("</publisher-loc>");
        }        
        if (publisher != null) {
            sb.append("<publisher-name>");
            sb.append(publisher);
            sb.append("</publisher-name>");
        }        
        if (pageBegin != null) {
            sb.append("<fpage>");
            sb.append(pageBegin);
            sb.append("</fpage>");
        }
        if (pageEnd != null) {
            sb.append("<lpage>");
            sb.append(pageEnd);
            sb.append("</lpage>");
        }
        if (doi != null) {
            sb.append("<pub-id pub-id-type=\"doi\">");
            sb.append(doi);
            sb.append("</pub-id>");
        }
        sb.append("</nlm-citation>");
        // The source text, when set, goes after nlm-citation closes but still inside ref.
        if (original != null) {
            sb.append("<originalRef>");
            sb.append(original);
            sb.append("</originalRef>");
        }
        sb.append("</ref>");
        
        return sb.toString();
    }
}
