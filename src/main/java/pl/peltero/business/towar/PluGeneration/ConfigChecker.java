/*
 * Validates the PLU generation configuration for each product category and builds the exceptions
 * it throws, each with a translated message. The public checkConfig walks every ProductCategory
 * value, fails when a category has no entry, and passes each category config to the
 * package-private overload. That overload checks each product index prefix and its ranges in a
 * fixed order: the prefix format, each range's start and bounds, each range id, and then overlap
 * between ranges. The first failure is thrown at once, so only one problem is reported per run.
 * The create methods that take lineRepr and where let callers add location text to the message;
 * the short overloads pass empty strings.
 */
package pl.peltero.business.towar.PluGeneration;

import java.util.Map;
import java.util.Set;

import pl.peltero.i18n.Messages;
import pl.peltero.tools.Tools;

public class ConfigChecker {
	
	/**
	 * Thrown when a ProductCategory has no entry in the configuration map.
	 */
	public static class MissingConfigForCategoryException extends Config.ConfigException {		
		private static final long serialVersionUID = -6010335280242951219L;
		
		public MissingConfigForCategoryException(String msg) {
			super(msg);
		}
	}
	
	/**
	 * Keeps the rejected prefix so callers can report or inspect it.
	 */
	public static class BadGroupIndexPrefixFormatException extends Config.ConfigException {
		private static final long serialVersionUID = 7782420994251750787L;
		private final String prefix;
		
		public BadGroupIndexPrefixFormatException(String msg, String prefix) {
			super(msg);
			this.prefix = prefix;
		}
		public String getPrefix() { return prefix; }
	}
	
	/**
	 * Carries both ranges of the first overlapping pair found. Its constructor is package-private,
	 * so outside code gets it only through the create methods.
	 */
	public static class OverlappingNRangesException extends Config.ConfigException {
		private static final long serialVersionUID = -1792415056929037533L;
		
		private Config.NRange range1;
		private Config.NRange range2;
		
		OverlappingNRangesException(String msg, Config.NRange range1, Config.NRange range2) {
			super(msg);
			this.range1 = range1;
			this.range2 = range2;
		}
		
		public Config.NRange getRange1() { return range1; }
		public Config.NRange getRange2() { return range2; }
	}

	/**
	 * Common base for errors about a single range; it keeps the offending range.
	 */
	public static class BadRangeException extends Config.ConfigException {
		private static final long serialVersionUID = 5470150444220926069L;
		
		private Config.NRange range; 
		
		BadRangeException(String msg, Config.NRange range) {
			super(msg);
			this.range = range;
		}
		
		public Config.NRange getRange() { return range; }		
	}
	
	public static class RangeBeginLessThanOneException extends BadRangeException {
		private static final long serialVersionUID = -3473635214860226440L;
		
		public RangeBeginLessThanOneException(String msg, Config.NRange range) {
			super(msg, range);
		}		
	}
	
	public static class RangeBoundsSwappedException extends BadRangeException {
		private static final long serialVersionUID = 749746173664446184L;
		
		public RangeBoundsSwappedException(String msg, Config.NRange range) {
			super(msg, range);
		}		
	}
	
	public static class UnknownRangeIdException extends BadRangeException {
		private static final long serialVersionUID = 4272268409602068261L;
		
		private final String id;
		
		public UnknownRangeIdException(String msg, Config.NRange range, String id) {
			super(msg, range);
			this.id = id;
		}
		
		public String getId() { return id; }
	}
	
	/**
	 * Holds the two ranges that findOverlappingRanges reports.
	 */
	static class RangePair {
		
		public final Config.NRange field1;
		public final Config.NRange field2;
		
		public RangePair(Config.NRange field1, Config.NRange field2) {
			this.field1 = field1;
			this.field2 = field2;
		}
		public Config.NRange get1() { return field1; }
		public Config.NRange get2() { return field2; } 
	}
	
	/**
	 * Tries every ordered pair i != j and returns the first pair in which r2 starts inside r1's
	 * inclusive [min, max]. Because both orders are tried, a pair is also found when r1 starts
	 * inside r2. For example, with [1,10] and [5,20], i=0 and j=1 give 1<=5 and 5<=10, so the pair
	 * is returned. With [1,10] and [11,20], neither order matches, so the result is null. The
	 * result is also null for an empty or one-element array.
	 */
	static RangePair findOverlappingRanges(Config.NRange[] nRanges) {
		
		for (int i = 0; i < nRanges.length; ++i) {
			Config.NRange r1 = nRanges[i];
			for (int j = 0; j < nRanges.length; ++j) {
				if (j == i) {
					continue;
				}
				Config.NRange r2 = nRanges[j];
				// This test relies on min <= max, which the per-range checks in checkConfig
				// enforce before this method is called. Two equal ranges at different indices also
				// match here.
				if (r1.getMin() <= r2.getMin() && r2.getMin() <= r1.getMax()) {
					return new RangePair(r1, r2);
				}
			}
		}
		return null;
	}

	/**
	 * The whole string must consist of characters other than space, tab and newline; the empty
	 * string matches.
	 */
	public static boolean isPrefixOk(String prefix) {
		return prefix.matches("[^ \t\n]*");
	}
	
