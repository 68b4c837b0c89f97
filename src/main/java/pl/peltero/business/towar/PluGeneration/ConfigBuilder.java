/*
 * Turns a tree of setup keys into a PLU code generation Config, one ProductCategoryConfig per
 * ProductCategory. buildPluGenerationConfig walks the "Generowanie" key. Each category either
 * names another category's setup key under "Konfiguracja zastępcza" and reuses its config, or gets
 * its own config from its "Maska" and "Zakresy" keys via buildProductCategoryConfig. Range text is
 * split into entries, matched against a regular expression, and turned into NRange objects that
 * are checked for bounds and overlap. Range id names are mapped back to ids through the name-to-id
 * map built in the constructor. Errors surface as ConfigException or SetupException subclasses
 * with localized messages built by the static helpers at the end.
 */
package pl.peltero.business.towar.PluGeneration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jregex.Matcher;
import jregex.Pattern;
import jregex.RETokenizer;

import pl.peltero.business.towar.PluGeneration.Config.ConfigException;
import pl.peltero.business.towar.PluGeneration.Config.NRange;
import pl.peltero.business.towar.PluGeneration.Config.ProductCategoryConfig;
import pl.peltero.business.towar.PluGeneration.ConfigChecker.MissingConfigForCategoryException;
import pl.peltero.business.towar.PluGeneration.ConfigChecker.OverlappingNRangesException;
import pl.peltero.business.towar.PluGeneration.ConfigChecker.RangeBeginLessThanOneException;
import pl.peltero.business.towar.PluGeneration.ConfigChecker.RangeBoundsSwappedException;
import pl.peltero.business.towar.PluGeneration.ConfigChecker.RangePair;
import pl.peltero.business.towar.PluGeneration.ConfigChecker.UnknownRangeIdException;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.SetupChecker;
import pl.peltero.tools.SetupChecker.SetupException;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.Tools;

/**
 * Instances hold only the display-name-to-id map that parseRange needs, so range parsing must go
 * through an instance; the static entry point creates one per call.
 */
public class ConfigBuilder {

	/**
	 * Thrown when a category defines ranges but no non-empty mask; path is the category key's path
	 * and ranges is the human-readable description of what was defined.
	 */
	public static class MissingMaskKeyForRangesException extends ConfigException {
		private static final long serialVersionUID = -5023889093594517448L;
		private final String path;
		private final String ranges;

		public MissingMaskKeyForRangesException (String msg, String path, String ranges) {
			super(msg);
			this.path = path;
			this.ranges = ranges;
		}

		public String getPath() { return path; }
		public String getRanges() { return ranges; }
	}

	/**
	 * Base for range text that cannot be parsed; it keeps the key path, the whole ranges text of
	 * that key and the single offending range entry.
	 */
	public static class SetupFormatException extends ConfigException {
		private static final long serialVersionUID = -4401471877445003325L;
		private final String path;
		private final String ranges;
		private final String line;

		public SetupFormatException (String msg, String path, String ranges, String line) {
			super(msg);
			this.line = line;
			this.ranges = ranges;
			this.path = path;
		}

		public String getPath() { return path; }
		public String getRanges() { return ranges; }
		public String getLine() { return line; }
	}

	public static class BadNRangeFormatException extends SetupFormatException {
		private static final long serialVersionUID = 3872175661655823002L;

		public BadNRangeFormatException (String msg, String path, String ranges, String line) {
			super(msg, path, ranges, line);
		}
	}

	/**
	 * boundRepr is the exact text that Integer.parseInt rejected, for example "1O0" or a number
	 * too large for an int.
	 */
	public static class BadRangeBoundFormatException extends SetupFormatException {
		private static final long serialVersionUID = 3441392256880517554L;
		private final String boundRepr;

		public BadRangeBoundFormatException (String msg, String path, String ranges, String line, String boundRepr) {
			super(msg, path, ranges, line);
			this.boundRepr = boundRepr;
		}

		public String getBoundRepr() {
			return boundRepr;
		}
	}

