/*
 * Bibliographic record for a conference proceedings reference, filled through package-private
 * setters and rendered in two formats. Text setters pass values through
 * Tools.convertSymbolToEntity before storing them, while Title and RefDate objects are stored as
 * given. toXml writes a <proceeding> element with each set field in its own tag, and
 * toPubMedCentral writes an NLM <ref> with citation-type confproc that groups the conference name,
 * date and location. Fields left null are omitted from both, and index, authors, doi and original
 * are inherited from BaseElement.
 */
package ZenneTro;

public class ProceedingElement extends BaseElement {

    /**
     * Every field starts null and is assigned only by its setter; both renderers read null as
     * absent and skip the tag.
     */
    private Title title = null;
    private String confNumber = null; // conferenceNumber
    private String confName = null;   // conferenceName
    /**
     * date is the conference date and pubDate the publication date: toXml writes both with
     * RefDate.toXml, whereas toPubMedCentral writes pubDate with RefDate.toPubMedCentral and date
     * as its toString inside <conf-date>.
     */
    private RefDate date = null;
    private String city = null;
    private String country = null;
    private String publisherCity = null;
    private String publisher = null;
    private RefDate pubDate = null;
    
    ProceedingElement() {
        super();
    }

    @Override
    public Type getType() {
        return Type.PROCEEDING;
    }

    public Title getTitle() {
        return title;
    }

    void setTitle(final Title title) {
        // These asserts are checked only when assertions are enabled with -ea; otherwise a null
        // argument is stored, or handed to Tools.convertSymbolToEntity, without a check.
        assert title != null;

        this.title = title;
    }

    public String getConfNumber() {
        return confNumber;
    }

    void setConfNumber(String number) {
        this.confNumber = Tools.convertSymbolToEntity(number);
    }
    
    public String getConfName() {
        return confName;
    }

    void setConfName(String name) {
        assert name != null;
        this.confName = Tools.convertSymbolToEntity(name);
    }

    public RefDate getDate() {
        return date;
    }

    void setDate(final RefDate date) {
        assert date != null;

        this.date = date;
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        assert city != null;
        this.city = Tools.convertSymbolToEntity(city);
    }

    public String getCountry() {
        return country;
    }

    void setCountry(String country) {
        assert country != null;
       this.country = Tools.convertSymbolToEntity(country);
    }

    public String getPublisherCity() {
        return publisherCity;
    }

    void setPublisherCity(String publisherCity) {
        assert publisherCity != null;
        this.publisherCity = Tools.convertSymbolToEntity(publisherCity);
    }

    public String getPublisher() {
        return publisher;
    }

    void setPublisher(String publisher) {
        assert publisher != null;

        this.publisher = Tools.convertSymbolToEntity(publisher);
    }

    public RefDate getPubDate() {
        return pubDate;
    }

    void setPubDate(final RefDate date) {
        assert date != null;

        this.pubDate = date;
    }

    @Override
    public String toXml() {
        final StringBuilder sb = new StringBuilder();
 
        sb.append("<proceeding>");
        // An index of zero or below counts as none, so the <index> tag appears only for positive
        // values.
        if (index > 0) {
            sb.append("<index>");
           sb.append(index);
           sb.append("</index>");
        }
        if (authors != null) {
            sb.append(authors.toXml(false));
        }
        if (title != null) {
            // Title appends itself to the shared builder, whereas RefDate.toXml returns a string
            // that is appended here.
            title.toXml(sb);
        }
        // The order of these blocks fixes the output order: conference number and name, conference
        // date, city and country, publisher details, publication date, then doi.
        if (confNumber != null) {
            sb.append("<conferenceNumber>");
            sb.append(confNumber);
            sb.append("</conferenceNumber>");
        }
        if (confName != null) {
            sb.append("<conferenceName>");
            sb.append(confName);
            sb.append("</conferenceName>");
        }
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
        if (publisherCity != null) {
            sb.append("<publisherCity>");
            sb.append(publisherCity);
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
        if (doi != null) {
            sb.append("<doi>");
            sb.append(doi);
            sb.append("</doi>");
        }
        sb.append("</proceeding>");

        return sb.toString();
    }
    
    /** Identificacao COD | TIPO = Tag equivalente NLM
     * Article        Journal article <journal-article>
     * ConfPaper      Conference proceedings <confproc>
     * ConfTalk       Conference proceedings <confproc>
     * Patent         Patent <patent>
     * Ar-Cs-Pub      Article/Case/Periodical <periodical>
     * Non-Listed     Reference/report <report>
     * Thesis         Thesis <thesis>' DISSERTAÇÃO
     * Bk-Book        Book <book>
     * Bk-Chapter     Book chapter <chapter-ref>
     * Proceeding     Proceedings
     * Internet_Mno   Web/multi-page page <webpage>
     * Bk-Book-Hp     Book <book>
     * Pr-Prstn-Bk    Presentation <presentatic-ref>
     */
    @Override
    public String toPubMedCentral() {
        final StringBuilder sb = new StringBuilder();

        // With index 3 the reference opens as <ref id="R3">; without a positive index it opens as
        // a bare <ref>.
        if (index > 0) {
            sb.append("<ref id=\"R");
            sb.append(index);
            sb.append("\"");
            sb.append(">");
        } else sb.append("<ref>");
        sb.append("<nlm-citation citation-type=\"confproc\">");
        if (authors != null) {
            authors.toPubMedCentral(sb);
        }
        if (title != null) {
            title.toPubMedCentral(sb, "article", null);
        }
        // pubDate is written before the conference details, so the element order here differs from
        // toXml.
        if (pubDate != null) {
            pubDate.toPubMedCentral(sb);
        }
        if (confName != null) {
            sb.append("<conf-name>");
            // confNumber is written only inside <conf-name>, so a number set without a name is
            // left out of this output, though toXml still writes it.
            if (confNumber != null) {
                sb.append("<conferenceNumber>");
                sb.append(confNumber);
                sb.append("</conferenceNumber>");
            }
            sb.append(confName);
            sb.append("</conf-name>");
        }
        
        if (date != null) {
            sb.append("<conf-date>");
            sb.append(date.toString());
            sb.append("</conf-date>");
        }
        
        // <conf-loc> is opened only when at least one of city and country is set, so it is never
        // empty; with only city set it holds just a <city> element.
        if (city != null || country != null) {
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
        }
        if (publisherCity != null) {
            sb.append("<publisher-loc>");
            sb.append(publisherCity);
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
        // nao tem o <article-id>
        sb.append("</nlm-citation>");

        // The original text is placed after </nlm-citation> but still inside </ref>.
        if (original != null) {
            sb.append("<originalRef>");
            sb.append(original);
            sb.append("</originalRef>");
        }
        sb.append("</ref>");

        return sb.toString();
    }    
}
