/*
 * Guesses whether a text is Portuguese, Spanish or English by scoring each whitespace-separated
 * token against per-language stop-word sets and character patterns. The uctab field initializer
 * parses DEF_ANSI_UC_TAB into the array that toUpperCase uses to normalise each token before set
 * lookup. The constructor fills the three upper-cased stop-word sets and compiles the three
 * patterns. parse counts, per language, the tokens that hit either test and returns the language
 * whose count is strictly higher than both others, or UNKNOWN. main is a command-line probe that
 * prints character codes before calling parse.
 */
package ZenneTro;

import java.util.HashSet;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class tries to guess a given text's language.
 * It currently supports portuguese, spanish and english languages.
 */
public class DocLanguage {
	/**
	 * Values returned by parse; UNKNOWN covers empty input and any tie for the highest count.
	 */
	public enum language {UNKNOWN, PORTUGUESE, SPANISH, ENGLISH}; 
	
	/**
	 * RE to catch portuguese chars with diacritics as Ã, Õ, ã, ç and õ
	 */
	private static final String PTREGEXP = "\\xC3|\\xD5|\\xE3|\\xE7|\\xF5";
	/**
	 * RE to catch english words with the letters th or w.
	 */
	private static final String ENREGEXP = "th|w";
	/**
	 * RE to catch spanish chars as Ñ or ñ
	 */
	private static final String SPREGEXP = "\\xD1|\\xF1";
	/**
	 * portuguese stop words
	 */
	private HashSet<String> ptSet;
	/**
	 * spanish stop words
	 */
	private HashSet<String> spSet;
	/**
	 * english stop words
	 */
	private HashSet<String> enSet;
	
	/**
	 * Compiled once in the constructor from the three constant expressions and reused for every
	 * token; each parse step creates a fresh matcher, so no match state carries over between
	 * tokens.
	 */
	private Pattern ptPat, spPat, enPat;
	
	/**
	 * an very useful table which converts extended ANSI characters to upper
	 * case equivalents without diacritics (eg. à to A...)
	 */
	private int[] uctab = readUcTab();
	
	/**
	 * do the needed initializations 
	 */
	public DocLanguage() {
		// creating the stopword sets
		ptSet = new HashSet<String>();
		spSet = new HashSet<String>();
		enSet = new HashSet<String>();
		
		// creating the REs
		ptPat = Pattern.compile(PTREGEXP);
		spPat = Pattern.compile(SPREGEXP);
		enPat = Pattern.compile(ENREGEXP);
		
		// adding upper case stop-words to proper sets
		for(String str : DEFAULT_PORTUGUESE_STOPWORDS)
			ptSet.add(str.toUpperCase());
		
		// Lookups in parse use the table-upper-cased token, so each stored word must be upper
		// case; as with the Portuguese loop, every entry goes through String.toUpperCase, and a
		// word listed twice is stored once by the set.
		for(String str : DEFAULT_SPANISH_STOPWORDS)
			spSet.add(str.toUpperCase());
		
		for(String str : DEFAULT_ENGLISH_STOPWORDS)
			enSet.add(str.toUpperCase());
	}
	
	/**
	 * Reads string into an integer array for quick and dirty lower to upper translation
	 * of extended ANSI characters.
	 * 
	 * @return the translation table
	 */
	private int[] readUcTab() {
		// One slot per char value from 0 to 255, so toUpperCase can index it directly with any
		// char below 256; slots the table string does not fill stay 0.
		int[] ret = new int[256];
		// Tokens are whitespace-separated decimal numbers; leading zeros are allowed, so "008"
		// reads as 8.
		Scanner scan = new Scanner(DEF_ANSI_UC_TAB).useDelimiter("\\s+");
		int index = 0;
		// Reading stops at the end of the string or at the first token that is not an integer;
		// index grows by one per value, so a string with more than 256 numbers would throw
		// ArrayIndexOutOfBoundsException.
		while(scan.hasNextInt()) {
			ret[index] = scan.nextInt();
			index++;		
		}
		return ret;
	}
	
	/**
	 * Maps each char below 256 through uctab and copies every higher char unchanged, giving the
	 * form looked up in the stop-word sets; unlike String.toUpperCase it works char by char with
	 * no locale, and the result always has the same length as the input.
	 */
	private String toUpperCase(String in) {
		// Checked only when assertions are enabled; parse never passes null because it rejects
		// null input before calling this.
		assert(in != null);
		StringBuilder sbuilder = new StringBuilder();
		for(int len = in.length(), counter = 0; counter < len; counter++) {
			char ch = in.charAt(counter);
			// characters outside the table are kept unchanged
			sbuilder.append(ch < uctab.length ? (char)uctab[ch] : ch);
		}

		return sbuilder.toString();
	}
	