	/**
	 * categoryName is the setup name of the category that declares a fallback, and
	 * fallbackCategoryName is the name it points to, which has no own config.
	 */
	public static class MissingFallbackCategoryException extends ConfigException {
		private static final long serialVersionUID = 6289845912736291849L;
		private final String categoryName;
		private final String fallbackCategoryName;

		public MissingFallbackCategoryException (String msg, String categoryName, String fallbackCategoryName) {
			super(msg);
			this.categoryName = categoryName;
			this.fallbackCategoryName = fallbackCategoryName;
		}

		public String getCategoryName() { return categoryName; }
		public String getFallbackCategoryName() { return fallbackCategoryName; }
	}

	/**
	 * IGNORE_SPACES makes literal blanks in the pattern layout only; the escaped "\\ " inside the
	 * classes still excludes real spaces. Bounds are any runs without space, tab, hyphen or '(',
	 * separated by one to three hyphens. An optional parenthesized, comma-separated list of word
	 * tokens may follow. Example: "100 -- 199 (a, b)" yields group 1 "100", group 2 "199" and
	 * group 3 "a, b"; without parentheses group 3 is null. A leading minus cannot start a bound,
	 * so "-5 - 10" fails as a whole line. Non-digit bounds still match and are reported later as
	 * bound errors.
	 */
	private static final Pattern rangeLineRegexp = new Pattern("^\\s*([^\\ \\t\\-\\(]+)\\s*-{1,3}\\s*([^\\ \\t\\-\\(]+)\\s*(?:"
																																														 +"  \\(  \\s*"
																																														 +"  (    \\w+    (?:"
																																														 +"      \\s*"
																																														 +"      ,"
																																														 +"      \\s*"
																																														 +"      \\w+"
																																														 +"    )    *"
																																														 +"  )  \\s*"
																																														 +"  \\)  \\s*)?$", Pattern.IGNORE_SPACES | Pattern.UNICODE);
	/**
	 * Splits the id list on commas, swallowing surrounding whitespace, so "a ,b" gives "a" and
	 * "b".
	 */
	private static final Pattern rangeIdSeparator = new Pattern("\\s*,\\s*", Pattern.IGNORE_SPACES | Pattern.UNICODE);

	/**
	 * Each line may hold several ranges separated by ';', and '#' starts a comment to the end of
	 * its line. Blank lines and empty pieces are skipped; trim also drops a trailing '\r'.
	 * Example: "1-9; 20-29 # old\n\n;" gives ["1-9", "20-29"], and empty text gives an empty list.
	 */
	private static List<String> splitIntoRangeStrings(String setupRanges) {
		List<String> rangeStrs = new ArrayList<String>();
		for (String line : setupRanges.split("\\n")) {
			int index = line.indexOf('#');
			if (index != -1) {
				line = line.substring(0, index);
			}
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			for (String rangeStr : line.split(";")) {
				rangeStr = rangeStr.trim();
				if (rangeStr.isEmpty()) {
					continue;
				}
				rangeStrs.add(rangeStr);
			}

		}
		return rangeStrs;
	}

	// maps the configured display name of a range id to the id itself
	private final Map<String,String> rangeIdByName;

