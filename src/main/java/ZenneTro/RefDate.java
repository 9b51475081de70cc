/*
 * Parses a reference date such as "2005 Mar 10-12", "Mar 10-12, 2005" or "10-12 Mar 2005" into a
 * numeric day range, month and year, and writes those numbers back out as ISO-like strings, XML
 * fragments or slash-separated text. parse matches the whole trimmed input against one combined
 * pattern and copies the capture groups that matched into the fields through the setters. The
 * output methods then read the fields and treat zero as "not given". Fields start at zero, clear()
 * returns them there, and parse assigns only the parts it finds.
 */
package ZenneTro;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RefDate {
    /**
     * Four digits starting with 1 or 2, after a word boundary, so 1000–2999 are accepted.
     */
    static final String YEAR = "\\b[12]\\d{3}";
    /**
     * Three-letter month abbreviations in several languages. Only the first letter may be either
     * case, so "Jan" and "jan" match but "JAN" does not. setMonth must map every entry listed
     * here.
     */
    static final String MONTH = "[Jj]an|[Ee]ne|[Ff]ev|[Ff]eb|[Mm]ar|[Aa]br|[Aa]pr|[Mm]ai|[Mm]ay|[Jj]un|[Jj]ul|[Aa]go|[Aa]ug|[Ss]et|[Ss]ep|[Oo]ut|[Oo]ct|[Nn]ov|[Dd]ez|[Dd]ec|[Dd]ic";
    /**
     * Accepts 0–39. The setters' assertions reject only 0, and only when assertions are enabled.
     */
    static final String DAY = "[0-3]?[0-9]";
    /**
     * Year-first form, e.g. "2005", "2005 Mar" or "2005 Mar 10-12". Inside the combined pattern
     * the groups are 2 year, 4 month, 5 begin day and 7 end day.
     */
    static final String REGEXP1 = "(" + YEAR + ")\\s*((" + MONTH + ")\\s*(" + DAY + ")?" +
            "(\\s*[\\-\\x96\\x97]\\s*(" + DAY + "))?)?";
    /**
     * Month-first form "Mar 10-12, 2005", where month, day and the comma before the year are
     * required. The groups are 8 month, 9 begin day, 11 end day and 12 year.
     */
    static final String REGEXP2 = "(" + MONTH + ")\\s+(" + DAY + ")(\\s*[\\-\\x96\\x97]\\s*(" + DAY + "))?\\s*,\\s*(" + YEAR + ")";
    /**
     * Day-first form "10-12 Mar 2005". The groups are 13 begin day, 15 end day, 16 month and 17
     * year.
     */
    static final String REGEXP3 = "(" + DAY + ")(\\s*[\\-\\x96\\x97]\\s*(" + DAY + "))?" +
            "\\s+(" + MONTH + ")\\s+(" + YEAR + ")";
    /**
     * Group 1 wraps all three alternatives, which shifts every inner group number by one. parse
     * depends on these exact numbers, so adding or removing a capturing parenthesis in any
     * sub-pattern means renumbering there.
     */
    static final String REGEXP = "(" + REGEXP1 + "|" + REGEXP2 + "|" + REGEXP3 + ")";
    
    /**
     * Zero in any of these fields means the part was absent. Each output method checks for > 0
     * before writing a day or month.
     */
    private int beginDay, endDay;
    private int month;
    private int year;
    // \\x96 = &ndash; \\x97 = &mdash;
    private Pattern pat = Pattern.compile(REGEXP);
    
    RefDate() {
        clear();
    }
    
    void clear() {
        beginDay = 0;
        endDay = 0;
        month = 0;
        year = 0;
    }
     
    /**
     * Throws IllegalArgumentException for null, or when the trimmed text does not match as a whole
     * (matches(), not find()), so extra words around a date make it fail. The matched alternative
     * is identified by which group is non-null: group 2 exists only for year-first text, group 8
     * only for month-first, and otherwise the day-first groups apply. For example, "2005 Mar
     * 10-12" gives group 2 "2005", group 4 "Mar" (month 3), group 5 "10" and group 7 "12". Fields
     * not assigned keep their earlier values.
     */
    void parse(String date) {
        Matcher matcher = null;
        String aux = null;
       
        if (date == null) 
            throw new IllegalArgumentException();

        aux = date.trim();
        matcher = pat.matcher(aux);
        
        if (matcher.matches()) {
            // 1
            aux = matcher.group(2);
            if (aux != null) {
                // parseInt cannot fail on these groups, since the pattern restricted them to
                // digits.
                setYear(Integer.parseInt(aux));
                aux = matcher.group(4);
                if (aux != null) {
                    setMonth(aux);
                } 
                
                aux = matcher.group(5);
                if (aux != null) {
                    setBeginDay(Integer.parseInt(aux));
                }
                aux = matcher.group(7);
                if (aux != null) {
                    setEndDay(Integer.parseInt(aux));
                }
            } else {
                // 2
                aux = matcher.group(8);
                if (aux != null) {
                    setMonth(aux);
                    aux = matcher.group(9);
                    if (aux != null) {                
                        setBeginDay(Integer.parseInt(aux));
                    }
                    aux = matcher.group(11);
                    if (aux != null) {
                        setEndDay(Integer.parseInt(aux));
                    }
                    aux = matcher.group(12);
                    if (aux != null) {
                        setYear(Integer.parseInt(aux));
                    }
                } else {
                    // 3
                    aux = matcher.group(13);
                    if (aux != null) {
                        setBeginDay(Integer.parseInt(aux));
                    }
                    aux = matcher.group(15);
                    if (aux != null) {
                        setEndDay(Integer.parseInt(aux));
                    }
                    aux = matcher.group(16);
                    if (aux != null) {
                        setMonth(aux);
                    }
                    aux = matcher.group(17);
                    if (aux != null) {
                        setYear(Integer.parseInt(aux));
                    }
                }
            }
        } else {
            throw new IllegalArgumentException(date);
        }
    }
    
    public int getBeginDay() {
        return beginDay;
    }
    
    void setBeginDay(int beginDay) {
        assert beginDay > 0;

        this.beginDay = beginDay;
    }
    
    public int getEndDay() {
        return endDay;
    }
    
    void setEndDay(int endDay) {
        assert endDay > 0;

        this.endDay = endDay;
    }
    
    public int getMonth() {
        return month;
    }
    
    /**
     * Upper-cases the text and maps each listed abbreviation to 1–12, e.g. "Set" becomes "SET",
     * which gives 9. Any other text throws IllegalArgumentException.
     */
    void setMonth(String month) {
        assert month != null;

        String aux = month.toUpperCase();
        
        if ((aux.compareTo("JAN") == 0) || (aux.compareTo("ENE") == 0)) {
            this.month = 1;
        } else if ((aux.compareTo("FEV") == 0) || (aux.compareTo("FEB") == 0)) {
            this.month = 2;
        } else if (aux.compareTo("MAR") == 0) {
            this.month = 3;
        } else if ((aux.compareTo("ABR") == 0) || (aux.compareTo("APR") == 0)) {
            this.month = 4;
        } else if ((aux.compareTo("MAI") == 0) || (aux.compareTo("MAY") == 0)) {
            this.month = 5;
        } else if (aux.compareTo("JUN") == 0) {
            this.month = 6;
        } else if (aux.compareTo("JUL") == 0) {
            this.month = 7;
        } else if ((aux.compareTo("AGO") == 0) || (aux.compareTo("AUG") == 0)) {
            this.month = 8;
        } else if ((aux.compareTo("SET") == 0) || (aux.compareTo("SEP") == 0)) {
            this.month = 9;
        } else if ((aux.compareTo("OUT") == 0) || (aux.compareTo("OCT") == 0)) {
            this.month = 10;
        } else if (aux.compareTo("NOV") == 0) {
            this.month = 11;
        } else if ((aux.compareTo("DEZ") == 0) || (aux.compareTo("DEC") == 0) || (aux.compareTo("DIC") == 0)) {
            this.month = 12;
        } else {
            throw new IllegalArgumentException();
        }
    }
    
    public int getYear() {
        return year;
    }
    
    void setYear(int year) {
        assert year > 0;

        this.year = year;
    }
    
    /**
     * The <iso> element is always written, and <iso2> only for a day range. For example, "2005 Mar
     * 10-12" gives
     * <date><iso>20050310</iso><iso2>20050312</iso2><beginDay>10</beginDay><endDay>12</endDay><month>03</month><year>2005</year></date>.
     */
    public String toXml() {
        String[] iso = null;
        StringBuilder sb = new StringBuilder();
        
        iso = getIsoDates();
        sb.append("<date>");
        sb.append("<iso>");
        sb.append(iso[0]);
        sb.append("</iso>");
        if (iso[1] != null) {
            sb.append("<iso2>");
            sb.append(iso[1]);
            sb.append("</iso2>");
        }
        if (beginDay > 0) {
            sb.append("<beginDay>");
            sb.append(String.format("%1$02d", beginDay));
            sb.append("</beginDay>");
        }
        if (endDay > 0) {
            sb.append("<endDay>");
            sb.append(String.format("%1$02d", endDay));
            sb.append("</endDay>");
        }
        if (month > 0) {
            sb.append("<month>");
            sb.append(String.format("%1$02d", month));
            sb.append("</month>");
        }
        if (year > 0) {
            sb.append("<year>");
            sb.append(String.format("%1$04d", year));
            sb.append("</year>");
        }
        sb.append("</date>");
        
        return sb.toString();
    }
    
    /**
     * Appends to the caller's builder instead of returning a string. A day range is written inside
     * a single day element as "10-12".
     */
    public void toPubMedCentral(StringBuilder sb) {
        if (sb == null) throw new IllegalArgumentException();
        
        if (year > 0) {
            sb.append("<year>");
            sb.append(String.format("%1$04d", year));
            sb.append("</year>");        
        }
     
        if (month > 0) {
            sb.append("<month>");
            sb.append(String.format("%1$02d", month));
            sb.append("</month>");        
        }
        
        if (beginDay > 0) {
            sb.append("<day>");
            sb.append(String.format("%1$02d", beginDay));
            if (endDay > 0) {
                sb.append(String.format("-%1$02d", endDay));
            }
            sb.append("</day>");
        }                   
    }
   
    /**
     * Missing parts are zero-padded rather than left out, so a bare "2005" gives "20050000". The
     * second entry is null unless an end day exists, and it reuses the same year and month.
     */
    public String [] getIsoDates() {
        String [] ret = new String[2];
        
        ret[0] = String.format("%1$04d%2$02d%3$02d", year, month, beginDay);
        if (endDay > 0) {
            ret[1] = String.format("%1$04d%2$02d%3$02d", year, month, endDay);
        } else {
            ret[1] = null;
        }
        
        return ret;
    }
        
    @Override
    public String toString() {
        // The year is always printed, even when it is zero ("0000"). The day is printed only when
        // a month is known, and the end day only when a begin day is, e.g. "2005/03/10-12".
        StringBuilder sb = new StringBuilder();

        sb.append(String.format("%04d", year));
        if (month > 0) {
            sb.append(String.format("/%02d", month));
            if (beginDay > 0) {
                sb.append(String.format("/%02d", beginDay));
                if (endDay > 0) {
                    sb.append(String.format("-%02d", endDay));
                }
            }
        }
        
        return sb.toString();
    }
}
