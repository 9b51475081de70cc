/*
 * Holds the parts of a conference-paper citation and writes them out in two XML forms: a flat
 * confPaper element, and a PubMed Central style ref wrapping an nlm-citation of type confproc.
 * Every field starts null and is filled through package-private setters. Most text setters pass
 * the value through Tools.convertSymbolToEntity at set time, while page numbers and the Title and
 * RefDate objects are stored as given. Both writers read these fields plus the index, the two
 * author lists, the DOI and the original text held in BaseElement, and they leave out any field
 * that is null.
 */
package ZenneTro;

public class ConfPaperElement extends BaseElement {
    /**
     * Main title of the paper; Title appends its own XML straight into the shared builder.
     */
    private Title title;
    /**
     * Title of the event or volume holding the paper; the PubMed Central form writes its toString
     * text inside a source element.
     */
    private Title eventTitle;
    private String confName;
    private String confNumber;
    /**
     * Date of the conference itself, kept apart from pubDate, the publication date.
     */
    private RefDate date;
    private String city;
    private String country;
    private String pubCity;
    private String publisher;
    private RefDate pubDate;
    /**
     * Page bounds stay as strings and are never converted to numbers.
     */
    private String pageBegin;
    private String pageEnd;

    public ConfPaperElement() {
        title = null;
        eventTitle = null;
        confName = null;
        confNumber = null;
        date = null;
        city = null;
        country = null;
        pubCity = null;
        publisher = null;
        pubDate = null;
        pageBegin = null;
        pageEnd = null;

    }

    @Override
    public Type getType() {
        return Type.CONFERENCEPAPER;
    }

    public Title getTitle() {
        return title;
    }

    void setTitle(final Title title) {
        this.title = title;
    }

    public Title getEventTitle() {
        return eventTitle;
    }