	/**
	 * Checks run in a fixed order: line shape, lower bound, upper bound, each id name, then begin
	 * >= 1, then begin <= end. So "x - 0" reports the bad lower bound, not the zero. Duplicate
	 * names collapse in the set, and no list gives an empty id set.
	 */
	private NRange parseRange(SetupKey key, String rangesStr, String rangeStr) throws ConfigException {
		Matcher m = rangeLineRegexp.matcher(rangeStr);
		if (!m.matches()) {
			throw getBadNRangeLineFormatException(key, rangesStr, rangeStr);
		}
		String fromStr = m.group(1);
		String toStr = m.group(2);
		String idsStr = m.group(3);
		int from, to;
		try {
			from = Integer.parseInt(fromStr);
		} catch (Exception e) {
			throw getBadRangeBoundFormatException(key, rangesStr, rangeStr, "min", fromStr);
		}
		try {
			to = Integer.parseInt(toStr);
		} catch (Exception e) {
			throw getBadRangeBoundFormatException(key, rangesStr, rangeStr, "max", toStr);
		}
		Set<String> ids;
		if (idsStr != null) {
			RETokenizer t = rangeIdSeparator.tokenizer(idsStr);
			ids = new HashSet<String>();
			// Each token must be a configured display name; it is stored as the id it maps to, so
			// the NRange holds ids, never display names.
			for (String id : t.split()) {
				if (!rangeIdByName.containsKey(id)) {
					throw getUnknownRangeIdException(key, rangeStr, idsStr, from, to, id);
				}
				id = rangeIdByName.get(id);
				ids.add(id);
			}
		} else {
			ids = new HashSet<String>();
		}
		// The range is built before the numeric checks so that both exceptions can carry it; "0-3"
		// fails as beginning below one, and "5-3" fails as swapped bounds.
		NRange range = new NRange(from, to, ids);
		if (from < 1) {
			throw getRangeBeginLessThanOneException(key, rangeStr, range);
		}
		if (to < from) {
			throw getRangeBoundsSwappedException(key, rangeStr, range);
		}
		return range;
	}

	private NRange getRange(String idsStr, int from, int to) {
		RETokenizer t = rangeIdSeparator.tokenizer(idsStr);
		Set<String> ids = new HashSet<String>(Arrays.asList(t.split()));
		return new NRange(from, to, ids);
	}

	/**
	 * Any bad entry aborts the whole key with the first error met. The array keeps the text order,
	 * and empty text gives an empty array. findOverlappingRanges returns a pair of clashing ranges
	 * or null; the first such pair found is reported for this key.
	 */
	private NRange[] parseRanges(SetupKey key) throws ConfigException {
		String rangesStr = key.getString();
		List<String> rangeStrs = splitIntoRangeStrings(rangesStr);
		List<NRange> resultList = new ArrayList<NRange>();
		for (String rangeStr : rangeStrs) {
			resultList.add(parseRange(key, rangesStr, rangeStr));
		}
		NRange[] result = new NRange[rangeStrs.size()];
		result = resultList.toArray(result);
		RangePair overlapping = ConfigChecker.findOverlappingRanges(result);
		if (overlapping != null) {
			throw getOverlappingNRangesException(key, overlapping.field1, overlapping.field2);
		}
		return result;
	}

	/**
	 * The key's own value, which must be text, is stored under the empty prefix. Every child
	 * except ".info" must have a value and a name accepted by ConfigChecker.isPrefixOk, and is
	 * stored under that name. Example: Zakresy = "1-99" with child "20" = "100-199" gives {"":
	 * [1-99], "20": [100-199]}. Overlap is checked only within each key, not across prefixes.
	 */
	private Map<String,NRange[]> createProductPrefixToNRangesMap(SetupKey key) throws ConfigException, SQLException, SetupException {
		Map<String,NRange[]> result = new HashMap<String, Config.NRange[]>();
		if (key.hasValue()) {
			if (!key.hasText()) {
				throw getBadSetupKeyValueTypeException(key);
			}
			result.put("", parseRanges(key));
		}
		for (SetupKey subkey : key.getChildren()) {
			if (subkey.getName().equals(".info")) {
				continue;
			}
			if (!subkey.hasValue()) {
				throw getMissingSetupKeyValueException(subkey);
			}
			String prefix = subkey.getName();
			if (!ConfigChecker.isPrefixOk(prefix)) {
				throw getBadGroupIndexPrefixFormatException(subkey, prefix);
			}
			result.put(prefix, parseRanges(subkey));
		}
		return result;
	}

