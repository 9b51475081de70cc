/*
 * Extracts the author list from the front of a bibliographic reference string and renders it as
 * XML, PubMed Central markup or plain text. parseAuthors calls getSentence to locate the author
 * sentence, which runs after an optional index number up to the first period followed by a digit
 * or capital letter. parse then splits that text on commas and semicolons outside parentheses.
 * Each token is tried first as a role word by addFunction, then as a personal name by
 * isPersonalAuthor2 and addPersonalAuthor, otherwise as an institution or one of its departments.
 * Results pile up in the two author lists, the anotherAuthors flag and beginPos/endPos, which
 * persist between calls until clear() resets them, and the output methods only read that state.
 */
package ZenneTro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An instance is stateful and parseAuthors does not reset it, so call clear() before parsing an
 * unrelated reference; otherwise authors and the anotherAuthors flag from earlier calls remain and
 * show up in every output method.
 */
public class Authors {

    /**
     * Role of an author; a null status is treated as AUTHOR by toPubMedCentral and is simply
     * omitted by toXml and toString.
     */
    public enum Status {
        AUTHOR, EDITOR, INVENTOR, ASSIGNEE, COMPILER, ORGANIZER
    };

    /**
     * Common base holding the role, which is set during parsing by addFunction and setAll and
     * stays null otherwise.
     */
    private class RootAuthor {

        private Status status;

        void setStatus(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }

    }

    /**
     * A person split into firstname, taken from the initials part of the token, and surname, each
     * null until its setter runs.
     */
    public class PersonalAuthor extends RootAuthor {

        //----------  Attributes  ----------
        private String firstname;
        private String surname;

        //----------  Methods  ----------
        public PersonalAuthor() {}

        /**
         *	Returns Author's firstname
         *	@return The firstname if possible or null
         */
        public String getFirstname() {

            return firstname;

        }

        /**
         *	set Author's firstname
         */
        void setFirstname(String firstname) {

            assert(firstname != null);
            this.firstname = Tools.convertSymbolToEntity(firstname);

        }

        /**
         *	Returns the author's surname(last surname or both surnames)
         *	@return The surname if possible or null
         */
        public String getSurname() {

            return surname;

        }

        /**
         *	set Author's surname
         */
        void setSurname(String surname) {

            assert(surname != null);
            this.surname = Tools.convertSymbolToEntity(surname);

        }

        /**
         *	Returns a String with the firstname and/or the surname
         */
        @Override
        public String toString() {

            // Returns whichever part is present, joined by one space when both are: firstname "J"
            // and surname "Smith" give "J Smith"; with both null it returns null.
            return (firstname == null) ? surname : (surname == null) ? firstname : firstname + " " + surname;
        }

    }

    /**
     * An organisation name plus optional sub-units; parse fills the departments from the
     * comma-separated tokens that follow the name within the same semicolon-delimited group.
     */
    public class InstitutionalAuthor extends RootAuthor {

        //----------  Attributes  ----------

        private String name;

        /**
         * Stays null until the first addDepartment call, so readers must null-check it, as
         * toString, toXml and toPubMedCentral do.
         */
        private List<String> departments;

        //----------  Methods  ----------
        public InstitutionalAuthor() {}

        /**
         *	Returns Author's name
         *	@return String
         */
        public String getName() {

            return name;

        }

        /**
         *	set Author's name
         */
        void setName(String name) {

            assert(name != null);
            this.name = Tools.convertSymbolToEntity(name);

        }

        /**
         *	Returns the author's subgroups (departments)
         *	@return List<String>
         */
        public List<String> getDepartments() {

            return departments;

        }

        /**
         *	add the author's department
         */
        void addDepartment(String department) {

            assert(department != null);
            if (departments == null) {
                departments = new ArrayList<String>();
            }
            departments.add(Tools.convertSymbolToEntity(department));

        }

        /**
         *	Returns a String with the name and the departments
         */
        @Override
        public String toString() {

            // Name followed by each department after a slash: name "University" with departments
            // "Dept A" and "Lab B" gives "University/Dept A/Lab B".
            StringBuilder sb = new StringBuilder();

            sb.append(name);
            if (departments != null) {
                for (String dep: departments) {
                    sb.append("/");
                    sb.append(dep);
                }
            }

            return sb.toString();
        }

    }

    //----------  Constants  ----------