	/**
	 * Counts how many tokens look Portuguese, English or Spanish and returns the strict winner. A
	 * token adds one to a language when its table-upper-cased form is in that language's stop-word
	 * set or its original form contains a match of that language's pattern. One token can
	 * therefore score for several languages, but at most once per language. Example: "de la casa"
	 * gives Portuguese 2 (DE, LA), Spanish 1 (LA) and English 0, so PORTUGUESE.
	 */
	public language parse(String in) {
	String word = null, upWord = null;
	Scanner scan = null;
	language ret = language.UNKNOWN;
	int ptCounter = 0, spCounter = 0, enCounter = 0;
		
		// The explicit check makes null input fail here with a NullPointerException rather than
		// inside Scanner.
		if(in == null)
			throw new NullPointerException();

		// Tokens keep any attached punctuation, so a set lookup succeeds only when the whole token
		// is a stop word, as with "the" but not "the,".
		scan = new Scanner(in).useDelimiter("\\s+");

		while(scan.hasNext()) {
			word = scan.next();
			// The pattern tests below run on word, not upWord, so they are case-sensitive: the
			// English pattern finds only lower-case "th" or "w", so "with" matches it while "WITH"
			// scores only through the set.
			upWord = toUpperCase(word);
			// checking for a match on portuguese
			if(ptSet.contains(upWord) || ptPat.matcher(word).find())
				ptCounter++;
			if(enSet.contains(upWord) || enPat.matcher(word).find())
				enCounter++;
			if(spSet.contains(upWord) || spPat.matcher(word).find())
				spCounter++;
		}
		// Each branch needs a count strictly larger than both others. Any tie at the top therefore
		// leaves UNKNOWN, including all zeros for empty or whitespace-only input. Example:
		// Portuguese 1, English 1, Spanish 0 returns UNKNOWN.
		if(ptCounter > enCounter && ptCounter > spCounter)
			ret = language.PORTUGUESE;
		else if(enCounter > ptCounter && enCounter > spCounter)
			ret = language.ENGLISH;
		else if(spCounter > ptCounter && spCounter > enCounter)
			ret = language.SPANISH;
		
		return ret;
	}
	
	/**
	 * Prints the message to standard error and ends the JVM with exit status 0, so main never gets
	 * past its argument check with a wrong argument count.
	 */
	private static void usage() {
		System.err.println("uage: DocLanguage <String>");
		System.exit(0);
	}
	
	/**
	 * Command-line probe: with exactly one argument it prints each char of the argument with its
	 * numeric code as "(c,code)", then the same for a fixed two-letter string in square brackets.
	 * It then prints whether a fixed pattern occurs in the argument, and finally the language that
	 * parse returns.
	 */
	public static void main(String[] args) {
	DocLanguage doc = new DocLanguage();
		
		if(args.length != 1)
			usage();
		
		for(int counter = 0; counter < args[0].length(); counter++){
			char c = args[0].charAt(counter);
			System.out.print("(" + c + "," + (int) c + ")");
		}
	
		String x = "ab";
				for(int counter = 0; counter < x.length(); counter++){
					char c = x.charAt(counter);
					System.out.print("[" + c + "," + (int) c + "]");
				}
		
		// find() reports whether the literal two-character pattern occurs anywhere in the
		// argument; the line printed is "achou = " followed by true or false.
		Pattern p = Pattern.compile("aí");  
		Matcher m = p.matcher(args[0]);
		System.out.println("achou = " + m.find());
		
		System.out.println("text [" + args[0] + "] language is: " + doc.parse(args[0]));
		
	}
	
