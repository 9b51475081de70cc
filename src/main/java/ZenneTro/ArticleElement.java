/*
 * Holds one journal article reference and renders it in three ways: an XML form through toXml, a
 * PubMed Central ref with an nlm-citation through toPubMedCentral, and a plain citation line
 * through toString. Code in the same package fills the fields through setters that assert a
 * non-null argument. Most setters store the value as given, while a few first pass it through
 * Tools.convertSymbolToEntity. Each renderer skips null fields. Four fields point to other
 * ArticleElement instances: toXml renders them through the nested toXml(false), and
 * toPubMedCentral renders them through the nested toString(false).
 */
package ZenneTro;

/**
 * Article reference 
 */
public class ArticleElement extends BaseElement {

    /**
     * Article title. toXml lets it append itself to the shared builder, and toPubMedCentral calls
     * it with the kind "article" and a null third argument.
     */
    private Title title ;
    /** journal title */
    private String journal ;

    /**
     * Publication date. XML uses its own toXml, PubMed Central has it write straight into the
     * builder, and the plain string follows it with a semicolon.
     */
    private RefDate date ;
    /** journal volume */
    private String volume ;
    /** journal volume supplement */
    private String volumeSupplement ;
    /** volume part or number */
    private String volumePart ;
    /** first issue number */
    private String issueBegin ;
    /** last issue number */
    private String issueEnd ;
    /** journal supplement number */
    private String issueSupplement ;
    /** issue part or number */
    private String issuePart ;
    /** starting page number or big letter */
    private String pageBegin ;
    /** ending page number or big letter */
    private String pageEnd ;
    /** starting page number or big letter for discussion/fast communication */
    private String discussionPageBegin ;
    /** ending page number or big letter for discussion/fast communication */
    private String discussionPageEnd ;
    /** reference (if any) of the article */
    private String citedIn ;
    /** reference PMID  */
    private String citedId ;
    /** Retraction */
    private ArticleElement retractionOf ;
    /** Retraction in */
    private ArticleElement retractionIn ;
    /** Corrected article */
    private ArticleElement correctedFrom ;
    /** Erratum */
    private ArticleElement erratumIn ;
    /**
     * Electronic publication date. In XML it is wrapped in an epub element. PubMed Central shows
     * it only as an "Epub" annotation, and only when no cited-in, retraction, correction or
     * erratum link is set.
     */
    private RefDate epubDate ;

    @Override
    public Type getType() {
        return Type.ARTICLE ;
    }

    /**
     * The setters are package-private, so only code in this package fills a reference. Each one
     * asserts a non-null argument, but that check runs only when the JVM has assertions enabled;
     * otherwise a null title is simply stored.
     */
    void setTitle(Title title) {
        assert(title != null) ;
        this.title = title ;
    }

    public Title getTitle() {
        return title ;
    }

    void setJournal(String journal) {
        assert(journal != null) ;
        // The journal is stored after Tools.convertSymbolToEntity, so getJournal and every
        // renderer see the converted text, not the raw argument. Volume part, issue part, issue
        // supplement, citedIn and citedId are converted in the same way. Pages, volume, volume
        // supplement and the issue numbers are stored as given.
        this.journal = Tools.convertSymbolToEntity(journal) ;
    }

    public String getJournal() {
        return journal ;
    }

    void setPageEnd(String pageEnd) {
        assert(pageEnd != null) ;
        this.pageEnd = pageEnd ;
    }

    public String getPageEnd() {
        return pageEnd ;
    }

    void setPageBegin(String pageBegin) {
        assert(pageBegin != null) ;
        this.pageBegin = pageBegin ;
    }

    public String getPageBegin() {
        return pageBegin ;
    }

    void setDiscussionPageEnd(String discussionPageEnd) {
        assert(discussionPageEnd != null) ;
        this.discussionPageEnd = discussionPageEnd ;
    }

    public String getDiscussionPageEnd() {
        return discussionPageEnd ;
    }

    void setDiscussionPageBegin(String discussionPageBegin) {
        assert(discussionPageBegin != null) ;
        this.discussionPageBegin = discussionPageBegin ;
    }