	/**
	 * Only the three named children are accepted. The fallback child is allowed here but read by
	 * buildPluGenerationConfig before deciding to call this method. A mask counts only when it is
	 * a non-empty string.
	 */
	public ProductCategoryConfig buildProductCategoryConfig(SetupKey key) throws ConfigException, SQLException, SetupException {
		Set<String> allowedNames = new HashSet<String>(Arrays.asList("Maska", "Zakresy", "Konfiguracja zastępcza"));
		SetupChecker.checkSetupChildren(key, allowedNames, false);
		SetupKey maskKey = key.get("Maska");
		boolean hasMask = maskKey.hasString() && !StringTools.isNullOrEmpty(maskKey.getString());

		String mask = null;
		if (hasMask) {
			mask = maskKey.getString();
		}

		SetupKey rangesKey = key.get("Zakresy");
		Map<String,NRange[]> prefixToRanges = createProductPrefixToNRangesMap(rangesKey);
		NRange[] allRanges = prefixToRanges.get("");
		boolean hasRanges = allRanges != null && allRanges.length != 0;
		for (NRange[] prefixRanges : prefixToRanges.values()) {
			hasRanges = hasRanges || prefixRanges.length != 0;
		}

		// A mask is required when any entry, including "", has at least one range. Ranges defined
		// only under prefixes also need a mask.
		if (hasRanges && !hasMask) {
			throw createMissingMaskKeyForRangesException(key, prefixToRanges);
		}
		// mask stays null here only when no entry holds any range.
		return new ProductCategoryConfig(prefixToRanges, mask);
	}

	/**
	 * Inverts the id-to-display-name map. Example: {"A": "Alpha", "B": "Beta"} becomes {"Alpha":
	 * "A", "Beta": "B"}. Two ids sharing one display name throw, because a name in the range text
	 * would then resolve to either id.
	 */
	public ConfigBuilder(Map<String,String> rangeIdNames) {
		Map<String,String> rangeIdByName = new HashMap<String, String>();
		for (Map.Entry<String,String> entry : rangeIdNames.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (rangeIdByName.containsKey(value)) {
				throw new RuntimeException(String.format("LogicError: duplicated value %s in rangeIdNames", Tools.toRepr(value)));
			}
			rangeIdByName.put(value, key);
		}
		this.rangeIdByName = rangeIdByName;
	}

	/**
	 * Works in two passes. The first requires a child for every ProductCategory, builds configs
	 * for those without a fallback and records their setup names. The second resolves each
	 * fallback by setup name. Only categories with their own config can be targets, so a fallback
	 * pointing at another fallback category fails. The fallback category then shares the same
	 * ProductCategoryConfig object. The check of the parent's children runs last, so
	 * missing-category and parse errors are raised before it.
	 */
	public static Config buildPluGenerationConfig(
			SetupKey keyPlu,
			Map<ProductCategory,String> categorySetupNames,
			Map<String,String> rangeIdNames
			) throws Exception {

		ConfigBuilder builder = new ConfigBuilder(rangeIdNames);

		SetupKey key = keyPlu.get("Generowanie");
		Map<ProductCategory,ProductCategoryConfig> categoryConfigs = new HashMap<ProductCategory, Config.ProductCategoryConfig>();
		Set<String> allowedChildren = new HashSet<String>();
		Map<ProductCategory,String> fallbackCategories = new HashMap<ProductCategory, String>();
		Map<String,ProductCategory> setupNameToCategory = new HashMap<String, ProductCategory>();
		for (ProductCategory category : ProductCategory.values()) {
			String name = categorySetupNames.get(category);
			allowedChildren.add(name);
			if (!key.hasKey(name)) {
				throw createMissingConfigForCategoryException(key, name);
			}
			SetupKey categoryKey = key.get(name);
			// A blank value means the category is built from its own mask and ranges.
			String fc = categoryKey.get("Konfiguracja zastępcza").getString();
			if (!StringTools.isBlank(fc)) {
				fallbackCategories.put(category, fc);
			} else {
				ProductCategoryConfig categoryConfig = builder.buildProductCategoryConfig(categoryKey);
				categoryConfigs.put(category, categoryConfig);
				setupNameToCategory.put(name, category);
			}
		}
		for (Map.Entry<ProductCategory, String> e : fallbackCategories.entrySet()) {
			ProductCategory category = e.getKey();
			String fallbackSetupName = e.getValue();
			String setupName = categorySetupNames.get(category);
			ProductCategory fallbackCategory = setupNameToCategory.get(fallbackSetupName);
			if (fallbackCategory == null) {
				throw createMissingFallbackCategoryException(key, setupName, fallbackSetupName);
			}
			ProductCategoryConfig fallbackConfig = categoryConfigs.get(fallbackCategory);
			categoryConfigs.put(category, fallbackConfig);
		}
		SetupChecker.checkSetupChildren(key, allowedChildren, false);
		Config result = new Config(categoryConfigs);
		return result;
	}

