/*
 * Runs whole citation lines through a chain of seven handlers and checks the typed element that
 * comes back: its reference type, its parsed fields, and the XML and PubMed Central text it
 * renders. The chain is built once before all tests and kept in a static field. Every test calls
 * the private parse helper, which hands a line to the outermost handler, asserts the element's
 * type and casts it to the class the test names. Each test covers one reference style, and the
 * last covers a line that none of them reads.
 */
package ZenneTro;

import br.bireme.fol.FigureOutLanguage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;

import static org.junit.jupiter.api.Assertions.*;

class HandlerChainTest {

    private static BaseHandler first;

    @BeforeAll
    static void buildChain() throws IOException {
        // the chain exactly as JFrameMain builds it
        FigureOutLanguage fol = new FigureOutLanguage(LuceneDbPath.getPath());
        // BookHandler is innermost and is the only handler given the language guesser, which is
        // opened on whatever path LuceneDbPath holds at that moment; each later handler is built
        // around the one before it, so handleRequest is called on ArticleHandler, built last.
        BookHandler bh = new BookHandler(fol);
        HomepageWeakHandler hwh = new HomepageWeakHandler(bh);
        InternetMonographHandler im = new InternetMonographHandler(hwh);
        DissertationHandler dh = new DissertationHandler(im);
        ProceedingHandler ph = new ProceedingHandler(dh);
        ConfPaperHandler cph = new ConfPaperHandler(ph);
        first = new ArticleHandler(cph);
    }