    private static final String INDEX = "\\s*\\d{1,3}\\s*[\\.-]\\s*";
    /**
     * Marks the end of the author sentence: a period, optional whitespace, then a digit or an
     * uppercase letter from the listed ranges; getSentence ends the sentence just before that
     * period. INDEX above matches a reference number such as "12. " or " 3 - ", whitespace
     * included.
     */
    private static final String SENTENCE = "\\.\\s*[0-9A-Z\u00C0-\u00DC]";

    /**
     * The three *1 patterns are searched with find over the whole author sentence and each needs a
     * trailing comma, period or semicolon; BEGIN allows a short word of up to nine characters
     * before the capitalised surname, MIDDLE places it between surname and capital initials, and
     * END after the initials.
     */
    private static final String PERSONALREGBEGIN1 = "(([A-Za-z\u00C0-\u00DC\u00E0-\u00FC0-9\u00AA\u00B0\u00BA\']{1,9}\\s+)?[A-Z\u00C0-\u00DC][A-Za-z\u00C0-\u00DC\u00E0-\u00FC\\-\u0096\u0097\u00AA\u00B0\u00BA\']+)(\\s+([A-Z\u00C0-\u00DC]+))?[\\,\\.\\;]";
    private static final String PERSONALREGMIDDLE1 = "([A-Z\u00C0-\u00DC][A-Za-z\u00C0-\u00DC\u00E0-\u00FC\\-\u0096\u0097\u00AA\u00B0\u00BA\']+\\s+[A-Za-z\u00C0-\u00DC\u00E0-\u00FC0-9\u00AA\u00B0\u00BA\']{1,9})\\s+([A-Z\u00C0-\u00DC]+)[\\,\\.\\;]";
    private static final String PERSONALREGEND1 = "([A-Z\u00C0-\u00DC][A-Za-z\u00C0-\u00DC\u00E0-\u00FC\\-\u0096\u0097\u00AA\u00B0\u00BA\']+)\\s+([A-Z\u00C0-\u00DC]+)\\s+([A-Za-z\u00C0-\u00DC\u00E0-\u00FC0-9\u00AA\u00B0\u00BA\']{1,9})[\\,\\.\\;]";
    /**
     * The *2 patterns must match a whole trimmed token with no terminator. TWO is a bare
     * capitalised surname with optional capital initials, while BEGIN2, MIDDLE2 and END2 mirror
     * the *1 layouts. addPersonalAuthor reads fixed group numbers from each, so changing a
     * pattern's parentheses means updating the groups read there.
     */
    private static final String PERSONALREGTWO = "([A-Z\u00C0-\u00DC][A-Za-z\u00C0-\u00DC\u00E0-\u00FC\\-\u0096\u0097]+)(\\s+([A-Z\u00C0-\u00DC]+))?";
    private static final String PERSONALREGBEGIN2 = "(([A-Za-z\u00C0-\u00DC\u00E0-\u00FC0-9\u00AA\u00B0\u00BA\']{1,9}\\s+)?[A-Z\u00C0-\u00DC][A-Za-z\u00C0-\u00DC\u00E0-\u00FC\\-\u0096\u0097\u00AA\u00B0\u00BA\']+)(\\s+([A-Z\u00C0-\u00DC]+))?";
    private static final String PERSONALREGMIDDLE2 = "([A-Z\u00C0-\u00DC][A-Za-z\u00C0-\u00DC\u00E0-\u00FC\\-\u0096\u0097\u00AA\u00B0\u00BA\']+\\s+[A-Za-z\u00C0-\u00DC\u00E0-\u00FC0-9\u00AA\u00B0\u00BA\']{1,9})\\s+([A-Z\u00C0-\u00DC]+)";
    private static final String PERSONALREGEND2 = "([A-Z\u00C0-\u00DC][A-Za-z\u00C0-\u00DC\u00E0-\u00FC\\-\u0096\u0097\u00AA\u00B0\u00BA\']+)\\s+([A-Z\u00C0-\u00DC]+)\\s+([A-Za-z\u00C0-\u00DC\u00E0-\u00FC0-9\u00AA\u00B0\u00BA\']{1,9})";
    /**
     * A comma or semicolon, optional whitespace, then a capital; when found,
     * hasInstitutionalAuthor accepts the text without counting words.
     */
    private static final String INSTITUTIONALREGEXP = "[,;]\\s*[A-Z\u00C0-\u00DC]";

    //----------  Properties  ----------

    private List<PersonalAuthor> personalAuthors;
    /**
     * Both author lists keep growing over successive parseAuthors calls; only clear() empties
     * them.
     */
    private List<InstitutionalAuthor> institutionalAuthors;
    /**
     * Set when a token equals "et al"; emitted as other_authors by toXml and as etal by
     * toPubMedCentral.
     */
    private boolean anotherAuthors;

