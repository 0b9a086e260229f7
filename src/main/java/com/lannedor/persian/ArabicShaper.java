package com.lannedor.persian;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces letters with presentation forms and reorders runs for devices that draw Persian text
 * without doing so themselves.
 */
class ArabicShaper {

	// code, isolated, final, initial and medial forms of each character
	static int[][] glyphTable = new int[][] {
		{0x0622, 0xFE81, 0xFE82, 0xFE81, 0xFE82}, // Alef with Madda above
		{0x0623, 0xFE83, 0xFE84, 0xFE83, 0xFE84}, // Alef with Hamza above
		{0x0624, 0xFE85, 0xFE86, 0xFE85, 0xFE86}, // Waw with Hamza above
		{0x0625, 0xFE87, 0xFE88, 0xFE87, 0xFE88}, // Alef with Hamza below
		{0x0626, 0xFE89, 0xFE8A, 0xFE8B, 0xFE8C}, // Yeh with Hamza above
		{0x0627, 0xFE8D, 0xFE8E, 0x0627, 0xFE8E}, // Alef
		{0x0628, 0xFE8F, 0xFE90, 0xFE91, 0xFE92}, // Beh
		{0x0629, 0xFE93, 0xFE94, 0xFE93, 0xFE94}, // TehMarbuta
		{0x062A, 0xFE95, 0xFE96, 0xFE97, 0xFE98}, // Teh
		{0x062B, 0xFE99, 0xFE9A, 0xFE9B, 0xFE9C}, // Theh
		{0x062C, 0xFE9D, 0xFE9E, 0xFE9F, 0xFEA0}, // Jeem
		{0x062D, 0xFEA1, 0xFEA2, 0xFEA3, 0xFEA4}, // Hah
		{0x062E, 0xFEA5, 0xFEA6, 0xFEA7, 0xFEA8}, // Khah
		{0x062F, 0xFEA9, 0xFEAA, 0x062F, 0xFEAA}, // Dal
		{0x0630, 0xFEAB, 0xFEAC, 0xFEAB, 0xFEAC}, // Thal
		{0x0631, 0xFEAD, 0xFEAE, 0xFEAD, 0xFEAE}, // Reh
		{0x0632, 0xFEAF, 0xFEB0, 0xFEAF, 0xFEB0}, // Zain
		{0x0633, 0xFEB1, 0xFEB2, 0xFEB3, 0xFEB4}, // Seen
		{0x0634, 0xFEB5, 0xFEB6, 0xFEB7, 0xFEB8}, // Sheen
		{0x0635, 0xFEB9, 0xFEBA, 0xFEBB, 0xFEBC}, // Sad
		{0x0636, 0xFEBD, 0xFEBE, 0xFEBF, 0xFEC0}, // Dad
		{0x0637, 0xFEC1, 0xFEC2, 0xFEC3, 0xFEC4}, // Tah
		{0x0638, 0xFEC5, 0xFEC6, 0xFEC7, 0xFEC8}, // Zah
		{0x0639, 0xFEC9, 0xFECA, 0xFECB, 0xFECC}, // Ain
		{0x063A, 0xFECD, 0xFECE, 0xFECF, 0xFED0}, // Ghain
		{0x0641, 0xFED1, 0xFED2, 0xFED3, 0xFED4}, // Feh
		{0x0642, 0xFED5, 0xFED6, 0xFED7, 0xFED8}, // Qaf
		{0x0643, 0xFED9, 0xFEDA, 0xFEDB, 0xFEDC}, // Kaf
		{0x0644, 0xFEDD, 0xFEDE, 0xFEDF, 0xFEE0}, // Lam
		{0x0645, 0xFEE1, 0xFEE2, 0xFEE3, 0xFEE4}, // Meem
		{0x0646, 0xFEE5, 0xFEE6, 0xFEE7, 0xFEE8}, // Noon
		{0x0647, 0xFEE9, 0xFEEA, 0xFEEB, 0xFEEC}, // Heh
		{0x0648, 0xFEED, 0xFEEE, 0xFEED, 0xFEEE}, // Waw
		{0x064A, 0xFEF1, 0xFEF2, 0xFEF3, 0xFEF4}, // Yeh
		{0x067E, 0xFB56, 0xFB57, 0xFB58, 0xFB59}, // Peh
		{0x0686, 0xFB7A, 0xFB7B, 0xFB7C, 0xFB7D}, // Tcheh
		{0x0698, 0xFB8A, 0xFB8B, 0xFB8A, 0xFB8B}, // Jeh
		{0x06A9, 0xFED9, 0xFEDA, 0xFEDB, 0xFEDC}, // Keheh, drawn as Kaf
		{0x06AF, 0xFB92, 0xFB93, 0xFB94, 0xFB95}, // Gaf
		{0x06CC, 0xFEF1, 0xFEF2, 0xFEF3, 0xFEF4}, // Farsi Yeh, drawn as Yeh
		{0xFEF5, 0xFEF5, 0xFEF6, 0xFEF5, 0xFEF6}, // Lam-Alef ligatures
		{0xFEF7, 0xFEF7, 0xFEF8, 0xFEF7, 0xFEF8},
		{0xFEF9, 0xFEF9, 0xFEFA, 0xFEF9, 0xFEFA},
		{0xFEFB, 0xFEFB, 0xFEFC, 0xFEFB, 0xFEFC},
	};