    /**
     * Generic so that a test can assign the result straight to its element class; the type
     * assertion runs before the unchecked cast, so a wrong type fails with the reference in the
     * message rather than as a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends BaseElement> T parse(String ref, BaseElement.Type type) {
        BaseElement elem = first.handleRequest(ref);
        assertEquals(type, elem.getType(), ref);
        return (T) elem;
    }

    private static void assertContains(String text, String... parts) {
        for (String part : parts) {
            // The message is a supplier, so the text is built only when a part is missing; the
            // loop fails at the first part that is absent.
            assertTrue(text.contains(part), () -> "no " + part + " in " + text);
        }
    }

    @Test
    void journalArticle() {
        ArticleElement a = parse("1. Halpern SD, Ubel PA, Caplan AL. Solid-organ transplantation in HIV-infected"
                + " patients. N Engl J Med. 2002 Jul 25;347(4):284-7.", BaseElement.Type.ARTICLE);
        // The leading "1." becomes the index, and the same number reappears as the id R1 in the
        // PubMed Central output.
        assertEquals(1, a.getIndex());
        assertEquals(3, a.getAuthors().size());
        assertEquals("Halpern", a.getAuthors().getPersonalAuthors().get(0).getSurname());
        assertContains(a.toXml(), "<title language=\"en\">Solid-organ transplantation in HIV-infected patients</title>");
        assertEquals("N Engl J Med", a.getJournal());
        // "2002 Jul 25" comes back in ISO form as 20020725, with the month name turned into 07.
        assertEquals("20020725", a.getDate().getIsoDates()[0]);
        assertEquals("347", a.getVolume());
        assertEquals("4", a.getIssueBegin());
        // "284-7" is kept as written: the begin is 284 and the end is 7, not an expanded 287.
        assertEquals("284", a.getPageBegin());
        assertEquals("7", a.getPageEnd());
        assertContains(a.toPubMedCentral(), "<ref id=\"R1\"><nlm-citation citation-type=\"journal\">");

        // an authors sentence that cannot be read ends at its own dot, not at the index's
        a = parse("4. anonymous. Cancer in South Africa [editorial]. S Afr Med J. 1994;84:15.", BaseElement.Type.ARTICLE);
        // The "[editorial]" tag stays out of the title, and the journal after it is still found.
        assertEquals("Cancer in South Africa", a.getTitle().getTitle());
        assertEquals("S Afr Med J", a.getJournal());
    }

    @Test
    void journalArticleVariants() {
        String article = "Yu WM, Hawley TS. Immortalization of yolk sac-derived precursor cells. Blood. 2002;100(10):3828-31.";
        ArticleElement a = parse("2. " + article + " Epub 2002 Jul 5.", BaseElement.Type.ARTICLE);
        assertEquals("20020705", a.getEpubDate().getIsoDates()[0]);

        // The text after "Retraction in:" is read as a nested article, with its own authors,
        // journal and pages.
        a = parse("3. " + article + " Retraction in: Kamizato M. J Gastroenterol. 2010;45(2):243.", BaseElement.Type.ARTICLE);
        assertEquals("Kamizato", a.getRetractionIn().getAuthors().getPersonalAuthors().get(0).getSurname());
        assertEquals("J Gastroenterol", a.getRetractionIn().getJournal());
        assertEquals("243", a.getRetractionIn().getPageBegin());

        a = parse("4. " + article + " Corrected and republished from: Mol Cell Endocrinol. 2001;183(1-2):123-6.",
                  BaseElement.Type.ARTICLE);
        assertEquals("Mol Cell Endocrinol", a.getCorrectedFrom().getJournal());
        // "(1-2)" gives issue end 2 on the nested article read after "Corrected and republished
        // from:".
        assertEquals("2", a.getCorrectedFrom().getIssueEnd());

        a = parse("5. " + article + " Cited in: PubMed; PMID 12140307.", BaseElement.Type.ARTICLE);
        assertEquals("PubMed", a.getCitedIn());
        // "PubMed; PMID 12140307" splits at the semicolon into the source and the id, and the id
        // keeps its PMID prefix.
        assertEquals("PMID 12140307", a.getCitedId());

        a = parse("6. " + article + " doi:10.1093/ije/dyn130.", BaseElement.Type.ARTICLE);
        assertEquals("10.1093/ije/dyn130", a.getDOI());
    }

    @Test
    void keepsDiscussionPages() {
        String article = "3. Malinowski JM, Bolesta S. Rosiglitazone in the treatment of type 2 diabetes mellitus:"
                + " a critical review. Clin Ther. 2000;22(10):1151-68; discussion 1149-50.";
        // A "; discussion" page range after the main pages is held apart from them, and the
        // erratum note that follows is still read as a nested reference.
        ArticleElement a = parse(article + " Erratum in: Clin Ther 2001;23(2):309.", BaseElement.Type.ARTICLE);
        assertEquals("1149", a.getDiscussionPageBegin());
        // As with the main pages, "1149-50" gives an end of 50, not 1150.
        assertEquals("50", a.getDiscussionPageEnd());
        assertEquals("309", a.getErratumIn().getPageBegin());
        assertContains(a.toPubMedCentral(), "discussion 1149-50. Erratum in");

        // With no note after it, the discussion range ends the line and must still be found.
        a = parse(article, BaseElement.Type.ARTICLE);
        assertEquals("1149", a.getDiscussionPageBegin());
        assertEquals("50", a.getDiscussionPageEnd());
    }

    @Test
    void bookWithEditionAndChapter() {
        BookElement b = parse("2. Murray PR, Rosenthal KS, Pfaller MA. Medical microbiology. 4th ed."
                + " Philadelphia (PA): Mosby; 2002.", BaseElement.Type.BOOK);
        assertEquals("Medical microbiology", b.getTitle().getTitle());
        // "4th ed." keeps only the number 4.
        assertEquals("4", b.getEdition());
        assertEquals("Philadelphia", b.getCity());
        assertEquals("PA", b.getPlace());
        assertEquals("Mosby", b.getPublisher());
        assertEquals(2002, b.getDate().getYear());

        b = parse("7. Meltzer PS, Kallioniemi A, Trent JM. Chromosome alterations in human solid tumors. In: Vogelstein B,"
                + " Kinzler KW, editors. The genetic basis of human cancer. New York: McGraw-Hill; 2002. p. 93-113.",
                BaseElement.Type.BOOK);
        // Index 1 is Kinzler, the second name after "In:"; the word "editors" after that list
        // marks those names as editors.
        assertEquals(Authors.Status.EDITOR, b.getAuthorsIn().getPersonalAuthors().get(1).getStatus());
        // For a chapter, the book's name after "In:" is the title, and the text before "In:" is
        // rendered as the chapter.
        assertEquals("The genetic basis of human cancer", b.getTitle().getTitle());
        assertContains(b.toXml(), "<chapter language=\"en\">Chromosome alterations in human solid tumors</chapter>");
        assertEquals("93", b.getPageBegin());
        assertEquals("113", b.getPageEnd());
        assertContains(b.toPubMedCentral(), "citation-type=\"book\"");

        b = parse("2. Murray PR. Medical microbiology. Philadelphia (PA): Mosby; 2002. doi:10.1000/a&b", BaseElement.Type.BOOK);
        // The ampersand in the DOI is escaped as &amp; in the XML.
        assertContains(b.toXml(), "<doi>10.1000/a&amp;b</doi>");
    }

    @Test
    void conferencePaper() {
        ConfPaperElement c = parse("4. Christensen S, Oppacher F. An analysis of Koza's computational effort statistic for"
                + " genetic programming. In: Foster JA, Lutton E, Miller J, Ryan C, Tettamanzi AG, editors. Genetic"
                + " programming. EuroGP 2002: Proceedings of the 5th European Conference on Genetic Programming; 2002 Apr"
                + " 3-5; Kinsdale, Ireland. Berlin: Springer; 2002. p. 182-91.", BaseElement.Type.CONFERENCEPAPER);
        assertEquals("5th", c.getConfNumber());
        assertEquals("20020403", c.getDate().getIsoDates()[0]);
        assertEquals("Kinsdale", c.getCity());
        assertEquals("Ireland", c.getCountry());
        // The line holds two places: "Kinsdale, Ireland" is where the conference met, and "Berlin"
        // before the publisher is the publication city.
        assertEquals("Berlin", c.getPubCity());
        assertEquals("Springer", c.getPublisher());
        assertEquals(2002, c.getPubDate().getYear());
        assertEquals("182", c.getPageBegin());
        assertEquals("91", c.getPageEnd());
        String pubMed = c.toPubMedCentral();
        // The source joins the book title and the part of the proceedings name before its colon,
        // and the days "Apr 3-5" are written as 2002/04/03-05.
        assertContains(pubMed, "<source>Genetic programming:EuroGP 2002</source>", "<conf-date>2002/04/03-05</conf-date>",
                       "<conf-loc><city>Kinsdale</city><country>Ireland</country></conf-loc>");
        assertFalse(pubMed.contains("<title"), pubMed);
    }

    @Test
    void proceedings() {
        ProceedingElement p = parse("5. Harnden P, Joffe JK, Jones WG, editors. Germ cell tumours V. Proceedings of the 5th"
                + " Germ Cell Tumour Conference; 2001 Sep 13-15; Leeds, UK. New York: Springer; 2002.",
                BaseElement.Type.PROCEEDING);
        assertEquals(5, p.getIndex());
        assertEquals(3, p.getAuthors().size());
        assertEquals(Authors.Status.EDITOR, p.getAuthors().getPersonalAuthors().get(2).getStatus());
        assertEquals("Germ cell tumours V", p.getTitle().getTitle());
        assertEquals("5th", p.getConfNumber());
        assertEquals("Germ Cell Tumour Conference", p.getConfName());
        // "2001 Sep 13-15" yields both ends of the range as ISO dates.
        assertArrayEquals(new String[] {"20010913", "20010915"}, p.getDate().getIsoDates());
        assertEquals("Leeds", p.getCity());
        assertEquals("UK", p.getCountry());
        assertEquals("New York", p.getPublisherCity());
        assertEquals("Springer", p.getPublisher());
        assertEquals(2002, p.getPubDate().getYear());
        assertContains(p.toXml(), "<proceeding><index>5</index>");
        assertContains(p.toPubMedCentral(), "<ref id=\"R5\"><nlm-citation citation-type=\"confproc\">",
                       "<conf-date>2001/09/13-15</conf-date>", "<conf-loc><city>Leeds</city><country>UK</country></conf-loc>");
    }

    @Test
    void dissertation() {
        DissertationElement d = parse("6. Borkowski MM. Infant sleep and feeding: a telephone survey of Hispanic Americans"
                + " [dissertation]. Mount Pleasant (MI): Central Michigan University; 2002.",
                BaseElement.Type.DISSERTATION);
        assertEquals(6, d.getIndex());
        assertEquals("Borkowski", d.getAuthors().getPersonalAuthors().get(0).getSurname());
        assertEquals("Infant sleep and feeding", d.getTitle().getTitle());
        // The title splits at its colon into title and subtitle, and the "[dissertation]" tag
        // becomes the title type rather than text.
        assertEquals("a telephone survey of Hispanic Americans", d.getTitle().getSubtitle());
        assertEquals(Title.Type.DISSERTATION, d.getTitle().getType());
        assertEquals("Mount Pleasant", d.getCity());
        assertEquals("MI", d.getPlace());
        assertEquals("Central Michigan University", d.getPublisher());
        assertEquals(2002, d.getDate().getYear());
        assertContains(d.toXml(), "<dissertation><index>6</index>");
        assertContains(d.toPubMedCentral(), "<ref id=\"R6\"><nlm-citation citation-type=\"thesis\">");
    }

    @Test
    void internetMonograph() {
        InternetMonographElement m = parse("8. Foley KM, Gelband H, editors. Improving palliative care for cancer [monograph"
                + " on the Internet]. Washington: National Academy Press; 2001 [cited 2002 Jul 9]. Available from:"
                + " http://www.nap.edu/books/0309074029/html/.", BaseElement.Type.INTERNETMONOGRAPH);
        assertEquals("Improving palliative care for cancer", m.getTitle().getTitle());
        assertEquals("Washington", m.getCity());
        assertEquals("National Academy Press", m.getPublisher());
        assertEquals(2001, m.getDate().getYear());
        // The publication year 2001 and the bracketed "cited 2002 Jul 9" date are kept apart.
        assertEquals("20020709", m.getCitedDate().getIsoDates()[0]);
        // The URL is kept whole, with its final slash, and the dot that ends the line is dropped.
        assertEquals("http://www.nap.edu/books/0309074029/html/", m.getAvailableFrom());
    }

    @Test
    void homepage() {
        HomepageElement h = parse("9. Cancer-Pain.org [homepage on the Internet]; c2000 [updated 2002 May 16; cited 2002"
                + " Jul 9]. Available from: http://www.cancer-pain.org/.", BaseElement.Type.HOMEPAGE);
        assertEquals(Title.Type.HOMEPAGE_ON_THE_INTERNET, h.getTitle().getType());
        assertEquals("2000", h.getCopyrightYear());
        assertEquals("20020516", h.getUpdatedDate().getIsoDates()[0]);
        assertEquals("20020709", h.getCitedDate().getIsoDates()[0]);
        assertTrue(h.getAvailableFrom().startsWith("http://www.cancer-pain.org/"));
    }

    @Test
    void unreadableLineIsUnknown() {
        BaseElement u = parse("15. this is not a reference at all", BaseElement.Type.UNKNOWN);
        // The unknown element renders the whole raw line, index included, inside an unknown tag.
        assertEquals("<unknown>15. this is not a reference at all</unknown>", u.toXml());
    }
}