    public String getDiscussionPageBegin() {
        return discussionPageBegin ;
    }

    void setIssuePart(String issuePart) {
        assert(issuePart!= null) ;
        this.issuePart = Tools.convertSymbolToEntity(issuePart) ;
    }

    public String getIssuePart() {
        return issuePart ;
    }

    void setIssueSupplement(String issueSupplement) {
        assert(issueSupplement != null) ;
        this.issueSupplement = Tools.convertSymbolToEntity(issueSupplement) ;
    }

    public String getIssueSupplement() {
        return issueSupplement ;
    }

    void setIssueEnd(String issueEnd) {
        assert(issueEnd != null) ;
        this.issueEnd = issueEnd ;
    }

    public String getIssueEnd() {
        return issueEnd ;
    }

    void setIssueBegin(String issueBegin) {
        assert(issueBegin != null) ;
        this.issueBegin = issueBegin ;
    }

    public String getIssueBegin() {
        return issueBegin ;
    }

    void setVolumePart(String volumePart) {
        assert(volumePart != null) ;
        this.volumePart = Tools.convertSymbolToEntity(volumePart) ;
    }

    public String getVolumePart() {
        return volumePart ;
    }

    void setVolumeSupplement(String volumeSupplement) {
        assert(volumeSupplement != null) ;
        this.volumeSupplement = volumeSupplement ;
    }

    public String getVolumeSupplement() {
        return volumeSupplement ;
    }

    void setVolume(String volume) {
        assert(volume != null) ;
        this.volume = volume ;
    }

    public String getVolume() {
        return volume ;
    }

    void setDate(RefDate date) {
        assert(date != null) ;
        this.date = date ;
    }

    public RefDate getDate() {
        return date ;
    }

    void setCitedIn(String in) {
        assert(in != null) ;
        citedIn = Tools.convertSymbolToEntity(in) ;
    }

    public String getCitedIn() {
        return citedIn;
    }

    void setCitedId(String id) {
        assert(id != null) ;
        // citedId is converted as well. toPubMedCentral writes this converted value both inside
        // the "Cited in" annotation and as the pmid pub-id.
        citedId = Tools.convertSymbolToEntity(id) ;
    }

    public String getCitedId() {
        return citedId ;
    }

    void setRetractionOf(ArticleElement retractionOf) {
        assert(retractionOf != null) ;
        this.retractionOf = retractionOf ;
    }

    public ArticleElement getRetractionOf() {
        return retractionOf ;
    }

    void setRetractionIn(ArticleElement retractionIn) {
        assert(retractionIn != null) ;
        this.retractionIn = retractionIn ;
    }

    public ArticleElement getRetractionIn() {
        return retractionIn ;
    }

    void setCorrectedFrom(ArticleElement correctedFrom) {
        assert(correctedFrom != null) ;
        this.correctedFrom = correctedFrom ;
    }

    public ArticleElement getCorrectedFrom() {
        return correctedFrom ;
    }

    void setErratumIn(ArticleElement erratumIn) {
        assert(erratumIn != null) ;
        this.erratumIn = erratumIn ;
    }

    public ArticleElement getErratumIn() {
        return erratumIn ;
    }

    void setEpubDate(RefDate date) {
        assert(date != null) ;
        this.epubDate = date ;
    }

    public RefDate getEpubDate() {
        return epubDate ;
    }

    /**
     * Package-private, so instances are built only inside this package. The explicit nulls restate
     * Java's defaults for this class's fields. authors is not declared here, and is reset after
     * the superclass constructor has run. journal is not listed but still starts as null by
     * default.
     */
    ArticleElement() {
        authors = null ;
        title = null ;
        date = null ;
        volume = null ;
        volumeSupplement = null ;
        volumePart = null ;
        issueBegin = null ;
        issueEnd = null ;
        issueSupplement = null ;
        issuePart = null ;
        pageBegin = null ;
        pageEnd = null ;
        discussionPageBegin = null ;
        discussionPageEnd = null ;
        citedIn = null ;
        citedId = null ;
        retractionOf = null ;
        retractionIn = null ;
        correctedFrom = null ;
        erratumIn = null ;
        epubDate = null ;
    }