	// shaping forms by character code
	static HashMap<Integer, GlyphForm> glyphForms = new HashMap<Integer, GlyphForm>();
	
	static HashSet<Integer> nonJoiningCodes = new HashSet<Integer>();
	// characters that do not join to the character after them
	static int[] nonJoiningChars = new int[] {
		0x0622, 0x0623, 0x0624, 0x0625, 0x0627, 0x0629, 0x062F, 0x0630,
		0x0631, 0x0632, 0x0648, 0x0698, 0xFEF5, 0xFEF7, 0xFEF9, 0xFEFB,
		0x0020};
	
	static Pattern scriptBoundaryPattern;
	static Pattern digitBoundaryPattern;
	static Pattern latinTokenPattern; 	
	
	static Pattern arabicPattern;
	static Pattern arabicTrailingPattern;
	static Pattern digitPattern;
	
	// the tables and patterns are only needed when the platform does not shape text itself
	public static void initialize(boolean platformShaping) {
		// With true, only digitPattern is built and the other patterns stay null, so shape() needs
		// initialize(false) first.
		if (!platformShaping) {
			glyphForms.clear();
			for (int i=0; i<glyphTable.length; i++) {
				// Keyed by the base code. The Lam-Alef rows are keyed by the ligature codes
				// themselves.
				glyphForms.put(glyphTable[i][0], new GlyphForm(glyphTable[i][0], glyphTable[i][1], glyphTable[i][2], glyphTable[i][3], glyphTable[i][4]));
			}
			nonJoiningCodes.clear();
			for (int c: nonJoiningChars) {
				nonJoiningCodes.add(c);
			}
			scriptBoundaryPattern = Pattern.compile("(?<=[\\u0600-\\u06EF\\u06FA-\\uFFFF\\u002C-\\u002E]|\\s)(?=[\\u0021-\\u002B\\u002E-\\u00FF\\u06F0-\\u06F9])|(?<=[\\u0021-\\u002B\\u002E-\\u00FF\\u06F0-\\u06F9])(?=[\\u0600-\\u06EF\\u06FA-\\uFFFF\\u002C-\\u002E]|\\s)");
			digitBoundaryPattern = Pattern.compile("(?<=\\p{L}|\\s)(?=[\u06f0-\u06f9]|\\d)|(?<=[\u06f0-\u06f9]|\\d)(?=\\p{L}|\\s)");
			// A part counts as Latin or digits if it holds any character in 0x21-0xFF or a Persian
			// digit, and such parts keep their character order.
			latinTokenPattern = Pattern.compile("\\s*([\\u0021-\\u00FF\\u06F0-\\u06F9]+)\\s*");
			// Strings with no character from U+0600 upward are returned as they are.
			arabicPattern = Pattern.compile("\\s*[\u0600-\uffff]+");
			arabicTrailingPattern = Pattern.compile("\\s*[\\u0600-\\uFFFF]+.*");
		}
		digitPattern = Pattern.compile("[0-9]");
	}
	
