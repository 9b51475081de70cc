package ZenneTro;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * Splits a bibliography text into numbered reference entries and offers static helpers for text
 * cleanup, XML escaping and Roman numerals.
 */
public class Tools {
		// TODO: Quebra em duas.
		// TODO: Devia ter construtor que recebe List<String>.
		private List<String> elems;

		public Tools(String fName) {
			// TODO: Esse mtodo no guardar uma referncia para fName?
			if (fName == null) {
				throw new NullPointerException();
			}
			
			elems = new ArrayList<String>();
			
			String text = readFile(fName);
			String references = findReferencers(text);
			getReferences(references != null ? references : text);
		}
		
		/**
		 * Only a leading "@", after trimming, makes this a file read; any other input is returned
		 * as text, untrimmed. Read failures become IllegalArgumentException, and file lines are
		 * rejoined with "\n" only.
		 */
		private String readFile(String in) {
			// Pre-requisitos
			assert in != null;
			
			String aux = in.trim();
			String ret = null;
			BufferedReader br = null;
			StringBuilder sb = new StringBuilder();
			String line = null;
			
			if (!aux.startsWith("@")) {
				ret = in; // no  fName, mas sim uma lista das referncias
			} else {
				try {
					br = new BufferedReader(new FileReader(aux.substring(1)));
					
					while ((line = br.readLine()) != null) {
						sb.append(line);
						sb.append("\n");
					}
				} catch (IOException ioe) {
					throw new IllegalArgumentException(ioe.toString());
				} finally {
					if (br != null) {
						try {
							br.close();
						} catch (IOException ioe) {
							// TODO: Decidir o que fazer em um erro de leitura
						};
					}
					
					ret = sb.toString();
				}
			}
				
			return ret;
		}
		
		/**
		 * Strips only '\n', not '\r', from both ends and always keeps one character: "\n\nab\n"
		 * gives "ab", "\n" stays "\n", and "" stays "".
		 */
		private String trimNL(String in) {
			// TODO: Corrigir Javadoc
			/*
			 * Recebe uma String e retorna uma outra que foi copiada a 
			 * original retirando todos os caracteres '\n' presentes no prefixo 
			 * e/ou no sufixo.
			 * <EM>Pr√©-condi√ß√µes<EM>:
			 *   <UL>
			 *   <LI>in != null</LI>
			 *   </UL>
			 */
			// Pre-condies:
			assert in != null;
			// Corpo:
			int begPos = 0;
			int endPos = in.length() - 1;
			
			while(begPos < endPos && in.charAt(begPos) == '\n') begPos++;
			while(begPos < endPos && in.charAt(endPos) == '\n') endPos--;
			
			return in.substring(begPos, endPos + 1);
		}
		
		/**
		 * A line only has to begin with a heading word, in any case, so "References cited" also
		 * counts. A later heading overrides earlier ones, but one with fewer than two characters
		 * after it is ignored. Returns null if no heading qualifies.
		 */
		private String findReferencers(String in) {
			/* TODO: Corrigir Javadoc
			 * Recebe uma String e retorna uma outra que foi copiada a 
			 * original em sua poro final embaixo do ttulo de referncias ou
			 * obras citadas e correspodentes varia√ß√µes. Retorna <VAR>null</VAR>
			 * se n√£o tiver encontrato o ttulo de referncias bibliogrficas.
			 * <BR>
			 * Nvel de sensibilidade:
			 * <OL>
			 * <LI> Permite ttulo com ou sem seus acentos *; </LI>
			 * <LI> Permite o uso de letras minsculas ou mix de maisculas e
			 * minsculas.</LI>
			 * </OL>
			 * * So consideradas somente os acentos agudo e circunflexo.
			 * <EM>Pr√©-condi√ß√µes</EM>
			 * <UL>
			 *   <LI>in != null</LI>
			 * </UL>
			 */
			// Prerequisito:
			assert in != null;

			// Corpo:
			String txt1 = "Refer[e\\xCA\\xEA]ncias( Bibliogr[a\\xC1\\xE1]ficas)?";
			String txt2 = "Bibliografia";
			String txt3 = "(Bibliographic )?References";
			String regExp = "^\\s*(" + txt1 + "|" + txt2 + "|" + txt3 + ")";
			Pattern pattern = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
			int pos = 0;
			String ret = null;
			Matcher matcher = pattern.matcher(in);
			
			while (matcher.find()) {
				// The +1 skips the character right after the heading, normally its line break.
				pos = matcher.end() + 1;
				if (pos < in.length()) {
					ret = trimNL(in.substring(pos));
				}
			}
			
			return ret;
		}
		