    @Override
    public String toXml() {
        // The public form always includes the article wrapper tags.
        return toXml(true) ;
    }

    /**
     * With hasHeader false the article tags are dropped, so a nested reference can sit directly
     * inside retractionOf, retractionIn, correctedFrom or erratumIn. The elements below always
     * come in this fixed order, and a null field is left out without a placeholder.
     */
    String toXml(boolean hasHeader) {
        final StringBuilder sb = new StringBuilder() ;
        if (hasHeader) sb.append("<article>") ;
        // The index element is written only for a positive index, so zero or a negative index
        // produces nothing here.
        if (index > 0) {
            sb.append("<index>") ;
            sb.append(index) ;
            sb.append("</index>") ;
        }
        // Authors render without their own wrapper header, so they sit directly inside the article
        // element.
        if (authors!= null)
            sb.append(authors.toXml(false)) ;
        if (title != null)
            title.toXml(sb) ;
        if (journal != null) {
            sb.append("<journal>") ;
            sb.append(journal) ;
            sb.append("</journal>") ;
        }
        if (date != null)
            sb.append(date.toXml()) ;
        if (volume != null) {
            sb.append("<volume>") ;
            sb.append(volume) ;
            sb.append("</volume>") ;
        }
        if (volumeSupplement != null) {
            sb.append("<volumeSupplement>") ;
            sb.append(volumeSupplement) ;
            sb.append("</volumeSupplement>") ;
        }
        if (volumePart != null) {
            sb.append("<volumePart>") ;
            sb.append(volumePart) ;
            sb.append("</volumePart>") ;
        }
        if (issueBegin != null) {
            sb.append("<issueBegin>") ;
            sb.append(issueBegin) ;
            sb.append("</issueBegin>") ;
        }
        if (issueEnd!= null) {
            sb.append("<issueEnd>") ;
            sb.append(issueEnd) ;
            sb.append("</issueEnd>") ;
        }
        if (issueSupplement != null) {
            sb.append("<issueSupplement>") ;
            sb.append(issueSupplement) ;
            sb.append("</issueSupplement>") ;
        }
        if (issuePart != null) {
            sb.append("<issuePart>") ;
            sb.append(issuePart) ;
            sb.append("</issuePart>") ;
        }
        if (pageBegin != null) {
            sb.append("<pageBegin>") ;
            sb.append(pageBegin) ;
            sb.append("</pageBegin>") ;
        }
        if (pageEnd != null) {
            sb.append("<pageEnd>") ;
            sb.append(pageEnd) ;
            sb.append("</pageEnd>") ;
        }
        if (discussionPageBegin != null) {
            sb.append("<discussionPageBegin>") ;
            sb.append(discussionPageBegin) ;
            sb.append("</discussionPageBegin>") ;
        }
        if (discussionPageEnd != null) {
            sb.append("<discussionPageEnd>") ;
            sb.append(discussionPageEnd) ;
            sb.append("</discussionPageEnd>") ;
        }
        if (citedIn != null) {
            sb.append("<citedIn>") ;
            sb.append(citedIn) ;
            sb.append("</citedIn>") ;
        }
        if (citedId != null) {
            sb.append("<citedId>") ;
            sb.append(citedId) ;
            sb.append("</citedId>") ;
        }
        // Linked articles are rendered recursively without the article wrapper but with their own
        // index when it is positive. For example, a retracted article with index 3 gives
        // retractionOf, then index 3, then its fields.
        if (retractionOf != null) {
            sb.append("<retractionOf>") ;
            sb.append(retractionOf.toXml(false)) ;
            sb.append("</retractionOf>") ;
        }
        if (retractionIn != null) {
            sb.append("<retractionIn>") ;
            sb.append(retractionIn.toXml(false)) ;
            sb.append("</retractionIn>") ;
        }
        if (correctedFrom != null) {
            sb.append("<correctedFrom>") ;
            sb.append(correctedFrom.toXml(false)) ;
            sb.append("</correctedFrom>") ;
        }
        if (erratumIn != null) {
            sb.append("<erratumIn>") ;
            sb.append(erratumIn.toXml(false)) ;
            sb.append("</erratumIn>") ;
        }
        if (epubDate != null) {
            sb.append("<epub>") ;
            sb.append(epubDate.toXml()) ;
            sb.append("</epub>") ;
        }
        if (doi != null) {
            sb.append("<doi>") ;
            sb.append(doi) ;
            sb.append("</doi>") ;
        }
        if (hasHeader) sb.append("</article>") ;
        return sb.toString() ;
    }