	/**
	 * Places the parent key's path in the message so the user sees where the category child is
	 * missing.
	 */
	private static MissingConfigForCategoryException createMissingConfigForCategoryException(SetupKey key, String categoryName) {
		String where = Messages.tr(" w konfiguracji programu ({0})", SetupChecker.keyPath(key));
		return ConfigChecker.createMissingConfigForCategoryException(categoryName, where);
	}

	private static BadNRangeFormatException getBadNRangeLineFormatException(SetupKey key, String ranges, String line) {
		return new BadNRangeFormatException(Messages.tr("Błędne określenie zakresu generowania kodów PLU w konfiguracji ({0}): {1}", SetupChecker.keyPath(key), Tools.toRepr(line)), SetupChecker.keyPath(key), ranges, line);
	}

	/**
	 * minOrMax selects the localized word for lower or upper bound. Any other value is a caller
	 * error and raises a RuntimeException instead of a config error.
	 */
	private static BadRangeBoundFormatException getBadRangeBoundFormatException(SetupKey key, String ranges, String line, String minOrMax, String boundRepr) {
		String minOrMaxStr = "";
		if (minOrMax.equals("min")) {
			minOrMaxStr = Messages.tr("dolnej");
		} else if (minOrMax.equals("max")) {
			minOrMaxStr = Messages.tr("górnej");
		} else {
			throw new RuntimeException(String.format("%s used insetad of \"min\" or \"max\"", Tools.toRepr(minOrMax)));
		}
		return new BadRangeBoundFormatException(Messages.tr("Błędne określenie w setupie ({0}) {1} w linii {2} granicy zakresu generowania kodów PLU: {3}", SetupChecker.keyPath(key), minOrMaxStr, line, Tools.toRepr(boundRepr)), SetupChecker.keyPath(key), ranges, line, boundRepr);
	}

	/**
	 * Builds the location suffix passed to the ConfigChecker factory methods.
	 */
	private static String in(SetupKey key) {
		return Messages.tr(" w konfiguracji programu ({0})", SetupChecker.keyPath(key));
	}

	/**
	 * Builds the ": 'line'" suffix that quotes the offending entry in ConfigChecker messages.
	 */
	private static String lineRepr(String line) {
		return Messages.tr(": {0}", Tools.toRepr(line));
	}

	private static RangeBoundsSwappedException getRangeBoundsSwappedException (SetupKey key, String line, NRange range) {
		return ConfigChecker.createRangeBoundsSwappedException(range, lineRepr(line), in(key));
	}

	/**
	 * parseRange throws before its NRange exists, so a range is rebuilt here from the raw display
	 * names just for the message.
	 */
	private static UnknownRangeIdException getUnknownRangeIdException (SetupKey key, String line, String idsStr, int from, int to, String id) {
		RETokenizer t = rangeIdSeparator.tokenizer(idsStr);
		Set<String> ids = new HashSet<String>(Arrays.asList(t.split()));
		NRange range = new NRange(from, to, ids);
		return ConfigChecker.createUnknownRangeIdException(range, id, lineRepr(line), in(key));
	}

	private static RangeBeginLessThanOneException getRangeBeginLessThanOneException (SetupKey key, String line, NRange range) {
		return ConfigChecker.createRangeBeginLessThanOneException(range, lineRepr(line), in(key));
	}