		/**
		 * An entry starts at a number followed by '.' or '-' and a letter or digit, at the text
		 * start or after a line break. It runs to the next such number and is trimmed, so a line
		 * starting like "2.5 mg" also opens an entry. Text before the first number is dropped, and
		 * no match leaves elems empty.
		 */
		private void getReferences(String in) {
			// TODO: Corrigir Javadoc
			/*
			 * <EM>Pr√©-condi√ß√µes</EM>
			 * <UL>
			 *   <LI>in != null</LI>
			 *   <LI>elems != null</LI>
			 * </UL>
			 */
			// Pre-condi√ß√µes:
			assert in != null;
			assert elems != null;
			
			// TODO: Juntar essas duas... Um compile j resolve esse problema
			String regExp = "(^\\s*|(\\r?\\n\\s*)+)(\\d+\\s*[\\.-]\\s*[A-Za-z\\xC0-\\xFC0-9])";
			String regExp2 = "\\r?\\n";
			String aux = null; 
			Pattern pattern = Pattern.compile(regExp);
			Pattern pattern2 = Pattern.compile(regExp2);
			Matcher matcher = pattern.matcher(in);
			Matcher matcher2 = null;
			
			int lastPos = 0;
			int curPos = 0;
			if (matcher.find()) {
				lastPos = matcher.start(3);
				while (matcher.find()) {
					curPos = matcher.start(3);
					elems.add(in.substring(lastPos, curPos).trim());
					lastPos = curPos;
				}
				// The last entry ends at its first line break, so anything after that line is left
				// out.
				aux = in.substring(lastPos);
				matcher2 = pattern2.matcher(aux);
				if (matcher2.find()) {
					elems.add(trimNL(aux.substring(0, matcher2.end())));
				} else {
					elems.add(trimNL(aux));
				}
			}
		}

		/**
		 * Returns the list itself, not a copy, so changes made by callers are seen here.
		 */
		public List<String> getReferenceElements() {
			return elems;
		}
		
