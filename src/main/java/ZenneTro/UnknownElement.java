/*
 * Keeps text that fits no other element and wraps it in an unknown tag; both output methods give
 * the same XML.
 */
package ZenneTro;

public class UnknownElement extends BaseElement {

final String in;

UnknownElement(String in) {
	// TODO: Docs.
		
	if (in == null) {
		throw new NullPointerException();
	}
	// Escaped once here, so toXml appends it as is; already-escaped input gets its ampersands
	// escaped again.
	this.in = Tools.convertSymbolToEntity(in);
}

/////////////
// Overrides
protected void setAuthors(Authors authors) {
	// TODO: alguma coisa... Excessão talvez.
}
		
public String toXml() {
	StringBuilder sb = new StringBuilder();
		
	sb.append("<unknown>");
	sb.append(in);
	sb.append("</unknown>");
	
	return sb.toString();
}

public String toPubMedCentral() {
	return toXml();
}
}