    //----------  Attributes  ----------

    private RootAuthor currentAuthor = null;
    private Pattern indexPat;
    private Pattern sentencePat;
    private Pattern personalPatBegin1;
    private Pattern personalPatMiddle1;
    private Pattern personalPatEnd1;
    private Pattern personalPatTwo;
    private Pattern personalPatBegin2;
    private Pattern personalPatMiddle2;
    private Pattern personalPatEnd2;
    private Pattern institutionalPattern;
    /**
     * Limits of the author sentence in the last parsed string, both inclusive; getSentence sets
     * them, and parseAuthors may then move endPos to a fallback position or to -1 for the caller
     * to read through getEndPos.
     */
    private int beginPos;
    private int endPos;

    //----------  Methods  ----------

    Authors() {

        personalAuthors = new ArrayList<PersonalAuthor>();
        institutionalAuthors = new ArrayList<InstitutionalAuthor>();
        indexPat = Pattern.compile(INDEX);
        sentencePat = Pattern.compile(SENTENCE);
        // Compilation of Personal Author Regular Expressions for first author
        personalPatBegin1 = Pattern.compile(PERSONALREGBEGIN1);
        personalPatMiddle1 = Pattern.compile(PERSONALREGMIDDLE1);
        personalPatEnd1 = Pattern.compile(PERSONALREGEND1);
        // Compilation of Personal Author Regular Expressions for the others authors
        personalPatTwo = Pattern.compile(PERSONALREGTWO);
        personalPatBegin2 = Pattern.compile(PERSONALREGBEGIN2);
        personalPatMiddle2 = Pattern.compile(PERSONALREGMIDDLE2);
        personalPatEnd2 = Pattern.compile(PERSONALREGEND2);
        // Compilation of Institutional Author Regular Expression
        institutionalPattern = Pattern.compile(INSTITUTIONALREGEXP);
        setAnotherAuthors(false);
        beginPos = 0;
        endPos = 0;

    }

    void clear() {

        // Resets all parse state while keeping the compiled patterns, so one instance can be
        // reused across references.
        currentAuthor = null;
        personalAuthors.clear();
        institutionalAuthors.clear();
        setAnotherAuthors(false);
        beginPos = 0;
        endPos = 0;

    }

    /**
     *	Returns the number of analyzed personal and institutional authors
     */
    public int size() {

        return (personalAuthors.size() + institutionalAuthors.size());

    }

    /**
     *	Searches and parses the authors.
     *	@param in	The biblio string to be analyzed
     *	@return this Authors object.
     */
    Authors parseAuthors(String in) {

        // Assumes the reference starts with an index number; see the two-argument form.
        return parseAuthors(in, true);

    }

    /**
     *	Searches and parses the authors.
     *	@param in	The biblio string to be analyzed
     *	@param hasIndexNumber	If the string begins with an index number
     *	@return this Authors object.
     */
    Authors parseAuthors(String in, boolean hasIndexNumber) {

        if (in == null) {
            throw new NullPointerException();
        }

        // Example: "1. Smith J, Doe A. Title" with an index gives beginPos 3 and endPos 16, so
        // parse receives "Smith J, Doe A" without the closing period.
        if (getSentence(in, 0, hasIndexNumber)) {
            if (!parse(in.substring(beginPos, endPos + 1))) {
                // Parse failed
                endPos = in.indexOf('.', beginPos);
                int auxPos = in.indexOf('-', beginPos);
                if (auxPos != -1) {
                    endPos = (endPos == -1) ? auxPos: Math.min(auxPos, endPos);
                }
            }
        }
        else {
            // -1 signals that no author sentence was found; beginPos keeps whatever getSentence
            // stored.
            endPos = -1;
        }
        return this;
    }

    int getBeginPos() {

        return beginPos;

    }

    int getEndPos() {

        return endPos;

    }

    /**
     *	Returns the list of personal authors
     *	@return List<PersonalAuthor>
     */
    public List<PersonalAuthor> getPersonalAuthors() {

        // The internal list itself is returned, so changes made by callers affect later output.
        return personalAuthors;

    }

    /**
     *	Add a personal author to the list
     *	@param personalAuthor
     */
    void addPersonalAuthor(PersonalAuthor personalAuthor) {

        assert(personalAuthor != null);
        personalAuthors.add(personalAuthor);

    }