		/**
		 * Skips blanks, a number and blanks, then requires a '.', else IllegalArgumentException,
		 * also for "". It then looks for the first ". " after that. E.g. "12. Silva, J. Title"
		 * gives begin 4, end 13 and true, since an initial's dot also ends the sentence.
		 */
		boolean getSentence(String in, int[] begin, int[] end) {
			// TODO: Corrigir Javadoc
			/*
			 * <EM>Pr√©-condi√ß√µes</EM>
			 * <UL>
			 *   <LI>in != null</LI>
			 *   <LI>begin != null</LI>
			 *   <LI>end != null</LI>
			 * </UL>
			 */
			// Pre-condies:
			assert in != null;
			assert begin != null;
			assert end != null;
			// Corpo:
			boolean ret = false;
			
			int myBegin = 0;
			int myEnd = 0;
			
			// len is the last index, so the look-ahead after a dot below stays inside the string.
			int len = in.length() - 1;
			char c = '\0';
			
			while (myEnd < len) {
				c = in.charAt(myEnd);
				if (c == ' ' || c == '\t') {
					myEnd++;
					myBegin = myEnd;
				} else {
					break;
				}
			}
			while (myEnd < len) {
				c = in.charAt(myEnd);
				if (Character.isDigit(c)) {
					myEnd++;
					myBegin = myEnd;
				} else {
					break;
				}
			}
			while (myEnd < len) {
				c = in.charAt(myEnd);
				if (c == ' ' || c == '\t') {
					myEnd++;
					myBegin = myEnd;
				} else {
					break;
				}
			}
			
			if (c != '.') {
				throw new IllegalArgumentException("dot expected");
			}
			
			myEnd++; // pular o ponto.
			myBegin = myEnd;
			
			while (myEnd < len) {
				c = in.charAt(myEnd);
				if (c == ' ' || c == '\t') {
					myEnd++;
					myBegin = myEnd;
				} else {
					break;
				}
			}
			while (myEnd < len) {
				c = in.charAt(myEnd);
				if (c == '.') {
					myEnd++;
					c = in.charAt(myEnd);
					if (c == ' ') {
						ret = true;
						break;
					} else if (c == '.') {
						// Reexamina o segundo ponto na proxima volta.
						myEnd--;
					}
				}
				myEnd++;
			}

			begin[0] = myBegin;
			end[0] = myEnd;
			
			return ret;
		}
		
		/**
		 * Splits one entry on ". " and drops its leading number. E.g. "3. A. B." gives ["A", "B"],
		 * while a lone "5" comes back as ["5"].
		 */
		List<String> splitElements(String in) {
			// TODO: Corrigir Javadoc
			/*
			 *	O que, em parte, dificulta a quebra de elementos de referenciação A 
			 * bibliografia tente e se o elementos possuam numera√ß√µes. Esse 
			 * mtodo visa superar essa dificuldade.
			 */
			if (in == null) {
				throw new NullPointerException();
			}
			
			String[] sElems = in.split("\\. ");
			String[] split = null;
			String elem = null;
			ArrayList<String> ret = new ArrayList<String>();
			
			int lastPos = 0;
			
			// Passa o primeiro elemento
			try {
				// TODO: evitar esse try catch ? 
				/* Normalmente na estrutura: numero. texto. No caso no tem 
				 * nmero, s√≥ texto.'TODO: mostrar referncia artigo'!!! no 
				 * caso de texto vai 
				 */
				Integer.parseInt(sElems[0].trim()); // s√≥  pra ver se √© 
			} catch (NumberFormatException nfe) {
				// The first piece is not a bare number, so keep what follows its first "digits.",
				// e.g. "12.Silva" gives "Silva". Without one, the entry is rejected.
				split = sElems[0].split("\\d+\\.", 2);
				if (split.length < 2) {
					// TODO: Mensagem dizendo que informao foi perdida
					throw new IllegalArgumentException();
				}
				ret.add(split[1]);
			}
				

			// Passa os elementos "fixos" do meio
			for (int counter = 1; counter < sElems.length - 1; counter++) {
				elem = sElems[counter];
				
				if (elem == null) {
					throw new NullPointerException();
				}
				
				ret.add(elem);
			}
			
			// Passa o ltimo elemento.
			elem = (sElems.length == 1 && !ret.isEmpty()) ? ret.remove(0) : sElems[sElems.length - 1];
			
			if (elem == null) {
				throw new NullPointerException();
			}
			
			// Cuts at the last '.' anywhere in the piece, not only a trailing one. With a single
			// piece, the already stripped first piece was taken back out of ret above so it is not
			// added twice.
			lastPos = elem.lastIndexOf('.');
			if (lastPos != -1) {
				ret.add(elem.substring(0, lastPos));
			} else {
				ret.add(elem);
			}
			
			return ret;
		}
		