	// Default stopwords
	public static final String[] DEFAULT_PORTUGUESE_STOPWORDS = {
    	    "ABAIXO", "ACASO", "ACERCA", "ACIMA", "ACINTE", "ADENTRO", "ADIANTE", "ADREDE",
    	    "AFINAL", "AFORA", "AGORA", "AI", "AINDA", "ALEM", "ALGO", "ALGUEM", "ALGUM",
    	    "ALGUMA", "ALGUMAS", "ALGUNS", "ALGURES", "ALHURES", "ALI", "ALIAS", "AMANHA", 
    	    "AMIUDE", "ANTE", "ANTEONTEM", "ANTES", "AO", "AONDE", "AOS", "APENAS", "APESAR",
    	    "APOS", "AQUELA", "AQUELAS", "AQUELE", "AQUELES", "AQUEM", "AQUI", "AQUILO", "AS",
    	    "ASSAZ", "ASSIM", "ATE", "ATRAS", "ATRAVES", "CA", "CADA", "CEDO", "COM",
    	    "COMIGO", "COMO", "CONOSCO", "CONQUANTO", "CONSIGO", "CONTANTO", "CONTIGO", "CONTRA",
    	    "CONTUDO", "CONVOSCO", "CUJA", "CUJAS", "CUJO", "CUJOS", "DA", "DAQUELA", "DAQUELAS", 
    	    "DAQUELE", "DAQUELES", "DAQUILO", "DAS", "DE", "DEBAIXO", "DEBALDE", "DECERTO", 
    	    "DEFRONTE", "DELA", "DELAS", "DELE", "DELES", "DEMAIS", "DENTRO", "DEPOIS", "DEPRESSA", 
    	    "DESDE", "DESSA", "DESSAS", "DESSE", "DESSES", "DESTA", "DESTAS", "DESTE", "DESTES", 
    	    "DETRAS", "DEVAGAR", "DEVERAS", "DIANTE", "DISSO", "DISTO", "DO", "DONDE", "DOS", "DUM",
    	    "DUMA", "DUMAS", "DUNS", "DURANTE", "EIS", "ELA", "ELAS", "ELE", "ELES", "EM", "EMBAIXO", 
    	    "EMBORA", "ENFIM", "ENQUANTO", "ENTANTO", "ENTAO", "ENTRE", "ENTREMENTES", "ENTRETANTO",
    	    "ESSA", "ESSAS", "ESSE", "ESSES", "ESTA", "ESTAS", "ESTE", "ESTES", "EU", "EXCETO", "FORA",
    	    "HOJE", "INCLUSIVE", "ISSO", "ISTO", "JA", "JAMAIS", "LA", "LAS", "LHE", "LHES", "LO",
    	    "LOGO", "LONGE", "LOS", "MAIS", "MAL", "MAS", "ME", "MEU", "MEUS", "MIM", "MINHA", "MINHAS",
    	    "MUITA", "MUITAS", "MUITO", "MUITOS", "NA", "NADA", "NAO", "NAQUELA", "NAQUELAS", "NAQUELE",
    	    "NAQUELES", "NAQUILO", "NAS", "NELA", "NELAS", "NELE", "NELES", "NEM", "NENHUM", "NENHUMA",
    	    "NENHUMAS", "NENHUNS", "NENHURES", "NESSA", "NESSAS", "NESSE", "NESSES", "NESTA", "NESTAS",
    	    "NESTE", "NESTES", "NINGUEM", "NISSO", "NISTO", "NO", "NOS", "NOSSA", "NOSSAS", "NOSSO", 
    	    "NOSSOS", "NUM", "NUMA", "NUMAS", "NUNCA", "NUNS", "ONDE", "ONTEM", "ORA", "OS", "OU", "OUTRA",
    	    "OUTRAS", "OUTREM", "OUTRO", "OUTRORA", "OUTROS", "PARA", "PELA", "PELAS", "PELO", "PELOS", "PER",
    	    "PERANTE", "PERTO", "POIS", "POR", "POREM", "PORQUANTO", "PORQUE", "PORTANTO", "PORVENTURA", "POUCA",
    	    "POUCAS", "POUCO", "POUCOS", "QUAIS", "QUAL", "QUANDO", "QUASE", "QUE", "QUEM", "QUEM", "QUIACA", 
    	    "SE", "SEM", "SEMPRE", "SEU", "SEU", "SEUS", "SEUS", "SI", "SIM", "SOB", "SOBRE", "SOMENTE", "SUA",
    	    "SUAS", "TALVEZ", "TAMBEM", "TAMPOUCO", "TAO", "TRAS", "TU", "TUA", "TUAS", "TUDO", "UM", "UMA", 
    	    "UMAS", "UNS", "VOS", "VOSSA", "VOSSAS", "VOSSO", "VOSSOS" };
	