    /**
     *	Returns the list of institutional authors
     *	@return List<InstitutionalAuthor>
     */
    public List<InstitutionalAuthor> getInstitutionalAuthors() {

        return institutionalAuthors;

    }

    /**
     *	Add a institutional author to the list
     *	@param institutionalAuthor
     */
    void addInstitutionalAuthor(InstitutionalAuthor institutionalAuthor) {

        assert(institutionalAuthor != null);
        institutionalAuthors.add(institutionalAuthor);

    }

    public boolean haveAuthors() {

        return ((personalAuthors.size() + institutionalAuthors.size()) > 0);

    }

    /**
     *	<p>
     *		Returns anotherAuthors
     *	<p>
     *		There is a set of authors but not all of them were written
     *	@return boolean anotherAuthors
     */
    public boolean haveAnotherAuthors() {

        return anotherAuthors;

    }

    /**
     *	<p>
     *		Set anotherAuthors
     *	<p>
     *		There is a set of authors but not all of them were written
     */
    void setAnotherAuthors(boolean anotherAuthors) {

        this.anotherAuthors = anotherAuthors;

    }

    /**
     *	Returns true if the string contains a personal author.
     *	In this case the analyzed string is the first author of the set
     *	@param in The String to analyze
     *	@return boolean
     */
    private boolean hasPersonalAuthor(String in) {

        assert(in != null);

        String aux = in.trim();

        // True if any first-author pattern occurs anywhere in the trimmed text; a name needs a
        // following comma, period or semicolon, so "Smith J, Doe A" matches at "Smith J,".
        return (personalPatBegin1.matcher(aux).find() || personalPatMiddle1.matcher(aux).find() || personalPatEnd1.matcher(aux).find());

    }

    /**
     *	Returns true if the whole string can be a personal author
     *	@param in The String to analyze
     *	@return boolean
     */
    private boolean isPersonalAuthor2(String in) {

        assert(in != null);

        String aux = in.trim();

        // Unlike hasPersonalAuthor, each pattern must cover the whole token: "Smith J, Doe A"
        // satisfies hasPersonalAuthor but not this check, which parse applies only to single
        // tokens such as "Smith J".
        return (personalPatTwo.matcher(aux).matches() || personalPatBegin2.matcher(aux).matches() || personalPatMiddle2.matcher(aux).matches() || personalPatEnd2.matcher(aux).matches());

    }

    /**
     *	Returns true if the string can be an institutional author
     *	@param in  The String to analyze
     *	@return	boolean
     */
    private boolean hasInstitutionalAuthor(String in) {

        assert(in != null);
        boolean ret = true;

        // A comma or semicolon followed by a capital is enough; this test runs on the untrimmed
        // text.
        Matcher matcher = institutionalPattern.matcher(in);

        if (!matcher.find()) {

            // Not matched, counting words beginning with upper and lower case letters
            String[] sElems = in.trim().split(" ");
            int len = sElems.length;
            int lower = 0;
            int upper = 0;

            for (int counter = 0; counter < len; counter++) {
                if (sElems[counter].isEmpty()) {
                    continue;
                }
                if (Character.isLowerCase(sElems[counter].charAt(0))) {
                    lower++;
                }
                else {
                    upper++;
                }
            }

            // Ties fail, so an empty or blank string, which yields 0 and 0, is not taken as an
            // institution.
            ret = (lower < upper);

        }
        return ret;

    }

    /**
     * Gives the status to every author of the same kind as currentAuthor that was added during the
     * current parse, from index pAuthorSize or iAuthorSize to the end of the matching list;
     * authors from earlier calls keep their status. Example: with 2 personal authors already
     * stored and Smith and Doe parsed now, "editors" marks indexes 2 and 3.
     */
    private void setAll(Status status, int pAuthorSize, int iAuthorSize) {

        assert(currentAuthor != null);
        assert(status != null);
        assert(pAuthorSize >= 0);
        assert(iAuthorSize >= 0);

        List<? extends RootAuthor> curList = null;
        int begin = 0;
        int end = 0;

        if (currentAuthor instanceof PersonalAuthor) {
            curList = personalAuthors;
            begin = pAuthorSize;
        }
        else {
            curList = institutionalAuthors;
            begin = iAuthorSize;
        }

        end = curList.size() - 1;

        for (int index = begin; index <= end; index++) {
            curList.get(index).setStatus(status);
        }

    }

