/*
 * Splits a bibliographic title string into a title, a subtitle and an optional bracketed material
 * type, then writes them as XML fragments whose title element carries a detected language. The
 * constructor turns angle-bracket tags into braces. parseTitle then reads the type from the
 * bracket text and passes the text before the last '[' to setTitle, which cuts it at the first
 * ':', '!', '?' or '.' and keeps that character in subFieldSep. The output methods ask the shared
 * FigureOutLanguage for the language of title plus subtitle on every call.
 */
package ZenneTro;

import br.bireme.fol.FigureOutLanguage;

import java.io.IOException;
import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Title {
    private String title,
                   subtitle;
    private Type type;
    private Pattern pattern;
    private FigureOutLanguage fol;
    /**
     * The character that split title from subtitle, reused by toPubMedCentral and toString to join
     * them again. It stays ' ' when no separator was found.
     */
    private char subFieldSep;
    
    /**
     * The output methods write these names lower-cased, e.g. CD_ROM becomes "cd_rom".
     */
    public enum Type {
        DATABASE_ON_THE_INTERNET,
        HOMEPAGE_ON_THE_INTERNET,
        MONOGRAPH_ON_THE_INTERNET,
        SERIAL_ON_THE_INTERNET,
        CD_ROM,
        MAP,
        VIDEOCASSETTE,
        DISSERTATION,
        LETTER,
        ABSTRACT
    }
    
    /**
     * Both arguments are required. Rewriting "<i>" as "{i}" stops tags in the input from being
     * written as raw elements by the XML methods. For example, "Heart disease: a review [monograph
     * on the internet]" yields title "Heart disease", subtitle "a review", separator ':' and type
     * MONOGRAPH_ON_THE_INTERNET.
     */
    Title(final FigureOutLanguage fol, 
          final String in) throws IOException {
                 
        if (fol == null) throw new NullPointerException();
        if (in == null) throw new NullPointerException();
        
        // Matches '[' and the text up to, but not including, the next ']'. A bracket with no
        // closing ']' matches to the end of the string.
        pattern = Pattern.compile("\\[[^\\]]+");
        
        this.fol = fol;
        subFieldSep = ' ';
        
        parseTitle(in.replaceAll("<([^>]+)>", "\\{$1\\}"));
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getSubtitle() {
        return subtitle;
    }
    
    public Type getType() {
        return type;
    }
    
    /**
     * Writes into a new builder through the package-level overload.
     */
    public String toXml() {
        return toXml(new StringBuilder()).toString();
    }
    
    /**
     * Only the first separator character counts, so in "Vol. 2: Methods" the period, not the
     * colon, starts the subtitle. The separator itself is dropped from both halves. subtitle is
     * assigned only when a separator exists.
     */
    private void setTitle(String title) {
        assert title != null;
         
        int   lPos = 0;
        final int len = title.length();
        subFieldSep = ' ';
        
        for (;lPos < len; lPos++) {
            char auxChar = title.charAt(lPos);
            if ((auxChar == ':') || (auxChar == '!') || 
                (auxChar == '?') || (auxChar == '.')) {
                subFieldSep = auxChar;
                break;
            }
        }
        
        if (lPos == len) {
            this.title = Tools.convertSymbolToEntity(title.trim());
        } else {
            this.title = Tools.convertSymbolToEntity(title.substring(0, lPos).trim());
            subtitle = Tools.convertSymbolToEntity(title.substring(lPos + 1).trim());
        }                
    }
    
    private void setType(Type type) {
        assert type != null;

        this.type = type;
    }
    
    /**
     * Reads the first bracket in the string, while parseTitle cuts at the last one. The match
     * ignores case but needs the exact phrase, and unrecognised text leaves type null.
     */
    private void checkType(String title) {
        assert title != null;
                
        Matcher matcher = pattern.matcher(title);
        String result = null;
        
        if (matcher.find()) {
            result = matcher.group();
            result = result.substring(1);
            
            if (result.compareToIgnoreCase("database on the internet") == 0) {
                setType(Type.DATABASE_ON_THE_INTERNET);
            } else if (result.compareToIgnoreCase("homepage on the internet") == 0) {
                setType(Type.HOMEPAGE_ON_THE_INTERNET);
            } else if (result.compareToIgnoreCase("monograph on the internet") == 0) {
                setType(Type.MONOGRAPH_ON_THE_INTERNET);
            } else if (result.compareToIgnoreCase("serial on the internet") == 0) {
                setType(Type.SERIAL_ON_THE_INTERNET);
            } else if (result.compareToIgnoreCase("cd rom") == 0) {
                setType(Type.CD_ROM);
            } else if (result.compareToIgnoreCase("map") == 0) {
                setType(Type.MAP);
            } else if (result.compareToIgnoreCase("videocassette") == 0) {
                setType(Type.VIDEOCASSETTE);
            } else if (result.compareToIgnoreCase("dissertation") == 0) {
                setType(Type.DISSERTATION);
            } else if (result.compareToIgnoreCase("letter") == 0) {
                setType(Type.LETTER);
            } else if ((result.compareToIgnoreCase("abstract") == 0) ||
                       (result.compareToIgnoreCase("resumo") == 0)) {
                setType(Type.ABSTRACT);
            }
        }
    }
    
    private void parseTitle(String in) { 
        assert in != null;
       
        int lPos = 0;
        
        checkType(in);
 
        // Everything from the last '[' onward is left out of the title, whether or not checkType
        // recognised it.
        lPos = in.lastIndexOf('[');

        if (lPos != -1) {
            setTitle(in.substring(0, lPos).trim());
        } else {
            setTitle(in.trim());
        }  
    }
    
    /**
     * A language-detection IOException is logged and only removes the language attribute. The
     * subtitle is nested inside the title element, and the type follows as its own element.
     * Nothing is written for the title when it is null.
     */
    StringBuilder toXml(final StringBuilder sb) {
        if (sb == null) throw new NullPointerException();
        
        final String tit = getTitle();
        String subTit = getSubtitle();
        final Type typ = getType();
        FigureOutLanguage.LangResult lResult = null;
        
        if (tit != null) {
            subTit = (subTit == null) ? "" : subTit;
            try {
                lResult = fol.getLanguage(new StringReader(tit + " " + subTit));
            } catch (IOException ioe) {
                lResult = null;
                Logger.getLogger(Title.class.getName()).log(Level.SEVERE, null, ioe);
            }
            
            sb.append("<title");
            if (lResult != null) {
                sb.append(" language=\"");
                sb.append(lResult.getLanguage().toLowerCase());
                sb.append("\"");
            }
            sb.append(">");
            sb.append(tit);
            if (!subTit.isEmpty()) {
                sb.append("<subtitle>");
                sb.append(subTit);
                sb.append("</subtitle>");
            }
            sb.append("</title>");
        }
        
        if (typ != null) {
            sb.append("<type>");
            sb.append(typ.toString().toLowerCase());
            sb.append("</type>");
        }
        
        return sb;
    }
    
    /**
     * source names the element, so "article" gives article-title. The type and complement go in
     * brackets inside that element, and the subtitle follows the closing tag after subFieldSep,
     * e.g. <article-title>Heart disease [monograph_on_the_internet]</article-title>:<subtitle>a
     * review</subtitle>. complement may be null, source may not.
     */
    StringBuilder toPubMedCentral(final StringBuilder sb, 
                                  final String source,
                                  final String complement) {
        if (sb == null) throw new NullPointerException();
        if (source == null) throw new NullPointerException();
        
        final String tit = getTitle();
        String subTit = getSubtitle();
        final Type typ = getType();
        FigureOutLanguage.LangResult lResult = null;
        
        if (tit != null) {
            subTit = (subTit == null) ? "" : subTit;
            try {
                lResult = fol.getLanguage(new StringReader(tit + " " + subTit));
            } catch (IOException ioe) {
                lResult = null;
                Logger.getLogger(Title.class.getName()).log(Level.SEVERE, null, ioe);
            }
            
            sb.append("<");
            sb.append(source);
            sb.append("-title");
            if (lResult != null) {
                sb.append(" xml:lang=\"");
                sb.append(lResult.getLanguage().toLowerCase());
                sb.append("\"");
            }
            sb.append(">");            
            sb.append(tit);
            if (typ != null) {
                sb.append(" [");
                sb.append(typ.toString().toLowerCase());
                sb.append("]");
            }
            if (complement != null) {
                sb.append(" [");
                sb.append(complement);
                sb.append("]");                
            }
            sb.append("</");
            sb.append(source);
            sb.append("-title>");       
            if ((subTit != null) && (subTit.length() > 0)) {
                sb.append(subFieldSep);
                sb.append("<subtitle>");
                sb.append(subTit);
                sb.append("</subtitle>");
            }    
        }
                
        return sb;
    }    
    
    /**
     * Joins the parts with no spaces around the separator or the type, e.g. "Heart disease:a
     * review[monograph_on_the_internet]". The type is printed only when a title exists.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        final String tit = getTitle();
        final String subTit = getSubtitle();
        final Type typ = getType();
        
        if (tit != null) {
            sb.append(tit);
            if (subTit != null) {
               sb.append(subFieldSep + subTit);
            }
            if (typ != null) {
               sb.append("[");
               sb.append(typ.toString().toLowerCase());
               sb.append("]");
            }
        }
        
        return sb.toString();
    }
}