    @Override
    public String toPubMedCentral() {
        // Builds one ref element holding an nlm-citation of type journal, in a fixed order:
        // authors, title, one annotation at most, pmid, source, date, volume data, issue, pages,
        // doi. The original text comes after the citation.
        final StringBuilder sb = new StringBuilder() ;
        String complement = null ;
        String discussion = null ;
        // A positive index yields an id built from R and the index, such as R7 for index 7.
        // Otherwise the ref has no id attribute.
        if (index > 0) {
            sb.append("<ref id=\"R") ;
            sb.append(index) ;
            sb.append("\"") ;
            sb.append(">") ;
        } else sb.append("<ref>") ;
        sb.append("<nlm-citation citation-type=\"journal\">") ;
        if (authors!= null) authors.toPubMedCentral(sb) ;
        if (title != null) title.toPubMedCentral(sb, "article", null) ;

        // The discussion range is built first because two branches below use it. For example, a
        // begin of S12 and an end of S14 give "discussion S12-S14", and a missing end gives just
        // "discussion S12".
        if (discussionPageBegin != null) {
            discussion = "discussion " + discussionPageBegin ;
            if (discussionPageEnd != null) discussion += "-" + discussionPageEnd ;
        }
        // Only one annotation is chosen, by priority: cited-in first, then retraction of,
        // retraction in, corrected from, erratum, epub, and finally the discussion range alone. So
        // with both citedIn and erratumIn set, the erratum never appears. Linked articles are
        // written with toString(false), so they carry no index prefix.
        if (citedIn!= null) {
            complement = "Cited in " + citedIn ;
            if (citedId != null) complement = complement + "; " + citedId ;
        } else if (retractionOf != null) {
            complement = "Retraction of " + retractionOf.toString(false) ;
        } else if (retractionIn != null) {
            complement = "Retraction in " + retractionIn.toString(false) ;
        } else if (correctedFrom != null) {
            complement = "Corrected and republished from " + correctedFrom.toString(false) ;
        } else if (erratumIn != null) {
            // Only this branch and the final fallback keep the discussion range. With an erratum
            // and the range S12-S14, the text reads "discussion S12-S14. Erratum in " followed by
            // the linked citation.
            complement = (discussion != null) ? discussion + ". " : "" ;
            complement += "Erratum in " + erratumIn.toString(false) ;
        } else if (epubDate!= null) {
            complement = "Epub " + epubDate.toString() ;
        } else {
            complement = discussion ;
        }
        if (complement != null) {
            sb.append("<annotation>");
            sb.append(complement) ;
            sb.append("</annotation>");
        }
        // The PMID comes straight from citedId, even though the annotation above may also quote
        // it.
        if (citedId != null) {
            sb.append("<pub-id pub-id-type=\"pmid\">") ;
            sb.append(citedId) ;
            sb.append("</pub-id>");
        }

        if (journal != null) {
            sb.append("<source>") ;
            sb.append(journal) ;
            sb.append("</source>") ;
        }
        if (date != null)
            date.toPubMedCentral(sb) ;
        if (volume != null) {
            sb.append("<volume>") ;
            sb.append(volume) ;
            sb.append("</volume>") ;
        }
        if (volumeSupplement != null) {
            sb.append("<supplement>") ;
            sb.append(volumeSupplement) ;
            sb.append("</supplement>") ;
        }
        // The volume part goes into its own issue element. When issue numbers are also present,
        // the citation therefore carries two issue elements.
        if (volumePart != null) {
            sb.append("<issue>") ;
            sb.append(volumePart) ;
            sb.append("</issue>") ;
        }
        // The block opens only for an issue begin, supplement or part, so an issueEnd set alone is
        // never written. For example, begin 3, end 4 and part 2 give "3-4 Pt 2". A supplement
        // without a begin gives " Suppl " plus the value, with a leading space.
        if (issueBegin != null ||
            issueSupplement != null ||
                issuePart != null) {
            sb.append("<issue>") ;
            if (issueBegin != null) sb.append(issueBegin) ;
            if (issueEnd != null) {
                sb.append("-") ;
                sb.append(issueEnd) ;
            }
            if (issueSupplement != null) {
                sb.append(" Suppl ") ;
                sb.append(issueSupplement) ;
            }
            if (issuePart != null) {
                sb.append(" Pt ") ;
                sb.append(issuePart) ;
            }
            sb.append("</issue>") ;
        }
        // The last page is written only after a first page. When the first page is missing, the
        // placeholder "[1 p.]" always fills fpage and any pageEnd is ignored.
        if (pageBegin != null) {
            sb.append("<fpage>") ;
            sb.append(pageBegin) ;
            sb.append("</fpage>") ;
            if (pageEnd != null) {
                sb.append("<lpage>") ;
                sb.append(pageEnd) ;
                sb.append("</lpage>") ;
            }
        } else
            sb.append("<fpage>[1 p.]</fpage>") ;
        if (doi != null) {
            sb.append("<pub-id pub-id-type=\"doi\">") ;
            sb.append(doi) ;
            sb.append("</pub-id>") ;
        }
        sb.append("</nlm-citation>") ;
        // The original text goes after the closing nlm-citation but still inside ref.
        if (original != null) {
            sb.append("<originalRef>") ;
            sb.append(original) ;
            sb.append("</originalRef>") ;
        }
        sb.append("</ref>") ;
        return sb.toString() ;
    }