    /**
     * Recognises role and et al tokens and returns true when the token was consumed, so parse does
     * not also record it as an author. Because parse drops periods, "et al." arrives here as "et
     * al".
     */
    private boolean addFunction(String in, int pAuthorSize, int iAuthorSize) {

        assert(in != null);
        assert(pAuthorSize >= 0);
        assert(iAuthorSize >= 0);

        boolean ret = false;

        if (in.compareTo("et al") == 0) {
            setAnotherAuthors(true);
            ret = true;
        }
        else
            if (in.startsWith("editor")) {
            // Plural forms, in English or in the listed alternative spelling, apply the role to
            // the whole group through setAll; any other word starting with the prefix, such as
            // "editor" or "editora", applies it only to the most recent author.
            if (in.compareTo("editors") == 0 || in.compareTo("editores") == 0) {
                setAll(Status.EDITOR, pAuthorSize, iAuthorSize);
            }
            else {
                // Relies on an earlier token, in this parse or a previous one, having set
                // currentAuthor, which is null after construction or clear().
                currentAuthor.setStatus(Status.EDITOR);
            }
            ret = true;
        }
        else
            if (in.startsWith("inventor")) {
            if (in.compareTo("inventors") == 0 || in.compareTo("inventores") == 0) {
                setAll(Status.INVENTOR, pAuthorSize, iAuthorSize);
            }
            else {
                currentAuthor.setStatus(Status.INVENTOR);
            }
            ret = true;
        }
        else
            if (in.startsWith("assignee")) {
            // Only the English plural counts as a group here.
            if (in.compareTo("assignees") == 0) {
                setAll(Status.ASSIGNEE, pAuthorSize, iAuthorSize);
            }
            else {
                currentAuthor.setStatus(Status.ASSIGNEE);
            }
            ret = true;
        }
        else
            if (in.startsWith("organiz")) {
            if (in.compareTo("organizers") == 0 || in.compareTo("organizadores") == 0) {
                setAll(Status.ORGANIZER, pAuthorSize, iAuthorSize);
            }
            else {
                currentAuthor.setStatus(Status.ORGANIZER);
            }
            ret = true;
        }

        return ret;

    }

    /**
     * Builds one PersonalAuthor from a token that isPersonalAuthor2 accepted, trying the four
     * whole-token patterns in a fixed order and taking the names from the first that matches; the
     * order matters because one token can fit more than one layout.
     */
    private void addPersonalAuthor(String author) {

        assert(author != null);

        // Personal Author
        PersonalAuthor pAuthor = new PersonalAuthor();
        Matcher matcher = null;
        String firstname = null;
        String surname1 = null;
        String surname2 = null;

        matcher = personalPatTwo.matcher(author);

        if (matcher.matches()) {
            // Surname INITIALS
            firstname = matcher.group(3);
            if (firstname != null) {
                pAuthor.setFirstname(firstname);
            }
            surname1 = matcher.group(1);
            if (surname1 != null) {
                pAuthor.setSurname(surname1);
            }
        }
        else {
            matcher = personalPatBegin2.matcher(author);
            if (matcher.matches()) {
                // [particle] Surname INITIALS
                firstname = matcher.group(4);
                if (firstname != null) {
                    pAuthor.setFirstname(firstname);
                }
                surname1 = matcher.group(1);
                if (surname1 != null) {
                    pAuthor.setSurname(surname1);
                }
            }
            else {
                matcher = personalPatMiddle2.matcher(author);
                if (matcher.matches()) {
                    // Surname particle INITIALS
                    firstname = matcher.group(2);
                    if (firstname != null) {
                        pAuthor.setFirstname(firstname);
                    }
                    surname1 = matcher.group(1);
                    if (surname1 != null) {
                        pAuthor.setSurname(surname1);
                    }
                }
                else {
                    matcher = personalPatEnd2.matcher(author);
                    if (matcher.matches()) {
                        // Surname INITIALS particle
                        firstname = matcher.group(2);
                        if (firstname != null) {
                            pAuthor.setFirstname(firstname);
                        }
                        surname1 = matcher.group(1);
                        if (surname1 == null) {
                            surname1 = "";
                        }
                        surname2 = matcher.group(3);
                        if (surname2 != null) {
                            surname1 += " " + surname2;
                        }
                        pAuthor.setSurname(surname1);
                    }
                }
            }
        }

        // Added to the personal author list
        personalAuthors.add(pAuthor);
        currentAuthor = pAuthor;

    }