		/**
		 * English stop words; several also appear in other lists, e.g. "AS" and "DO" are
		 * Portuguese too and "KG" and "TO" are Spanish too, so such tokens score for both
		 * languages.
		 */
		public static final String[] DEFAULT_ENGLISH_STOPWORDS = {
		"ACCORDINGLY", "AFFECTED", "AFFECTING", "AFFECTS", "AFTER", "AGAIN", "AGAINST", 
		"ALL", "ALMOST", "ALREADY", "ALSO", "ALTHOUGH", "ALWAYS", "AMONG", "AN", "AND", 
		"ANOTHER", "ANY", "ANYONE", "APPARENTLY", "ARE", "ARISE", "AS", "ASIDE", "AT", 
		"AWAY", "BE", "BECAUSE", "BECOME", "BECOMES", "BEEN", "BEFORE", "BEING", 
		"BETWEEN", "BIOL", "BOTH", "BRIEFLY", "BUT", "BY", "CAME", "CAN", "CANNOT", 
		"CERTAIN", "CERTAINLY", "CHEM", "COPYRIGHT", "COULD", "DID", "DIFFERENT", "DO", 
		"DOES", "DONE", "DURING", "EACH", "EFFECT", "EITHER", "ELSE", "ENOUGH", 
		"ESPECIALLY", "ETC", "EVER", "EVERY", "FOLLOWING", "FOR", "FOUND", "FROM", 
		"FURTHER", "GAVE", "GETS", "GIVE", "GIVEN", "GIVING", "GONE", "GOT", "HAD", 
		"HARDLY", "HAS", "HAVE", "HAVING", "HER", "HOW", "HOWEVER", "IF", "IMMEDIATELY", 
		"IMPORTANCE", "IMPORTANT", "IN", "INTO", "IS", "IT", "ITS", "ITSELF", "JUST", 
		"KEEP", "KEPT", "KG", "KM", "KNOWLEDGE", "LARGELY", "LIKE", "MADE", "MAINLY", 
		"MAKE", "MANY", "MAY", "MG", "MIGHT", "ML", "MORE", "MOST", "MOSTLY", "MUCH", 
		"MUG", "MUST", "NEARLY", "NECESSARILY", "NEITHER", "NEXT", "NO", "NONE", "NOR", 
		"NORMALLY", "NOS", "NOT", "NOTED", "NOW", "OBTAIN", "OBTAINED", "OF", "OFTEN", 
		"ON", "ONLY", "OR", "OTHER", "OUGHT", "OUR", "OUT", "OWING", "PARTICULARLY", 
		"PAST", "PERHAPS", "PLEASE", "POORLY", "POSSIBLE", "POSSIBLY", "POTENTIALLY", 
		"PREDOMINANTLY", "PRESENT", "PREVIOUSLY", "PRIMARILY", "PROBABLY", "PROMPT", 
		"PROMPTLY", "QUICKLY", "QUITE", "RATHER", "READILY", "REALLY", "RECENTLY", 
		"REFS", "REGARDLESS", "RELATIVELY", "RESPECTIVELY", "RESULTED", "RESULTING", 
		"RESULTS", "SAID", "SAME", "SEEM", "SEEN", "SEVERAL", "SHOULD", "SHOW", "SHOWED", 
		"SHOWN", "SHOWS", "SIGNIFICANTLY", "SIMILARLY", "SINCE", "SLIGHTLY", "SO", 
		"SOME", "SOMETIME", "SOMEWHAT", "SOMEWHAT", "SOON", "SPECIFICALLY", "STATE", 
		"STATES", "STRONGLY", "SUBSTANTIALLY", "SUCCESSFULLY", "SUCH", "SUFFICIENTLY", 
		"THAN", "THAT", "THE", "THEIR", "THEIRS", "THEM", "THEN", "THERE", "THEREFORE", 
		"THESE", "THEY", "THIS", "THOSE", "THOUGH", "THROUGH", "THROUGHOUT", "TO", "TOO", 
		"TOWARD", "UNDER", "UNTIL", "UPON", "USE", "USED", "USEFULLY", "USEFULLY", 
		"USEFULNESS", "USING", "USUALLY", "VARIOUS", "WAS", "WERE", "WHAT", "WHEN", 
		"WHERE", "WHETHER", "WHICH", "WHILE", "WHO", "WHOSE", "WHY", "WIDELY", "WILL", 
		"WITH", "WITHIN", "WITHOUT", "WOULD", "YET" };
	 