	/**
	 * Range ids must be in knownRangeIds. Each range is checked for start and bounds before the
	 * overlap search, so that search never sees a range with swapped bounds.
	 */
	static void checkConfig(Config.ProductCategoryConfig config, Set<String> knownRangeIds) throws Config.ConfigException  {
		
		for (Map.Entry<String, Config.NRange[]> entry : config.getProductIndexPrefixToNRanges().entrySet()) {
			String prefix = entry.getKey();
			Config.NRange[] ranges = entry.getValue();
			
			if (!ConfigChecker.isPrefixOk(prefix)) {
				throw createBadGroupIndexPrefixFormatException(prefix);
			}
			
			for (Config.NRange range : ranges) {
				if (range.getMin() < 1) {
					throw createRangeBeginLessThanOneException(range);
				}
				if (range.getMin() > range.getMax()) {
					throw createRangeBoundsSwappedException(range);					
				}
				for (String rangeId : range.getIds()) {
					if (!knownRangeIds.contains(rangeId)) {
						throw createUnknownRangeIdException(range, rangeId);
					}
				} 
			}			
			
			RangePair overlapping = findOverlappingRanges(ranges);
			if (overlapping != null) {
				throw createOverlappingNRangesException(overlapping.field1, overlapping.field2);				
			}
		}
	}
	
	/**
	 * Entry point: a category missing from the map throws before any later category is checked.
	 */
	public static void checkConfig(Config config, Set<String> knownRangeIds) throws Config.ConfigException {
		
		for (ProductCategory category : ProductCategory.values()) {
			Config.ProductCategoryConfig productCategoryConfig = config.getProductCategoryConfig().get(category);
			if (productCategoryConfig == null) {
				// The category's toString is its id string, so the message names the category by
				// id, not by setup name.
				throw createMissingConfigForCategoryException(category.toString());
			}
			checkConfig(productCategoryConfig, knownRangeIds);
		}
	}
	
	/**
	 * where is passed before categoryName, so it fills {0} and the category fills {1}.
	 */
	public static MissingConfigForCategoryException createMissingConfigForCategoryException(String categoryName, String where) {
		return new MissingConfigForCategoryException(Messages.tr("Brak konfiguracji generowania PLU ({1}){0}", where, categoryName));		
	}

	public static MissingConfigForCategoryException createMissingConfigForCategoryException(String categoryName) {
		return createMissingConfigForCategoryException(categoryName, "");		
	}
	
	public static RangeBoundsSwappedException createRangeBoundsSwappedException(Config.NRange range,
			String lineRepr, String where) {
		return new RangeBoundsSwappedException(
				Messages.tr("Błędnie zdefiniowane{0} granice zakresu generowania kodów PLU{1} - początek ({2}) nie powinien być mniejszy od końca ({3})",
						where, lineRepr, range.getMin(), range.getMax())
			, range);
	}
	
	public static UnknownRangeIdException createUnknownRangeIdException(Config.NRange range, String rangeId,
			String lineRepr, String where) {
		// The rejected id is passed through Tools.toRepr and kept on the exception through getId.
		return new UnknownRangeIdException(
				Messages.tr("Błędnie zdefiniowany{0} zakres generowania kodów PLU{1} - nieznany identyfikator zakresu: {2}",
						where, lineRepr, Tools.toRepr(rangeId))
				, range, rangeId);	
	}
	
	public static UnknownRangeIdException createUnknownRangeIdException(Config.NRange range, String rangeId) {
		return createUnknownRangeIdException(range, rangeId, "", "");
	}

	public static RangeBoundsSwappedException createRangeBoundsSwappedException(Config.NRange range) {
		return createRangeBoundsSwappedException(range, "", "");
	}

	public static RangeBeginLessThanOneException createRangeBeginLessThanOneException(Config.NRange range,
			String lineRepr, String where) {
		return new RangeBeginLessThanOneException( 
				Messages.tr("Błędnie zdefiniowany{0} początek zakresu generowania kodów PLU{1} - musi być większy od zera, jest {2}",
						where, lineRepr, range.getMin())
				, range);
	}
	
	public static RangeBeginLessThanOneException createRangeBeginLessThanOneException(Config.NRange range) {
		return createRangeBeginLessThanOneException(range, "", "");
	}
	
	public static BadGroupIndexPrefixFormatException createBadGroupIndexPrefixFormatException(String prefix, String where) {
		return new BadGroupIndexPrefixFormatException(
				Messages.tr("Błędnie określony{0} prefiks indeksu grupy towarowej: {1} - nie może zawierać białych znaków",
						where, Tools.toRepr(prefix))
				, prefix);
	}

	static BadGroupIndexPrefixFormatException createBadGroupIndexPrefixFormatException(String prefix) {
		return createBadGroupIndexPrefixFormatException(prefix, "");
	}
	
	public static OverlappingNRangesException createOverlappingNRangesException(Config.NRange r1, Config.NRange r2, String where) {
		// Both ranges appear in the message through their string form.
		return new OverlappingNRangesException(Messages.tr("Błędnie określone{0} zakresy generowania PLU: {1} i {2} zazębiają się", where, r1, r2), r1, r2);
	}
	
	public static OverlappingNRangesException createOverlappingNRangesException(Config.NRange r1, Config.NRange r2) {
		return createOverlappingNRangesException(r1, r2, "");
	}	
}