		/**
		 * Requires beginPage >= 1 and 0 <= endDigits <= beginPage, else IllegalArgumentException.
		 * Returns endDigits unchanged, e.g. (23, 5) gives 5.
		 */
		static int getEndPage(int beginPage, int endDigits) {
// TODO: Tratar situao de beginPage = 23 e endPage 736-741... Ou seja
			// caso em que h trs algarismos "repetidos".
			// Pr√©-condi√ß√µes:
			if (beginPage <= 0) {
				throw new IllegalArgumentException();
			}
			
			if (endDigits < 0) {
				throw new IllegalArgumentException();
			}
			
			if (endDigits > beginPage) {
				throw new IllegalArgumentException();
			}
			
			return endDigits;
		}

		
		/**
		 * Reparses XML with external entities off and writes it indented, without an XML
		 * declaration. Any parse or write error becomes IllegalArgumentException with only the
		 * message text.
		 */
		public static String deixaBonito(String xml){
			// TODO: Corrigir Javadoc
			/* Recebe uma String contendo um documento XML compactado e o
			 * retorna formatado.
			 */
			// Pre-condies
			if (xml == null) {
				throw new NullPointerException();
			}
			
			StringWriter sw = new StringWriter();

			try {
				// Entidades externas desabilitadas.
				SAXReader reader = new SAXReader();
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document document = reader.read(new StringReader(xml));
				OutputFormat format = OutputFormat.createPrettyPrint();
		        XMLWriter writer = new XMLWriter(sw, format);
		        format.setEncoding("ISO8859-1");
		        format.setSuppressDeclaration(true);
		         
		        writer.write(document);
			} catch (Exception ex) {
				throw new IllegalArgumentException(ex.toString());			
			}
			
			return sw.toString();
		}
		
		// TODO: testar. 
		// TODO: Aceita somente ponto
		static String trimDot(String in) {
			// Pre-requisitos
			if (in == null) {
				throw new NullPointerException();
			}
			
			// Strips spaces and dots, not tabs, from both ends. " .Foo. " gives "Foo", and a
			// string made only of those characters gives "".
			int begPos = 0;
			int endPos = in.length() - 1;
			char c = '\0';
			
			while (begPos <= endPos) {
				c = in.charAt(begPos);
				if (c == ' ' || c == '.') {
					begPos++;
				} else {
					break;
				}
			}
			
			while (begPos <= endPos) {
				c = in.charAt(endPos);
				if (c == ' ' || c == '.') {
					endPos--;
				} else {
					break;
				}
			}
			
			return begPos <= endPos ? in.substring(begPos, endPos + 1) : "";
		}
		
		/**
		 * Converts ISO 8859-1 major symbolc characters in equivalents XML 
		 * entities.
		 * 
		 * @param param
		 *            a <code>String</code> containing the text with all 
		 *            symbols.
		 * @return a <code>String</code> with all the specified symbols into 
		 *         entity, or <code>null</code> if <code>param</code> is
		 *         <code>null</code>.
		 */
		public static String convertSymbolToEntity(String param){
			String ret = null; // Valor de retorno.
			
			if (param != null) { // Nem vamos tentar converter se for nulo
				int len; // Tamanho da string de entrada.
				
				len = param.length();
				StringBuffer buffer = new StringBuffer(len);
				char c;
				
				for (int index = 0; index < len; index++) {
					c = param.charAt(index);
					switch(c) {
						case '<':
							buffer.append("&lt;");
							break;
						case '>':
							buffer.append("&gt;");
							break;
						// '&' is escaped too, so escaping twice turns "<" into "&amp;lt;".
						case '&':
							buffer.append("&amp;");
							break;
						case '"':
							buffer.append("&quot;");
							break;
						case '\'':
							buffer.append("&apos;");
							break;
						default:
							buffer.append(c);
							break;
					}
				}
				ret = buffer.toString();
			}
			return ret;
		}
		