    void setEventTitle(final Title eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getConfName() {
        return confName;
    }

    /**
     * Stores the converted value, so getConfName returns text after Tools.convertSymbolToEntity,
     * not the raw argument; the other String setters do the same, except the page setters.
     */
    void setConfName(final String confName) {
        this.confName = Tools.convertSymbolToEntity(confName);
    }

    public String getConfNumber() {
        return confNumber;
    }

    void setConfNumber(final String confNumber) {
        this.confNumber = Tools.convertSymbolToEntity(confNumber);
    }

    public RefDate getDate() {
        return date;
    }

    void setDate(final RefDate date) {
        this.date = date;
    }

    public String getCity() {
        return city;
    }

    void setCity(final String city) {
        this.city = Tools.convertSymbolToEntity(city);
    }

    public String getCountry() {
        return country;
    }

    void setCountry(final String country) {
        this.country = Tools.convertSymbolToEntity(country);
    }

    public String getPubCity() {
        return pubCity;
    }

    void setPubCity(final String pubCity) {
        this.pubCity = Tools.convertSymbolToEntity(pubCity);
    }

    public String getPublisher() {
        return publisher;
    }

    void setPublisher(final String publisher) {
        this.publisher = Tools.convertSymbolToEntity(publisher);
    }

    public RefDate getPubDate() {
        return pubDate;
    }

    void setPubDate(final RefDate pubDate) {
        this.pubDate = pubDate;
    }

    public String getPageBegin() {
        return pageBegin;
    }

    /**
     * Unlike the other text setters, pages are stored without conversion.
     */
    void setPageBegin(final String pageBegin) {
        this.pageBegin = pageBegin;
    }

    public String getPageEnd() {
        return pageEnd;
    }

    void setPageEnd(final String pageEnd) {
        this.pageEnd = pageEnd;
    }

    @Override
    public String toXml() {
        // Elements are appended in a fixed order, each only when its field is set, so an element
        // with no fields set yields just <confPaper></confPaper>.
        final StringBuilder sb = new StringBuilder();

        sb.append("<confPaper>");

        // An index of 0 or less writes no index element.
        if (index > 0) {
            sb.append("<index>");
            sb.append(index);
            sb.append("</index>");
        }
        // The first author list is written with false and the second with true; the Authors class
        // interprets this flag.
        if (authors != null) {
            sb.append(authors.toXml(false));
        }
        if (authorsIn != null) {
            sb.append(authorsIn.toXml(true));
        }
        if (title != null) {
            title.toXml(sb);
        }
        if (eventTitle != null) {
            eventTitle.toXml(sb);
        }
        if (confName != null) {
            sb.append("<conferenceName>");
            sb.append(confName);
            sb.append("</conferenceName>");
        }
        if (confNumber != null) {
            sb.append("<conferenceNumber>");
            sb.append(confNumber);
            sb.append("</conferenceNumber>");
        }
        // Both dates go through RefDate.toXml, so their element names come from RefDate rather
        // than from this method.
        if (date != null) {
            sb.append(date.toXml());
        }
        if (city != null) {
            sb.append("<city>");
            sb.append(city);
            sb.append("</city>");
        }
        if (country != null) {
            sb.append("<country>");
            sb.append(country);
            sb.append("</country>");
        }
        if (pubCity != null) {
            sb.append("<publisherCity>");
            sb.append(pubCity);
            sb.append("</publisherCity>");
        }
        if (publisher != null) {
            sb.append("<publisher>");
            sb.append(publisher);
            sb.append("</publisher>");
        }
        if (pubDate != null) {
            sb.append(pubDate.toXml());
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
        sb.append("</confPaper>");

        return sb.toString();
    }

    @Override
    public String toPubMedCentral() {
        final StringBuilder sb = new StringBuilder();

        // An index of 7 gives <ref id="R7">; an index of 0 or less gives a bare <ref>.
        if (index > 0) {
            sb.append("<ref id=\"R");
            sb.append(index);
            sb.append("\"");
            sb.append(">");
        } else {
            sb.append("<ref>");
        }
        sb.append("<nlm-citation citation-type=\"confproc\">");
        if (authors != null) {
            authors.toPubMedCentral(sb);
        }
        if (authorsIn != null) {
            authorsIn.toPubMedCentral(sb);
        }
        if (title != null) {
            // The title is written with "article" and a null third argument, and Title handles
            // both.
            title.toPubMedCentral(sb, "article", null);
        }
        if (eventTitle != null) {
            sb.append("<source>");
            sb.append(eventTitle.toString());
            sb.append("</source>");
        }
        // This source element is always written, even when both name and number are null, which
        // gives an empty <source></source>.
        sb.append("<source>");
        if (confName != null) {
            sb.append("<conferenceName>");
            sb.append(confName);
            sb.append("</conferenceName>");
        }
        if (confNumber != null) {
            sb.append("<conferenceNumber>");
            sb.append(confNumber);
            sb.append("</conferenceNumber>");
        }
        sb.append("</source>");
        // The publication date goes in RefDate's own PubMed Central form, while the conference
        // date uses its toString text inside conf-date.
        if (pubDate != null) {
            pubDate.toPubMedCentral(sb);
        }
        if (date != null) {
            sb.append("<conf-date>");
            sb.append(date.toString());
            sb.append("</conf-date>");
        }
        // conf-loc is always written, and stays empty when city and country are both null.
        sb.append("<conf-loc>");
        if (city != null) {
            sb.append("<city>");
            sb.append(city);
            sb.append("</city>");
        }
        if (country != null) {
            sb.append("<country>");
            sb.append(country);
            sb.append("</country>");
        }
        sb.append("</conf-loc>");
        if (pubCity != null) {
            sb.append("<publisher-loc>");
            sb.append(pubCity);
            sb.append("</publisher-loc>");
        }
        if (publisher != null) {
            sb.append("<publisher-name>");
            sb.append(publisher);
            sb.append("</publisher-name>");
        }
        // lpage is written only inside this branch, so an end page without a begin page is
        // dropped.
        if (pageBegin != null) {
            sb.append("<fpage>");
            sb.append(pageBegin);
            sb.append("</fpage>");
            if (pageEnd != null) {
                sb.append("<lpage>");
                sb.append(pageEnd);
                sb.append("</lpage>");
            }
        }
        if (doi != null) {
            sb.append("<pub-id pub-id-type=\"doi\">");
            sb.append(doi);
            sb.append("</pub-id>");
        }
        sb.append("</nlm-citation>");
        // The original citation text goes after nlm-citation closes, still inside ref.
        if (original != null) {
            sb.append("<originalRef>");
            sb.append(original);
            sb.append("</originalRef>");
        }
        sb.append("</ref>");

        return sb.toString();
    }
}