	/**
	 * Spanish stop words, upper-cased in the constructor and compared with whole tokens; words
	 * shared with other lists, such as "LA" with Portuguese and "NOS" with both others, add to
	 * every matching count.
	 */
	public static final String[] DEFAULT_SPANISH_STOPWORDS = { 
		"AL", "ABAJO", "ABS", "ALGUN", "ALGUNA", "ALGUNAS", "ALGUNO", 
		"ALGUNOS", "AMPLEAMOS", "AQUEL", "AQUELLAS", "AQUELLOS", "ARRIBA", 
		"BAJO", "BIEN", "CC", "CIERTA", "CIERTAS", "CIERTO", 
		"CIERTOS", "CIMA", "CM", "CON", "CONSIGUE", 
		"CONSIGUEN", "CONSIGUES", "CUAL", "CUANDO", 
		"DEL", "DONDE", "EC", "ED", "EFECTO", 
		"EG", "EL", "ELLA", "ELLOS", "EMPLEAR", 
		"EN", "ENCIMA", "ENTONCES", "ERAN", "ERES", 
		"ESTABA", "ESTAN", "ESTOY", "ET", "ET AL", 
		"ETC", "FIN", "FUE", "FUERON", "FUIMOS", 
		"GUENO", "HAY", "HACE", "HACEIS", "HACEMOS", 
		"HACEN", "HACER", "HACES", "HAGO", "IE", 
		"INC", "INCL", "INCLUO", "INTENTA", "INTENTAIS", 
		"INTENTAMOS", "INTENTAN", "INTENTAR", "INTENTAS", 
		"INTENTO", "KG", "KM", "LA", "LARGO",
		"LAS", "LB", "LD", "LO", "LOS", 
		"LTD", "MG", "MIENTRAS", "MIO", "ML", 
		"MM", "MO", "MUCHOS", "NOS", "NOSOTROS", 
		"OTRO", "PERO", "PM", "PODRIA", "PODRIAIS", 
		"PODRIAM", "PODRIAMOS", "PODRIAN", "PODRIAS", "PRIMERO", 
		"PT", "PUEDE", "PUEDEN", "PUEDO", "QUIEN", 
		"QUITE", "SABEN", "SI", "SIENDO", "SOLAMENTE", 
		"SOLO", "SU", "SUB", "SUS", "TAMBIEN", 
		"TENEIS", "TENEMOS", "TENER", "TENGO", "TENTAN",
		"TH", "TIENE", "TIENEN", "TO", "TRABAJA", 
		"TRABAJAIS", "TRABAJAMOS", "TRABAJAN", "TRABAJAR", "TRABAJAS", 
		"TRAS", "TUYO", "UG", "UN", "UNA", 
		"UNAS", "UNO", "UNOS", "USA", "USAN", 
		"USAR", "VAN", "VAYA", "VERDAD", "VERDADERA", 
		"VERDADERO", "VOSOTRAS", "VOSOTROS", "VOY", "WK", 
		"WT", "Y", "YO" };

	/**
	 * Whitespace-separated decimal values read by readUcTab, one per char value starting at 0;
	 * toUpperCase replaces a char with the value at that char's position.
	 */
	public static final String DEF_ANSI_UC_TAB ="000 001 002 003 004 005 006 007 008 009 010 011 012 013 014 015 016 017 018 019 020 021 022 023 024 025 026 027 028 029 030 031 032 033 034 035 036 037 038 039 040 041 042 043 044 045 046 047 048 049 050 051 052 053 054 055 056 057 058 059 060 061 062 063 064 065 066 067 068 069 070 071 072 073 074 075 076 077 078 079 080 081 082 083 084 085 086 087 088 089 090 091 092 093 094 095 096 065 066 067 068 069 070 071 072 073 074 075 076 077 078 079 080 081 082 083 084 085 086 087 088 089 090 123 124 125 126 127 128 129 130 131 132 133 134 135 136 137 138 139 140 141 142 143 144 145 146 147 148 149 150 151 152 153 138 155 140 157 158 159 160 161 162 163 164 165 166 167 168 169 170 171 172 173 174 175 176 177 178 179 180 181 182 183 184 185 186 187 188 189 190 191 065 065 065 065 065 065 065 067 069 069 069 069 073 073 073 073 068 078 079 079 079 079 079 215 216 085 085 085 085 089 222 223 065 065 065 065 065 065 065 067 069 069 069 069 073 073 073 073 208 078 079 079 079 079 079 247 216 085 085 085 085 221 222 221";
	
}