	/**
	 * Called when the ranges key has a value that is not text; the numeric or logic type is named
	 * both in the message and in the exception's type field.
	 */
	private static SetupChecker.BadSetupKeyValueException getBadSetupKeyValueTypeException(SetupKey key) {
		String typeName = null;
		String messageValueTypeName = null;
		if (key.hasNumeric()) {
			typeName = "numeric";
			messageValueTypeName = Messages.tr("numerycznej");
		} else if (key.hasLogic()) {
			typeName = "logic";
			messageValueTypeName = Messages.tr("logiczną");
		} else {
			assert false;
		}
		return new SetupChecker.BadSetupKeyValueException(Messages.tr("Błędnie zdefiniowane w konfiguracji ({0}) zakresy generownia kodów PLU  - powinny być określone przy pomocy wartości tekstowej a nie {1}", SetupChecker.keyPath(key), messageValueTypeName),
																												SetupChecker.keyPath(key), typeName);
	}

	/**
	 * Both clashing ranges go into the message, with the key path as location.
	 */
	private static OverlappingNRangesException getOverlappingNRangesException(SetupKey key, NRange r1, NRange r2) {
		String where = Messages.tr(" w konfiguracji ({0})", SetupChecker.keyPath(key));
		return ConfigChecker.createOverlappingNRangesException(r1, r2, where);
	}

	/**
	 * Raised for a prefix child of the ranges key that has no value.
	 */
	static SetupChecker.SetupException getMissingSetupKeyValueException(SetupKey key) {
		return new SetupChecker.MissingSetupKeyValueException(Messages.tr("Brak wartości klucza w konfiguracji ({0}) określającego zakres generownia kodów PLU", SetupChecker.keyPath(key)), SetupChecker.keyPath(key));
	}

	/**
	 * The location text says the prefix came from a key name, since prefixes are child key names.
	 */
	static ConfigChecker.BadGroupIndexPrefixFormatException getBadGroupIndexPrefixFormatException(SetupKey key, String prefix) {
		String where = Messages.tr(" nazwą klucza w konfiguracji ({0})", SetupChecker.keyPath(key));
		return ConfigChecker.createBadGroupIndexPrefixFormatException(prefix, where);
	}

	/**
	 * When there is no empty-prefix entry, the message names the prefixes joined by
	 * Tools.joinStrings; otherwise it uses the generic word. The empty entry exists whenever the
	 * ranges key itself has a value, even if only prefix entries hold ranges.
	 */
	static MissingMaskKeyForRangesException createMissingMaskKeyForRangesException(SetupKey key, Map<String,NRange[]> prefixToRanges) {
		String rangesStr = null;
		if (!prefixToRanges.containsKey("")) {
			rangesStr = Messages.tr("zakresy zdefiniowane dla prefiksów {0}", Tools.joinStrings(", ", prefixToRanges.keySet(), Messages.tr(" i ")));
		} else {
			rangesStr = "zakresy";
		}
		return new MissingMaskKeyForRangesException(Messages.tr("W konfiguracji {0} zdefiniowano {1}, ale brak definicji maski", SetupChecker.keyPath(key), rangesStr), SetupChecker.keyPath(key), rangesStr);
	}

	/**
	 * Fetches the category's fallback child only to show its path in the message.
	 */
	static MissingFallbackCategoryException createMissingFallbackCategoryException(SetupKey key, String categoryName, String fallbackCategoryName) throws SQLException {
		SetupKey categoryKey = key.get(categoryName, "Konfiguracja zastępcza");
		return new MissingFallbackCategoryException(Messages.tr("W konfiguracji {0} brak klucza {1} mającego zastąpić konfigurację generowania PLU {2} (określonego w {3})",
																														SetupChecker.keyPath(key), Tools.toRepr(fallbackCategoryName), Tools.toRepr(categoryName), SetupChecker.keyPath(categoryKey)),
																														categoryName, fallbackCategoryName);
	}
}