    /**
     * Splits the author sentence into tokens and records authors; returns false, recording
     * nothing, when the text shows neither a personal nor an institutional author.
     */
    private boolean parse(String in) {

        boolean ret = false;

        if (in == null) {
            throw new NullPointerException();
        }
        String aux = in.trim();
        String aux2 = null;
        char c = 0;
        boolean personal = true;
        boolean ignore = false;
        StringBuilder sb = new StringBuilder();
        int len = aux.length();
        InstitutionalAuthor iAuthor = null;
        // List sizes before this parse, so that setAll only touches authors added now.
        int paSize = personalAuthors.size();
        int iaSize = institutionalAuthors.size();

        if (hasPersonalAuthor(aux) || hasInstitutionalAuthor(aux)) {
            ret = true;
            for (int pos = 0; pos < len; pos++) {
                c = aux.charAt(pos);

                // Periods are dropped everywhere, even inside parentheses, so initials like "J.A."
                // become "JA" and "et al." becomes "et al".
                if (c == '.') {
                    continue;
                }

                // Text between parentheses is discarded together with the parentheses, and commas
                // or semicolons inside them do not split tokens; nesting is not tracked, so the
                // first ')' ends the zone.
                if (c == '(') {
                    // Ignore parentheses zone
                    ignore = true;
                }
                else
                    if (c == ')') {
                    ignore = false;
                }
                else
                    if (!ignore && c == ',') {
                    // A comma closes a token. In personal mode a token that is not a whole
                    // personal name starts an institution and switches personal mode off for the
                    // rest of this parse; after that, the first token of a group names an
                    // institution and later ones become its departments. "Smith J, World Health
                    // Organization, Geneva" gives Smith as a person and the institution with
                    // department "Geneva".
                    aux2 = sb.toString().trim();
                    if (!addFunction(aux2, paSize, iaSize)) {
                        if (personal) {
                            if (isPersonalAuthor2(aux2)) {
                                // Personal Author
                                addPersonalAuthor(aux2);
                            }
                            else {
                                // Institucional Author
                                iAuthor = new InstitutionalAuthor();
                                iAuthor.setName(aux2);
                                currentAuthor = iAuthor;
                                addInstitutionalAuthor(iAuthor);
                                personal = false;
                            }
                        }
                        else {
                            if (iAuthor == null) {
                                iAuthor = new InstitutionalAuthor();
                                iAuthor.setName(aux2);
                                currentAuthor = iAuthor;
                                addInstitutionalAuthor(iAuthor);
                            }
                            else {
                                iAuthor.addDepartment(aux2);
                            }
                        }
                    }
                    sb.setLength(0);
                }
                else
                    if (!ignore && c == ';') {
                    aux2 = sb.toString().trim();
                    if (!addFunction(aux2, paSize, iaSize)) {
                        if (personal) {
                            if (isPersonalAuthor2(aux2)) {
                                // Personal Author
                                addPersonalAuthor(aux2);
                            }
                            else {
                                if (iAuthor == null) {
                                    // Institucional Author
                                    iAuthor = new InstitutionalAuthor();
                                    iAuthor.setName(aux2);
                                    currentAuthor = iAuthor;
                                    personal = false;
                                    addInstitutionalAuthor(iAuthor);
                                }
                                else {
                                    iAuthor.addDepartment(aux2);
                                }
                            }
                        }
                        else {
                            if (iAuthor == null) {
                                // Institucional Author
                                iAuthor = new InstitutionalAuthor();
                                iAuthor.setName(aux2);
                                currentAuthor = iAuthor;
                                addInstitutionalAuthor(iAuthor);
                            }
                            else {
                                iAuthor.addDepartment(aux2);
                            }
                        }
                    }
                    // Ending the group here makes the next institutional token a new institution:
                    // "World Health Organization, Geneva; United Nations" yields two institutions,
                    // the first with department "Geneva".
                    iAuthor = null;
                    sb.setLength(0);
                }
                else
                    if (!ignore) {
                    sb.append(c);
                }
            }
            // The text after the last separator is handled the same way; with no separators at
            // all, the whole sentence is the only token.
            aux2 = sb.toString().trim();
            if (!addFunction(aux2, paSize, iaSize)) {
                if (personal) {
                    if (isPersonalAuthor2(aux2)) {
                        // Personal Author
                        addPersonalAuthor(aux2);
                    }
                    else {
                        if (iAuthor == null) {
                            // Institucional Author
                            iAuthor = new InstitutionalAuthor();
                            iAuthor.setName(aux2);
                        }
                        else {
                            iAuthor.addDepartment(aux2);
                        }
                        addInstitutionalAuthor(iAuthor);
                    }
                }
                else {
                    if (iAuthor == null) {
                        // Institucional Author
                        iAuthor = new InstitutionalAuthor();
                        iAuthor.setName(aux2);
                        addInstitutionalAuthor(iAuthor);
                    }
                    else {
                        iAuthor.addDepartment(aux2);
                    }
                }
            }
        }
        return ret;

    }

