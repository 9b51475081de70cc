/*
 * Holds the parts of a homepage-style reference and renders them in two XML forms. Package-private
 * setters fill the fields, passing city, place and availableFrom through
 * Tools.convertSymbolToEntity first. toXml writes this class's own tags, and toPubMedCentral
 * writes a ref holding an nlm-citation of type "homepage". Both skip each null field and also use
 * the inherited index and doi, and toPubMedCentral also appends the inherited original.
 */
package ZenneTro;

public class HomepageElement extends BaseElement {
	private Title title = null;
	private String city = null;
	private String place = null;
	private String copyrightYear = null; 
	private RefDate updatedDate = null;
	private RefDate citedDate = null;
	private String availableFrom = null;

	/**
	 * Package-private, so instances are created only from within ZenneTro; every field here starts
	 * null.
	 */
	HomepageElement() {
		super();
	}
	
	public Type getType() {
		return BaseElement.Type.HOMEPAGE;
	}
	
	public Title getTitle() {
		return title;
	}

	void setTitle(Title title) {
		this.title = title;
	}

	public String getCity() {
		return city;
	}

	void setCity(String city) {
		// Stored after conversion, as are place and availableFrom, so the getter returns the
		// converted text and both XML methods write it unchanged.
		this.city = Tools.convertSymbolToEntity(city);
	}

	public String getPlace() {
		return place;
	}

	void setPlace(String place) {
		this.place = Tools.convertSymbolToEntity(place);
	}

	public String getCopyrightYear() {
		return copyrightYear;
	}

	void setCopyrightYear(String copyrightYear) {
		// Unlike the other string setters, the year is stored without conversion.
		this.copyrightYear = copyrightYear;
	}

	public RefDate getUpdatedDate() {
		return updatedDate;
	}

	void setUpdatedDate(RefDate updatedDate) {
		this.updatedDate = updatedDate;
	}

	public RefDate getCitedDate() {
		return citedDate;
	}

	void setCitedDate(RefDate citedDate) {
		this.citedDate = citedDate;
	}

	public String getAvailableFrom() {
		return availableFrom;
	}

	void setAvailableFrom(String availableFrom) {
		this.availableFrom = Tools.convertSymbolToEntity(availableFrom);
	}
	
	/**
	 * Returns the corresponding XML object
	 * @return the XML object
	 */
	public String toXml() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("<homepage>");
		
		// An index of 0 or below leaves out the index element.
		if(index > 0){
			sb.append("<index>");
			sb.append(index);
			sb.append("</index>");
		}
		
		// Title writes its own markup straight into the shared builder, whereas each date's toXml
		// result is wrapped in a tag here.
		if(title != null)
			title.toXml(sb);
		
		if(city != null) {
			sb.append("<city>");
			sb.append(city);
			sb.append("</city>");
		}

		if(place != null) {
			sb.append("<place>");
			sb.append(place);
			sb.append("</place>");
		}

		if(copyrightYear!= null) {
			sb.append("<copyrightYear>");
			sb.append(copyrightYear);
			sb.append("</copyrightYear>");
		}

		if(updatedDate != null) {
			sb.append("<updated>");
			sb.append(updatedDate.toXml());
			sb.append("</updated>");
		}
		
		if(citedDate != null) {
			sb.append("<cited>");
			sb.append(citedDate.toXml());
			sb.append("</cited>");
		}
		
		if(availableFrom != null) {
			sb.append("<availableFrom>");
			sb.append(availableFrom);
			sb.append("</availableFrom>");
		}
		
		if(doi != null) {
			sb.append("<doi>");
			sb.append(doi);
			sb.append("</doi>");
		}

		sb.append("</homepage>");

		return sb.toString();
		
	}

	/**
	 * Returns the corresponding PubMed Central object
	 * @return the PubMed Central object
	 */
	public String toPubMedCentral() {
		StringBuilder sb = new StringBuilder();
		
		// A positive index becomes an id prefixed with R, e.g. index 3 gives <ref id="R3">;
		// otherwise the output opens with a bare <ref>.
		if(index > 0){
			sb.append("<ref id=\"R");
			sb.append(index);
			sb.append("\"");
			sb.append(">");
		} else
			sb.append("<ref>");
		
		sb.append("<nlm-citation citation-type=\"homepage\">");

		if(title != null) {
			sb.append("<source>");
			sb.append(title.toString());
			sb.append("</source>");
		}
		
		if(copyrightYear!= null) {
			sb.append("<copyright-year>");
			sb.append(copyrightYear);
			sb.append("</copyright-year>");
		}

		if(updatedDate != null) {
			sb.append("<date-in-citation content-type=\"updated\">");
			sb.append(updatedDate.toXml());
			sb.append("</date-in-citation>");
		}
		
		if(citedDate != null) {
			sb.append("<access-date>");
			sb.append(citedDate.toXml());
			sb.append("</access-date>");
		}
		
		// The location is written only when city is set. place is appended right after it in
		// parentheses, e.g. city "Recife" and place "PE" give "Recife(PE)", and a place without a
		// city is not written.
		if(city != null) {
			sb.append("<publisher-loc>");
			if(city != null)
				sb.append(city);
			if(place != null)
				sb.append("(" + place + ")");
			sb.append("</publisher-loc>");
		}
		
		if(availableFrom != null) {
			sb.append("<comment>Available from:");
			sb.append("<ext-link ext-link-type=\"url\">");
			sb.append(availableFrom);
			sb.append("</ext-link>");
			sb.append("</comment>");
		}
		
		if(doi != null) {
			sb.append("<pub-id pub-id-type=\"doi\">");
			sb.append(doi);
			sb.append("</pub-id>");
		}

		sb.append("</nlm-citation>");
		
		// The inherited original goes after the nlm-citation element but still inside ref.
		if(original != null) {
			sb.append("<originalRef>");
			sb.append(original);
			sb.append("</originalRef>");
		}

		sb.append("</ref>");
		
		return sb.toString();
	}
}