    @Override
    public String toString() {
        // The public form always starts with the index.
        return toString(true) ;
    }

    /**
     * Builds a one-line citation from authors, title, journal, date, volume, issue and pages.
     * Unlike the other renderers it writes no linked articles, no epub date, no discussion pages
     * and no doi. For example, volume 12, volume part 1, issue begin 3, pages 45 to 50 give "12(Pt
     * 1)(3):45-50.".
     */
    String toString(boolean showIndex) {
        final StringBuilder sb = new StringBuilder() ;
        if (showIndex) {
            // When showIndex is true the index is printed even if it is zero, for example "0. ".
            sb.append(index) ;
            sb.append(". ") ;
        }
        if (authors != null) sb.append(authors) ;
        if (title != null) {
            sb.append(" ") ;
            sb.append(title) ;
        }
        if (journal != null) {
            sb.append(" ") ;
            sb.append(journal) ;
            sb.append(".") ;
        }
        if (date != null) {
            sb.append(" ") ;
            sb.append(date) ;
            sb.append(";") ;
        }
        // The volume follows the date's semicolon directly, with no space, so it reads like
        // "2001;12".
        if (volume != null)
            sb.append(volume) ;
        if (volumeSupplement != null) {
            sb.append(" Suppl ") ;
            sb.append(volumeSupplement) ;
        }
        if (volumePart != null) {
            sb.append("(Pt ") ;
            sb.append(volumePart) ;
            sb.append(")") ;
        }
        // Same rule as the PubMed Central issue block: an issue end alone is dropped, and the
        // issue values are wrapped in parentheses here instead of an element.
        if (issueBegin != null || issueSupplement != null || issuePart != null) {
            sb.append("(") ;
            if (issueBegin != null) sb.append(issueBegin) ;
            if (issueEnd != null) {
                sb.append("-") ;
                sb.append(issueEnd) ;
            }
            if (issueSupplement != null) {
                sb.append(" Suppl ") ;
                sb.append(issueSupplement) ;
            }
            if (issuePart != null) {
                sb.append(" Pt ") ;
                sb.append(issuePart) ;
            }
            sb.append(")") ;
        }
        // The page range gets a leading colon and a closing period. A missing first page drops the
        // range completely, including any pageEnd.
        if (pageBegin != null) {
            sb.append(":") ;
            sb.append(pageBegin) ;
            if (pageEnd != null) {
                sb.append("-") ;
                sb.append(pageEnd) ;
            }
            sb.append(".") ;
        }
        return sb.toString() ;
    }
}