	public static String shape(String source, boolean reorderRuns, boolean reorderNumbers, boolean reorderWords) {
		String result="";
		if (TextUtils.isEmpty(source)) {
			// we simply return an empty string
			return result;
		} else {
			// only strings with characters from the Arabic range on are shaped
			if (arabicPattern.matcher(source).find()) {
				int len = source.length();
				StringBuffer sb = new StringBuffer(len);
				GlyphForm previous = null;
				// With right to left text, ASCII digits become Persian digits and run order is
				// reversed below.
				boolean numbersFirst = PersianText.instance.rightToLeft;
				for (int i=0; i<len; i++) {
					char curChar = source.charAt(i);
					// Each UTF-16 unit is looked up by itself.
					GlyphForm curForm = glyphForms.get((int) curChar);
					GlyphForm nextForm = null;
					if (i != len-1) {
						nextForm = glyphForms.get((int) source.charAt(i+1));
					}
					
					// A character outside the table also sets previous to null, so the letter
					// after it starts unjoined.
					if (curForm==null) {
						// right to left text gets Persian digits
						if (numbersFirst && curChar >= '0' && curChar <= '9') {
							// For example '3' becomes 0x06F3.
							sb.append((char) (curChar - '0' + 0x06F0));
						} else {
							sb.append(curChar);
						}
					} else {
						// whether the previous character joins this one
						boolean haveLeft = true;
						if (previous==null || nonJoiningCodes.contains(previous.code)) {
							haveLeft = false;
						}
						// Only whether the next character is in the table matters. Non-joining
						// rows repeat isolated as initial and final as medial, so they still get
						// an unjoined left side.
						if (nextForm==null) {
							if (haveLeft) {
								sb.append((char) curForm.finalForm);
							} else {
								sb.append((char) curForm.isolated);
							}
						} else {
							if (haveLeft) {
								sb.append((char) curForm.medial);
							} else {
								sb.append((char) curForm.initial);
							}
						}
					}
					
					previous = curForm;
				}
				
				result = sb.toString();
				
				if (reorderRuns) {
					// A boundary falls between a run of Arabic-range characters or whitespace and
					// a run of Latin-1 characters or Persian digits. For example, shaped letters
					// followed by " 12" split just before "1".
					String[] parts = scriptBoundaryPattern.split(result);
					// reverse the runs that are not Latin or digits; right to left text also takes the runs backwards
					sb = new StringBuffer(result.length());
					// Counts down from the last part when numbersFirst is set, and up from the
					// first otherwise.
					for (int i=numbersFirst ? parts.length-1 : 0; numbersFirst ? i>=0 : i<parts.length; i += numbersFirst ? -1 : 1) {
						Matcher m = latinTokenPattern.matcher(parts[i]);
						if (m.find()) {
							sb.append(parts[i]);
						} else {
							sb.append(new StringBuffer(parts[i]).reverse());
						}
					}
					result = sb.toString();
				} else if (numbersFirst) {
					if (reorderNumbers) {
						// reverse the runs of Persian digits
						String[] parts = digitBoundaryPattern.split(result);
						sb = new StringBuffer(result.length());
						for (String s : parts) {
							char c = s.charAt(0);
							if (c >= 0x06F0 && c <= 0x06F9) { 
								sb.append(new StringBuffer(s).reverse());
							} else {
								sb.append(s);
							}
						}
						result = sb.toString();
					} else if (reorderWords) {
						// take the runs backwards
						String[] parts = scriptBoundaryPattern.split(result);
						sb = new StringBuffer(result.length());
						for (int i=parts.length-1; i>=0; i--) {
							sb.append(parts[i]);
						}
						result = sb.toString();
					}
				}
			} else {
				result = source;
			}
		}
		
		return result;
	}
}
