package ZenneTro;

/**
 * Store the data of the reference type Internet Monograph
 * 
 */
public class InternetMonographElement
    extends BaseElement {
    private Title title = null;
    private String city = null;
    private String place = null;
    private String publisher = null;
    private RefDate date = null;
    private RefDate citedDate = null;
    private String availableFrom = null;
    /**
     * Zero means no page. The setters assert a positive value, and both XML writers skip values
     * that are not above zero.
     */
    private int pageBegin;
    private int pageEnd;

    /**
     * Package-private, so only classes in this package create these elements.
     */
    InternetMonographElement() {
        super();
    }
    /**
     * @return the type of this Object
     */
    @Override
    public Type getType() {
	return Type.INTERNETMONOGRAPH;
    }
    /**
     * @return the title structure
     */
    public Title getTitle() {
	return title;
    }
    /**
     * Sets the title of the InternetMonographElet object
     * @param title internet monograph title
     */
    void setTitle(
	final Title title) {
	this.title = title;
    }
    /**
     * @return the city of editor place
     */
    public String getCity() {
	return city;
    }
    /**
     * Sets the city of editor place
     * @param city editor city of Internet Monograph
     */
    void setCity(
	final String city) {
	// City, place, publisher and availableFrom are converted to entities when set, so the XML
	// writers append them as they stand.
	this.city = Tools.convertSymbolToEntity(city);
    }
    /**
     * @return the place of editor
     */
    public String getPlace() {
	return place;
    }
    /**
     * Sets the place of editor
     * @param place the place of editor
     */
    void setPlace(
	final String place) {
	this.place = Tools.convertSymbolToEntity(place);
    }
    /**
     * @return the publisher
     */
    public String getPublisher() {
	return publisher;
    }
    /**
     * Sets the publisher of the InternetMonographElet object
     * @param publisher internet monograph publisher
     */
    void setPublisher(
	final String publisher) {
	this.publisher = Tools.convertSymbolToEntity(publisher);
    }
    /**
     * @return the date
     */
    public RefDate getDate() {
	return date;
    }
    /**
     * Sets the date of the InternetMonographElet object
     * @param date internet monograph date
     */
    void setDate(
	final RefDate date) {
	this.date = date;
    }
    /**
     * @return the citedDate
     */
    public RefDate getCitedDate() {
	return citedDate;
    }
    /**
     * Sets the cited date of the InternetMonographElet object
     * @param citedDate internet monograph citedDate
     */
    void setCitedDate(
	final RefDate citedDate) {
	this.citedDate = citedDate;
    }
    /**
     * @return the start page of the reference
     */
    public int getPageBegin() {
	return pageBegin;
    }
    /**
     * @return the final page of the reference
     */
    public int getPageEnd() {
	return pageEnd;
    }
    /**
     * Sets the initial pages of the InternetMonographElet object
     * @param page internet monograph initial pages
     */
    void setPageBegin(
	final int page) {
	assert page > 0;
	pageBegin = page;
    }
    /**
     * Sets the final pages of the InternetMonographElet object
     * @param page internet monograph final pages
     */
    void setPageEnd(
	final int page) {
	assert page > 0;
	pageEnd = page;
    }
    /**
     * @return the available from
     */
    public String getAvailableFrom() {
	return availableFrom;
    }
    /**
     * Sets the available from of the InternetMonographElet object
     * @param availableFrom internet monograph availableFrom
     */
    void setAvailableFrom(
	final String availableFrom) {
	this.availableFrom = Tools.convertSymbolToEntity(availableFrom);
    }
    /**
     * Generates a XML document of a reference
     * @return a XML document (InternetMonograph format)
     */
    @Override
    public String toXml() {
	final StringBuilder sb = new StringBuilder();

	// Unset fields are left out instead of written empty. The publication date is appended as
	// RefDate writes it, while the cited date is wrapped in <cited>.
	sb.append("<internetMonograph>");
	if (index > 0) {
	    sb.append("<index>").append(index).append("</index>");
	}
	if (authors != null) {
	    sb.append(authors.toXml(false));
	}
	if (title != null) {
	    title.toXml(sb);
	}
	if (city != null) {
	    sb.append("<city>").append(city).append("</city>");
	}
	if (place != null) {
	    sb.append("<place>").append(place).append("</place>");
	}	
	if (publisher != null) {
	    sb.append("<publisher>").append(publisher).append("</publisher>");
        }
	if (date != null) {
	    sb.append(date.toXml());
	}
	if (citedDate != null) {
	    sb.append("<cited>").append(citedDate.toXml()).append("</cited>");
	}	
	if (availableFrom != null) {
	    sb.append("<availableFrom>").append(availableFrom).append("</availableFrom>");
	}
	if (pageBegin > 0) {
	    sb.append("<pageBegin>").append(pageBegin).append("</pageBegin>");
        }
	if (pageEnd > 0) {
	    sb.append("<pageEnd>").append(pageEnd).append("</pageEnd>");
        }
	if (doi != null) {
	    sb.append("<doi>").append(doi).append("</doi>");
	}
	sb.append("</internetMonograph>");

	return sb.toString();
    }
    /**
     * Generates a XML document in Pubmed Central format
     * @return a XML document (InternetMonograph Pubmed Central format)
     */
    @Override
    public String toPubMedCentral() {
	final StringBuilder sb = new StringBuilder();

	if (index > 0) {
	    // Index 12 gives <ref id="R12">. An index of zero or less gives a bare <ref>.
	    sb.append("<ref id=\"R").append(index).append("\"").append(">");
	} else {
	    sb.append("<ref>");
	}
	sb.append("<nlm-citation citation-type=\"internetMonograph\">");
	//Adds the author names
	if (authors != null) {
	    authors.toPubMedCentral(sb);
	}
	//Adds the title
	if (title != null) {
	    sb.append("<source>").append(title.toString()).append("</source>");
	}
	//Adds the date
	if(date != null) {
	    date.toPubMedCentral(sb);
	}
	//Adds the access date
	if (citedDate != null) {
	    // The access date carries RefDate's own XML inside <access-date>.
	    sb.append("<access-date>").append(citedDate.toXml()).
		append("</access-date>");
	}
	//Adds the location
	if (city != null) {
	    // This is written only when city is set, so a place without a city is dropped. Place
	    // follows city directly in parentheses: "Rio de Janeiro" and "RJ" give "Rio de
	    // Janeiro(RJ)".
	    sb.append("<publisher-loc>");
	    if (city != null) {
		sb.append(city);
	    }
	    if (place != null) {
		sb.append("(" + place + ")");
	    }
	    sb.append("</publisher-loc>");
        }
	//Adds the publisher
	if (publisher != null) {
	    sb.append("<publisher-name>").append(publisher).append("</publisher-name>");
        }
	// Without a start page a fixed "[1 p.]" placeholder is written. An end page appears only
	// alongside a start page.
	if(pageBegin > 0) {
	    sb.append("<fpage>").append(pageBegin).append("</fpage>");
	    if (pageEnd > 0) {
		sb.append("<lpage>").append(pageEnd).append("</lpage>");
	    }
	} else {
	    sb.append("<fpage>[1 p.]</fpage>");
	}
	//Adds the available from
	if (availableFrom != null) {
	    sb.append("<comment>Available from:").
		append("<ext-link ext-link-type=\"url\">").
		append(availableFrom).append("</ext-link>").
		append("</comment>");
	}
	if (doi != null) {
	    sb.append("<pub-id pub-id-type=\"doi\">").append(doi).
		append("</pub-id>");
	}
	sb.append("</nlm-citation>");
	if (original != null) {
	    sb.append("<originalRef>").append(original).append("</originalRef>");
	}
	sb.append("</ref>");

	return sb.toString();
    }
}