    /**
     *	<p>
     *		Searches the authors sentence. 
     *	<p>
     *		beginPos and endPos are the substring
     *		limits of the sentence
     *	@param in	The biblio string to be processed
     *	@param initPos	Begin cursor position
     *	@param hasIndexNum	If the string begins with an index number
     *	@return true if a non-empty sentence was found
     */
    boolean getSentence(String in, int initPos, boolean hasIndexNum) {

        assert(in != null);
        assert(initPos >= 0);

        Matcher matcherIndex = indexPat.matcher(in);
        Matcher matcherSentence = sentencePat.matcher(in);
        int myBegin = -1;
        int myEnd = -1;

        if (hasIndexNum) {
            // find searches from initPos onward, so the index number need not sit exactly at
            // initPos; the sentence starts right after the number and its surrounding whitespace,
            // and if no number is found myBegin stays -1.
            if (matcherIndex.find(initPos)) {
                myBegin = matcherIndex.end();
            }
        }
        else {
            myBegin = initPos;
        }
        if (myBegin >= 0 && matcherSentence.find(myBegin)) {
            // endPos is the character just before the period, so the period is excluded and the
            // range is inclusive.
            myEnd = matcherSentence.start() - 1;
        }
        beginPos = myBegin;
        endPos = myEnd;

        // False when no index or sentence end was found, leaving -1, and also when the range holds
        // fewer than two characters.
        return (endPos > beginPos);

    }

    /**
     *	Returns the xml authors representation
     *	@return String
     */
    public String toXml(boolean isIn) {

        StringBuilder sb = new StringBuilder();
        List<String> dList = null;
        String aux = null;
        Status status = null;

        // Personal authors come first, then institutional ones, then the other_authors marker;
        // isIn only switches the element names to their In variants, and values are appended
        // exactly as the setters stored them.
        for (PersonalAuthor pAut: getPersonalAuthors()) {
            if (isIn) {
                sb.append("<personalAuthorIn>");
            }
            else {
                sb.append("<personalAuthor>");
            }

            aux = pAut.getFirstname();
            if (aux != null) {
                sb.append("<firstName>");
                sb.append(aux);
                sb.append("</firstName>");
            }

            aux = pAut.getSurname();
            if (aux != null) {
                sb.append("<surname>");
                sb.append(aux);
                sb.append("</surname>");
            }

            status = pAut.getStatus();
            if (status != null) {
                sb.append("<status>");
                sb.append(status);
                sb.append("</status>");
            }

            if (isIn) {
                sb.append("</personalAuthorIn>");
            }
            else {
                sb.append("</personalAuthor>");
            }
        }

        for (InstitutionalAuthor iAut: getInstitutionalAuthors()) {
            if (isIn) {
                sb.append("<institutionalAuthorIn>");
            }
            else {
                sb.append("<institutionalAuthor>");
            }

            sb.append("<name>");
            sb.append(iAut.getName());
            sb.append("</name>");

            dList = iAut.getDepartments();
            if (dList != null) {
                for (String dep: dList) {
                    sb.append("<department>");
                    sb.append(dep);
                    sb.append("</department>");
                }
            }

            status = iAut.getStatus();
            if (status != null) {
                sb.append("<status>");
                sb.append(status);
                sb.append("</status>");
            }

            if (isIn) {
                sb.append("</institutionalAuthorIn>");
            }
            else {
                sb.append("</institutionalAuthor>");
            }
        }

        if (haveAnotherAuthors()) {
            if (isIn) {
                sb.append("<other_authorsIn/>");
            }
            else {
                sb.append("<other_authors/>");
            }
        }
        return sb.toString();

    }

