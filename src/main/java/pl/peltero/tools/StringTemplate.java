package pl.peltero.tools;

import java.util.HashMap;
import java.util.Map;

import jregex.MatchResult;
import jregex.Pattern;
import jregex.Replacer;
import jregex.Substitution;
import jregex.TextBuffer;

/**
 * Szablon stringów.
 */
public final class StringTemplate {

    /**
     * A variable is "$" followed by a letter or underscore, then word characters. "$1" is not a
     * variable.
     */
    public static Pattern VARIABLE_TEMPLATE_PATTERN = new Pattern("\\$[a-zA-Z_]\\w*");

    /**
     * Tworzy algorytm podmiany parametrów w szablonie.
     */
    public static Substitution createSubstitution(final Map<String, String> substitutionMap) {
	return new Substitution() {
	    @Override
	    public void appendSubstitution(MatchResult match, TextBuffer dest) {
		// The leading "$" is stripped before the lookup. Names without a value are replaced by
		// nothing. Example: "a $x b" with no x gives "a  b".
		String value = substitutionMap.get(match.toString().substring(1));
		if (value != null)
		    dest.append(value);
	    }
	};
    }

    public StringTemplate(String template) {
	this.template = template;
    }

    private String template;
    private final Map<String, String> substitutionMap = new HashMap<String, String>();

    /**
     * The replacer is bound to this very map instance. That is why setSubstitutionMap copies
     * entries into it rather than replacing the field: changes show up at the next toString.
     */
    private Replacer replacer = new Replacer(VARIABLE_TEMPLATE_PATTERN,
	    createSubstitution(substitutionMap));

    @Override
    public String toString() {
	return replacer.replace(template);
    }

    /**
     * Ustawia wartość danego parametru zastępowalnego
     */
    public void set(String key, String value) {
	substitutionMap.put(key, value);
    }

    /**
     * @return Mapa podstawień parametrów zastępowalnych. Aktualna jest
     *         wyłącznie wewnętrzna reprezentacja obiektu, więc wartości można
     *         bezpiecznie modyfikować.
     */
    public Map<String, String> getSubstitutionMap() {
	// This is the live map, so changes made through it affect the next toString.
	return substitutionMap;
    }

    /**
     * Ustawia mapę podstawień parametrów zastępowalnych. Ewentualne zmiany
     * wykonane na {@code substitutionMap} nie będą odzwierciedlone w szablonie.
     */
    public void setSubstitutionMap(Map<String, String> substitutionMap) {
	this.substitutionMap.clear();
	this.substitutionMap.putAll(substitutionMap);
    }

}
