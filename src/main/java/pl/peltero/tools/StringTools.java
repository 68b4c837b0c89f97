package pl.peltero.tools;

import java.io.InputStream;
import java.util.Collection;
import java.util.Map;
import java.util.Scanner;
import java.util.stream.Collectors;

import jregex.Pattern;
import jregex.Replacer;

/*
 * Metody przydatne przy operacjach na stringach.
 */

public final class StringTools {

    // prywatny konstruktor
    private StringTools() {
    }

    /**
     * Wyrównanie do prawej.
     * 
     * @param str
     *            ciąg wejściowy
     * @param width
     *            szerokość docelowa
     * @param fill
     *            znak wypełnienia
     * @return ciąg wyrównany do prawej
     */
    public static String lpad(String str, int width, char fill) {
	StringBuffer buf = new StringBuffer();
	// A string longer than width is returned unchanged, not trimmed. Example: lpad("7", 3, '0')
	// gives "007".
	int space = width - str.length();
	while (space-- > 0)
	    buf.append(fill);
	buf.append(str);
	return buf.toString();
    }

    /**
     * Wyrównanie do lewej.
     * 
     * @param str
     *            ciąg wejściowy
     * @param width
     *            szerokość docelowa
     * @param fill
     *            znak wypełnienia
     * @return ciąg wyrównany do lewej
     */
    public static String rpad(String str, int width, char fill) {
	StringBuffer buf = new StringBuffer(str);
	int space = width - str.length();
	while (space-- > 0)
	    buf.append(fill);
	return buf.toString();
    }

    /**
     * Wyrównanie do lewej z obcięciem. Gdy podany ciąg jest dłuższy, niż
     * oczekiwana szerokość, to zostanie obcięty do tej szerokości.
     * 
     * @param str
     *            ciąg wejściowy
     * @param width
     *            szerokość docelowa
     * @param fill
     *            znak wypełnienia
     * @return ciąg wyrównany do lewej i ewentualnie obcięty do {@code width}
     *         znaków
     */
    public static String rpadOrTrim(String str, int width, char fill) {
	// Example: ("abcdef", 4, '.') gives "abcd"; ("ab", 4, '.') gives "ab..". A negative width
	// makes substring throw.
	return rpad(str, width, fill).substring(0, width);
    }

    /**
     * Wygenerowanie ciągu znaków.
     * 
     * @param width
     *            szerokość ciągu
     * @param fill
     *            znak wypełnienia
     * @return ciąg znaków
     */
    public static String string(int width, char fill) {
	StringBuffer buf = new StringBuffer(width);
	for (int i = 0; i < width; i++) {
	    buf.append(fill);
	}
	return buf.toString();
    }

    /**
     * Zamiana podciągów w ciągu.
     * 
     * @param s
     *            ciąg
     * @param from
     *            wyrażenie regularne do zastąpienia
     * @param to
     *            docelowy ciąg
     * @return wynik
     */
    public static String replace(String s, String from, String to) {
	// from is a regular expression compiled on every call, so literal metacharacters in it must be
	// escaped.
	return new Replacer(new Pattern(from), to).replace(s);
    }

    public static String substitute(String src, Map<String, String> substitutionMap) {
	StringTemplate st = new StringTemplate(src);
	st.setSubstitutionMap(substitutionMap);
	// Variables absent from the map vanish from the result.
	return st.toString();
    }

    /**
     * Konwersja kolekcji wartości otrzymanej dzięki {@link Object#toString()}
     * na ciąg składający się ze znaków tych obiektów oddzielonych zadanymi
     * separatorami.
     */
    public static String joinToString(Collection<?> c, String separator) {
	// A null element makes Object::toString throw.
	return c.stream().map(Object::toString).collect(Collectors.joining(separator));
    }

    /**
     * zamiana znaków niedozwolonych w nazwie pliku na '_'
     */
    public static String convertFileName(String in) {
	return convertFileName(in, "_");
    }

    public static String convertFileName(String in, String replacement) {
	// Each of \ / : * ? " < > | is replaced, e.g. "a:b?.txt" gives "a_b_.txt". String.replaceAll
	// treats "$" and "\" in replacement specially.
	return in.replaceAll("[\\\\/:*?\"<>|]", replacement);
    }

    public static boolean isNullOrEmpty(String s) {
	return s == null || s.isEmpty();
    }

    public static boolean isBlank(String s) {
	// trim removes only characters up to U+0020, so other Unicode spaces count as content.
	return s == null || s.trim().isEmpty();
    }

    /**
     * Uzupełnianie nowej linii dla Windowsa "\r\n". Używaj wyłącznie, gdy
     * naprawdę potrzebujesz mieć nowe linie w Windowsie! W innym wypadku
     * używaj "\n". Metoda nie zmienia tekstów, które już zawierają "\r\n".
     */
    public static String normalizeLineEnding(String input) {
	// Example: "a\r\nb" first becomes "a\r\r\nb", and the second step turns it back into "a\r\nb".
	// Any "\r\r" already in the input is collapsed as well.
	String s = input.replace("\n", "\r\n");
	String output = s.replace("\r\r", "\r"); // Gdyby trafiło nam się
						 // "\r\r\n" po
						 // zamianie
	return output;
    }

    /**
     * Konwersja strumienia wejściowego na ciąg znaków.
     */
    public static String convertStreamToString(InputStream is) {
	try (Scanner s = new Scanner(is)) {
	    // "\A" matches only at the start of input, so next returns the whole stream, and an empty
	    // stream gives "". The Scanner uses the platform default charset, and closing it closes
	    // the stream.
	    s.useDelimiter("\\A");
	    return s.hasNext() ? s.next() : "";
	}
    }

}