    /**
     *	Returns the representation of the Authors in the PubMedCentral Dtd
     *	@param sb	StringBuilder to accumulate the information
     */
    public void toPubMedCentral(StringBuilder sb) {

        List<String> dList = null;
        String aux = null;
        Status status = null;

        // Putting authors into a Map grouped by status
        Map<Status, List<PersonalAuthor>> pAuthors = new HashMap<Status, List<PersonalAuthor>>();
        Map<Status, List<InstitutionalAuthor>> iAuthors = new HashMap<Status, List<InstitutionalAuthor>>();
        List<PersonalAuthor> auxPList = null;
        List<InstitutionalAuthor> auxIList = null;

        if (sb == null) {
            throw new IllegalArgumentException();
        }

        // Authors without a status are grouped as AUTHOR, and within a group the parse order is
        // kept.
        if (personalAuthors != null && personalAuthors.size() > 0) {
            for (PersonalAuthor pAut: personalAuthors) {
                status = pAut.getStatus();
                if (status == null) {
                    status = Status.AUTHOR;
                }
                auxPList = pAuthors.get(status);
                if (auxPList == null) {
                    auxPList = new ArrayList<PersonalAuthor>();
                    pAuthors.put(status, auxPList);
                }
                auxPList.add(pAut);
            }
        }

        if (institutionalAuthors != null && institutionalAuthors.size() > 0) {
            for (InstitutionalAuthor iAut: institutionalAuthors) {
                status = iAut.getStatus();
                if (status == null) {
                    status = Status.AUTHOR;
                }
                auxIList = iAuthors.get(status);
                if (auxIList == null) {
                    auxIList = new ArrayList<InstitutionalAuthor>();
                    iAuthors.put(status, auxIList);
                }
                auxIList.add(iAut);
            }
        }

        // Putting personal authors
        for (Map.Entry<Status, List<PersonalAuthor>> entry: pAuthors.entrySet()) {
            // HashMap iteration order is unspecified, so the order of the groups for different
            // roles is not tied to the parse order.
            status = entry.getKey();
            sb.append("<person-group person-group-type=\"");
            // The type is the lowercased role name, so EDITOR gives person-group-type="editor".
            sb.append(status.toString().toLowerCase());
            sb.append("\">");
            for (PersonalAuthor pAut: entry.getValue()) {
                sb.append("<name>");

                aux = pAut.getSurname();
                if (aux != null) {
                    sb.append("<surname>");
                    sb.append(aux);
                    sb.append("</surname>");
                }

                aux = pAut.getFirstname();
                if (aux != null) {
                    sb.append("<given-names>");
                    sb.append(aux);
                    sb.append("</given-names>");
                }

                sb.append("</name>");
            }
            // The etal marker goes only into the AUTHOR group, and only when such a group exists.
            if (status == Status.AUTHOR && haveAnotherAuthors()) {
                sb.append("<etal/>");
            }
            sb.append("</person-group>");
        }

        // Putting Institutional Authors
        for (Map.Entry<Status, List<InstitutionalAuthor>> entry: iAuthors.entrySet()) {
            status = entry.getKey();
            sb.append("<collab collab-type=\"");
            sb.append(status.toString().toLowerCase());
            sb.append("\">");
            for (InstitutionalAuthor iAut: entry.getValue()) {
                // All institutions of one role share a single collab element; each name is
                // followed by its departments, each after a period, as in "World Health
                // Organization.Geneva".
                sb.append(iAut.getName());

                dList = iAut.getDepartments();
                if (dList != null) {
                    for (String dep: dList) {
                        sb.append(".");
                        sb.append(dep);
                    }
                }
            }
            sb.append("</collab>");
        }

    }

    /**
     *	Returns the string representation of the Authors
     *	@return String
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        String aux = null;
        Status status = null;
        boolean first = true;

        // Example: Smith J with status EDITOR and Doe A with none give "Smith J, EDITOR, Doe A.";
        // institutions follow, separated by ';', with their departments after ','.
        for (PersonalAuthor pAut: personalAuthors) {
            if (first) {
                first = false;
            }
            else {
                sb.append(", ");
            }
            aux = pAut.getSurname();
            if (aux != null) {
                sb.append(aux);
            }
            aux = pAut.getFirstname();
            if (aux != null) {
                sb.append(" ");
                sb.append(aux);
            }
            status = pAut.getStatus();
            if (status != null) {
                sb.append(", ");
                sb.append(status);
            }
        }

        for (InstitutionalAuthor iAut: institutionalAuthors) {
            if (first) {
                first = false;
            }
            else {
                sb.append(";");
            }
            sb.append(iAut.getName());

            if (iAut.getDepartments() != null) {
                for (String dep: iAut.getDepartments()) {
                    sb.append(",");
                    sb.append(dep);
                }
            }

            status = iAut.getStatus();
            if (status != null) {
                sb.append(", ");
                sb.append(status);
            }
        }

        // The closing period is added only when at least one author was written, so with no
        // authors the result is an empty string.
        if (!first) {
            sb.append(".");
        }

        return sb.toString();

    }

}