		/**
		 * Converts a XML entity to its ISO 8859-1 symbolic character.
		 * 
		 * @param param
		 *            a <code>String</code> containing the text.
		 * @return a <code>String</code> with all entity matches as symbolic
		 *         character, or <code>null</code> if <code>param</code> is
		 *         <code>null</code>.
		 */
		public static String convertEntityToSymbol(String param) {
			String ret = null; // Valor de retorno.
			if (param != null) {
				StringBuffer buffer = new StringBuffer();
				// Only lowercase names of one to five letters and decimal codes of up to four
				// digits match. Hex forms such as "&#x41;" are left as they are.
				Pattern pat = Pattern.compile("&(([a-z]{1,5})|#(\\d{1,4}));");
				Matcher matcher = pat.matcher(param);
				String group = null;
				String replacement = null;
				
				while (matcher.find()) {
					group = matcher.group(2); // entidade nomeada (&lt;, &gt;, &amp;...)
					if (group == null) { // entidade numerica
						int cha = Integer.parseInt(matcher.group(3));
						// Four digits reach at most 9999, so the cast to char cannot wrap.
						replacement = Character.toString((char)cha);
					} else {
						if (group.compareTo("lt") == 0) {
							replacement = "<";
						}else if (group.compareTo("gt") == 0) {
							replacement = ">";
						}else if (group.compareTo("quot") == 0) {
							replacement = "\"";
						}else if (group.compareTo("apos") == 0) {
							replacement = "'";
						}else if (group.compareTo("amp") == 0) {	
							replacement = "&";
						} else {
							// Named entities other than these five are put back unchanged.
							replacement = matcher.group();
						}
					}
					// quoteReplacement stops a decoded '$' or '\' from being read as a group
					// reference.
					matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
				}
				matcher.appendTail(buffer);
				
				// Each match is replaced once and not rescanned, so "&amp;lt;" becomes "&lt;", not
				// "<".
				ret = buffer.toString();
			}
			return ret;
		}
		


		/**
		 * Sums symbol values after uppercasing, trying CM, CD, XC, XL, IX and IV before single
		 * letters at each spot, so "mcmxciv" gives 1994. Other characters are skipped and order is
		 * not checked: "IIII" gives 4 and "" gives 0.
		 */
		public int roman2int(String in){
			/* TODO: Corrigir Javadoc
			 * Método que transforma um numero romano em inteiro.
			 * @param in string que contem o número romano a ser convertido.
			 *
			 * <em>Pr&eacute;-condi&ccedil;&otilde;es:</em>
			 * <ul>
			 * <li><code>in != null</code></li>
			 * </ul>
			 */
			assert in != null; // Pr&eacute;-condi&ccedil;&otilde;
			int ret = 0; // retorno da fun&ccedil;&atilde 
			String inUp = in.toUpperCase();
			Pattern pattern = Pattern.compile(
				"(M|CM|D|CD|C|XC|L|XL|X|IX|V|IV|I)"
			);
			Matcher matcher = pattern.matcher(inUp);
			String result = null;
				
			while (matcher.find()) {
					result = matcher.group();
					if (result.compareTo("M") == 0) {
						ret += 1000;
					} else if (result.compareTo("CM") == 0) {
						ret += 900;
					} else if (result.compareTo("D") == 0) {
						ret += 500;
					} else if (result.compareTo("CD") == 0) {
						ret	+=	400;
					} else if (result.compareTo("C") == 0) {
						ret += 100;
					} else if (result.compareTo("XC") == 0) {
						ret +=	90;
					} else if (result.compareTo("L") == 0) {
						ret	+=	50;
					} else if (result.compareTo("XL") == 0) {
						ret	+=	40;
					} else if (result.compareTo("X") == 0) {
						ret	+=	10;
					} else if (result.compareTo("IX") == 0) {
						ret	+=	9;
					} else if (result.compareTo("V") == 0) {
						ret	+=	5;
					} else if (result.compareTo("IV") == 0) {
						ret	+=	4;
					} else if (result.compareTo("I") == 0) {
						ret	+=	1;
					}
			}
			return ret;
		}
}
