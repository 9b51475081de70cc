/*
 * Holds the parts of a dissertation reference and writes them out in two XML forms: a plain
 * `<dissertation>` element and a PubMed Central `<ref>` holding a thesis `nlm-citation`. The
 * package-private setters fill the fields once parsing has found each part, and each setter
 * asserts a non-null argument. Both output methods append only the fields that are non-null, in a
 * fixed order. They also use the index, authors, DOI and original text kept by BaseElement.
 */
package ZenneTro;

public class DissertationElement extends BaseElement {

    private Title title = null;

    private String city = null;

    private String place = null;

    private String publisher = null;

    private RefDate date = null;

    /**
     * Package-private, so instances are made inside the package and then filled through the
     * setters; every field stays null until its setter runs.
     */
    DissertationElement() {
    }

    @Override
    public Type getType() {
        return Type.DISSERTATION;
    }

    public Title getTitle() {
        return title;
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

    void setTitle(final Title title) {
        assert title != null;

        this.title = title;
    }

    /**
     * The stored value is the result of Tools.convertSymbolToEntity, not the raw argument, so
     * getCity returns the converted text; setPlace and setPublisher do the same.
     */
    void setCity(final String city) {
        assert city != null;

        this.city = Tools.convertSymbolToEntity(city);
    }

    void setPlace(final String place) {
        assert place != null;

        this.place = Tools.convertSymbolToEntity(place);
    }

    void setPublisher(final String publisher) {
        assert publisher != null;

        this.publisher = Tools.convertSymbolToEntity(publisher);
    }

    void setDate(final RefDate date) {
        assert date != null;

        this.date = date;
    }

    @Override
    public String toXml() {
        final StringBuilder sb = new StringBuilder();

        sb.append("<dissertation>");
        // An index of zero or less is treated as absent and no `<index>` tag is written.
        if (index > 0) {
            sb.append("<index>");
            sb.append(index);
            sb.append("</index>");
        }
        if (authors != null) {
            sb.append(authors.toXml(false));
        }
        if (title != null) {
            // Title appends its own markup straight into the shared builder instead of returning a
            // string.
            title.toXml(sb);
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
        if (doi != null) {
            sb.append("<doi>");
            sb.append(doi);
            sb.append("</doi>");
        }
        sb.append("</dissertation>");

        return sb.toString();
    }

    @Override
    public String toPubMedCentral() {
        final StringBuilder sb = new StringBuilder();

        if (index > 0) {
            // The id is "R" followed by the index, so index 3 gives `<ref id="R3">`; a
            // non-positive index gives a bare `<ref>`.
            sb.append("<ref id=\"R");
            sb.append(index);
            sb.append("\"");
            sb.append(">");
        } else {
            sb.append("<ref>");
        }
        sb.append("<nlm-citation citation-type=\"thesis\">");
        if (authors != null) {
            authors.toPubMedCentral(sb);
        }
        if (title != null) {
            sb.append("<source>");
            sb.append(title.toString());
            sb.append("</source>");
        }
        if (date != null) {
            date.toPubMedCentral(sb);
        }
        // City and place share one `<publisher-loc>` with no space between them, so city "Lyon"
        // and place "Rhone" give "Lyon(Rhone)", and place alone gives "(Rhone)".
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
        if (doi != null) {
            sb.append("<pub-id pub-id-type=\"doi\">");
            sb.append(doi);
            sb.append("</pub-id>");
        }
        sb.append("</nlm-citation>");
        // The original reference text goes after `nlm-citation` closes but still inside `<ref>`.
        if (original != null) {
            sb.append("<originalRef>");
            sb.append(original);
            sb.append("</originalRef>");
        }
        sb.append("</ref>");

        return sb.toString();
    }
}
