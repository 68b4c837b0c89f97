/*
 * Creates and validates PLU codes for each product category, using numeric ranges that are looked
 * up by the prefix of a product's hierarchy index. The constructor builds one per-category
 * generator from the configuration. A category with a mask gets a working generator that holds its
 * prefixes and their sorted ranges. A category without a mask gets one that always throws. To
 * generate a code, the generator finds the longest matching prefix, picks all its ranges or those
 * with a given id, and walks them in ascending order. It passes each range's moving hint to the
 * number getter, and the hints persist across calls on the same instance. Checking a code uses the
 * same prefix and range selection but ignores the hints.
 */
package pl.peltero.business.towar.PluGeneration;

import static pl.peltero.i18n.Messages.tr;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.peltero.business.barcode.ean.PluCode;
import pl.peltero.business.barcode.ean.PluConfig;
import pl.peltero.business.barcode.ean.PluConfigException;
import pl.peltero.business.barcode.ean.PluException;
import pl.peltero.business.barcode.ean.PluMask;
import pl.peltero.tools.Tools;
import pl.peltero.tools.Transform;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;

public class PluGenerator {
	
	/**
	 * Unchecked base for failures caused by what the caller asked for rather than by the
	 * configuration; its subclass covers a ranges id that rangeIdNames does not know.
	 */
	public static class UsageException extends RuntimeException {
		private static final long serialVersionUID = -1806707504147812006L;
		public UsageException(String msg) {
			super(msg);
		}
	}
	
	/**
	 * Thrown by getMask when pluConfig.isMask rejects the category's mask string; carries the
	 * category and the raw mask text for the caller to report.
	 */
	public static class BadMaskFormatException extends Config.ConfigException {
		private static final long serialVersionUID = -2944951351208552156L;
		private final ProductCategory category;
		private final String mask;

		public BadMaskFormatException(String msg, ProductCategory category, String mask) {
			super(msg);
			this.category = category;
			this.mask = mask;
		}
		
		public ProductCategory getCategory() {
			return this.category;
		}
		
		public String getMask() {
			return this.mask;
		}
	}
	
	/**
	 * Thrown when the mask string passes pluConfig.isMask but pluConfig.findMask returns null for
	 * it.
	 */
	public static class MaskNotInPluConfigException extends Config.ConfigException {
		private static final long serialVersionUID = -2400168772922212080L;
		private final ProductCategory category;
		private final String mask;

		public MaskNotInPluConfigException(String msg, ProductCategory category, String mask) {
			super(msg);
			this.category = category;
			this.mask = mask;
		}
		
		public ProductCategory getCategory() {
			return this.category;
		}
		
		public String getMask() {
			return this.mask;
		}
	}
	
	/**
	 * Thrown by the constructor when the factory returns no creator for a category, so that
	 * category cannot obtain free PLU numbers.
	 */
	public static class MissingNextPluNumberGetterException extends Config.ConfigException {
		private static final long serialVersionUID = -1735017749858378297L;
		private final ProductCategory category;

		public MissingNextPluNumberGetterException(String msg, ProductCategory category) {
			super(msg);
			this.category = category;
		}
		
		public ProductCategory getCategory() {
			return this.category;
		}
	}
	
	/**
	 * Thrown by checkIfKnownRangeId when the requested ranges id is not a key of rangeIdNames;
	 * being unchecked, it is not listed in the interface's throws clauses.
	 */
	public static class CannotGeneratePluByUnknownRangeIdException extends UsageException {
		private static final long serialVersionUID = 5195900208451540765L;
		private final ProductCategory category;
		private final String rangesId;

		public CannotGeneratePluByUnknownRangeIdException(String msg, ProductCategory category, String rangesId) {
			super(msg);
			this.category = category;
			this.rangesId = rangesId;
		}
		
		public ProductCategory getCategory() {
			return this.category;
		}
		
		public String getRangesId() {
			return this.rangesId;
		}
	}
	
	/**
	 * Thrown when none of the category's configured prefixes starts the hierarchy index; a
	 * configured empty prefix matches every index, since startsWith("") is always true.
	 */
	public static class NoPrefixMatchingProductIndex extends Config.ConfigException {
		private static final long serialVersionUID = 7397622609526436955L;
		private final ProductCategory category;
		private final String hierarchyIndex;

		public NoPrefixMatchingProductIndex(String msg, ProductCategory category, String hierarchyIndex) {
			super(msg);
			this.category = category;
			this.hierarchyIndex = hierarchyIndex;
		}
		
		public ProductCategory getCategory() {
			return this.category;
		}
		
		public String getHierarchyIndex() {
			return this.hierarchyIndex;
		}
	}
	
	/**
	 * Thrown when the ranges id is known in rangeIdNames, but no range under the matched prefix
	 * carries that id.
	 */
	public static class NoRangesForPrefixesMatchingProductIndexException extends Config.ConfigException {
		private static final long serialVersionUID = -2764403324074954258L;
		private final ProductCategory category;
		private final String hierarchyIndex;
		private final String prefix;
		private final String rangeId;

		public NoRangesForPrefixesMatchingProductIndexException(String msg, ProductCategory category, String hierarchyIndex, String prefix, String rangeId) {
			super(msg);
			this.category = category;
			this.hierarchyIndex = hierarchyIndex;
			this.prefix = prefix;
			this.rangeId = rangeId;
		}
		
		public ProductCategory getCategory() {
			return this.category;
		}
		
		public String getHierarchyIndex() {
			return this.hierarchyIndex;
		}
		
		public String getPrefix() {
			return this.prefix;
		}
		
		public String getRangeId() {
			return this.rangeId;
		}
	}
	
	/**
	 * Checked base for generation failures; subclasses separate a category or prefix with no
	 * ranges at all from ranges that are all used up.
	 */
	public static class PluGenerationException extends Exception {
		private static final long serialVersionUID = -1844155559505822118L;
		private final ProductCategory category;
		private final String hierarchyIndex;
		private final String prefix;
		private final String rangeId;

		public PluGenerationException(String msg, ProductCategory category, String hierarchyIndex, String prefix, String rangeId) {
			super(msg);
			this.category = category;
			this.hierarchyIndex = hierarchyIndex;
			this.prefix = prefix;
			this.rangeId = rangeId;
		}
		
		public ProductCategory getCategory() {
			return this.category;
		}
		
		public String getHierarchyIndex() {
			return this.hierarchyIndex;
		}
		
		public String getPrefix() {
			return this.prefix;
		}
		
		public String getRangeId() {
			return this.rangeId;
		}
	}
	
	/**
	 * Thrown for a category without a mask (with an empty prefix) or when the matched prefix
	 * selects an empty list of ranges.
	 */
	public static class NoRangesConfiguredForPluGenerationException extends PluGenerationException {
		private static final long serialVersionUID = -2513993748410710659L;

		public NoRangesConfiguredForPluGenerationException(String msg,
				ProductCategory category, String hierarchyIndex, String prefix,
				String rangeId) {
			super(msg, category, hierarchyIndex, prefix, rangeId);
		}
	}
	
	/**
	 * Thrown when the search through the selected ranges ends without a number; getRanges returns
	 * those ranges in ascending order of their lower bound.
	 */
	public static class AllRangesExhaustedException extends PluGenerationException {
		private static final long serialVersionUID = 4293243584182600195L;
		private final Config.NRange[] ranges;

		public AllRangesExhaustedException(String msg, ProductCategory category, String hierarchyIndex, String prefix, Config.NRange[] ranges, String rangeId) {
			super(msg, category, hierarchyIndex, prefix, rangeId);
			this.ranges = ranges;
		}
		
		public Config.NRange[] getRanges() {
			return this.ranges;
		}
	}
	
	/**
	 * Checked base for validation failures of an existing PLU code against the configured ranges.
	 */
	public static class PluCheckException extends Exception {
		private static final long serialVersionUID = -4510494260397517185L;
		private final ProductCategory category;
		private final String hierarchyIndex;
		private final String rangeId;
		private final PluCode plu;

		public PluCheckException(String msg, ProductCategory category, String hierarchyIndex, String rangeId, PluCode plu) {
			super(msg);
			this.category = category;
			this.hierarchyIndex = hierarchyIndex;
			this.rangeId = rangeId;
			this.plu = plu;
		}
		
		public ProductCategory getCategory() {
			return this.category;
		}
		
		public String getHierarchyIndex() {
			return this.hierarchyIndex;
		}
		
		public String getRangeId() {
			return this.rangeId;
		}
		
		public PluCode getPlu() {
			return this.plu;
		}
	}
	
	/**
	 * Carries the N value read from the code, the mask and the ranges it failed to fit, so the
	 * message and callers can show all three.
	 */
	public static class PluNumberOutOfDefinedRangesException extends PluCheckException {
		private static final long serialVersionUID = 1744126786005683587L;
		private final String prefix;
		private final Config.NRange[] ranges;
		private final PluMask mask;
		private final long n;

		public PluNumberOutOfDefinedRangesException(String msg, ProductCategory category, String hierarchyIndex, String prefix, Config.NRange[] ranges, String rangeId, PluCode plu, PluMask mask, long n) {
			super(msg, category, hierarchyIndex, rangeId, plu);
			this.prefix = prefix;
			this.ranges = ranges;
			this.mask = mask;
			this.n = n;
		}
		
		public String getPrefix() {
			return this.prefix;
		}
		
		public Config.NRange[] getRanges() {
			return this.ranges;
		}
		
		public PluMask getMask() {
			return this.mask;
		}
		
		public long getN() {
			return this.n;
		}
	}
	
	public static class NoRangesConfiguredForCheckPluException extends PluCheckException {
		private static final long serialVersionUID = 4212325029821096463L;

		public NoRangesConfiguredForCheckPluException(String msg,
				ProductCategory category, String hierarchyIndex,
				String rangeId, PluCode plu) {
			super(msg, category, hierarchyIndex, rangeId, plu);
		}
	}
	
	/**
	 * Pairs a configured range with a hint, which is the value next passed to the number getter
	 * for this range. The hint starts at min and moves to one past each number the getter returns.
	 * Example: for range 100–102, after 102 is returned the hint is 103, which is greater than
	 * 102, so isExhausted becomes true.
	 */
	private static final class NRangeState {
		final Config.NRange range;
		private int hint;
		NRangeState(Config.NRange range) {
			this.hint = range.getMin();
			this.range = range;
		}
		boolean isExhausted() {
			return this.hint > this.range.getMax();
		}
		/**
		 * Both bounds are inclusive; the parameter is long so that checkPlu can pass the value
		 * read from the code directly.
		 */
		boolean isInRange(long n) {
			final boolean result = this.range.getMin() <= n && n <= this.range.getMax();
			return result;
		}
	}
	
	/**
	 * Adapter for Transform.transform that wraps each configured range in a fresh state with its
	 * hint at min.
	 */
	private static final Transform.ITransform<NRangeState, Config.NRange> makeRangeState =
	new Transform.ITransform<NRangeState, Config.NRange>() {
		@Override
		public NRangeState transform(Config.NRange nRange) {
			return new NRangeState(nRange);
		}};
	
	/**
	 * Orders ranges by lower bound only; Arrays.sort on objects is stable, so ranges with equal
	 * minimums keep their configured order.
	 */
	private static final class NRangeBeginComparator implements Comparator<Config.NRange> {
		@Override
		public int compare(Config.NRange lhs, Config.NRange rhs) {
			return Integer.compare(lhs.getMin(), rhs.getMin());
		}
	}
	
	private static final Comparator<Config.NRange> byRangeBegin = new NRangeBeginComparator();
	
	/**
	 * Per-prefix view of the ranges. The same NRangeState objects appear in allRangeStates and in
	 * every id list, so a hint advanced through one view is seen through the other.
	 */
	private static final class StateForPrefix {
		final String hierarchyIndexPrefix;
		final List<NRangeState> allRangeStates;
		final Map<String, List<NRangeState>> rangeStatesById;
		
		StateForPrefix(String hierarchyIndexPrefix, Config.NRange[] ranges) {
			// Sorts the passed array in place; newNWithinRanges and the id lists rely on ascending
			// lower bounds.
			Arrays.sort(ranges, byRangeBegin);
			final List<NRangeState> allRangeStates = Transform.transform(makeRangeState, ranges);
			final Map<String, List<NRangeState>> rangeStateById = new HashMap<String, List<NRangeState>>();
			for (final NRangeState rangeState : allRangeStates){
				// A range with several ids is added to the list of each id, and each id list keeps
				// ascending order because allRangeStates is iterated in sorted order.
				for (final String rangeId : rangeState.range.getIds()){
					if (!rangeStateById.containsKey(rangeId)) rangeStateById.put(rangeId, new ArrayList<NRangeState>());
					rangeStateById.get(rangeId).add(rangeState);
				}
			}
			this.hierarchyIndexPrefix = hierarchyIndexPrefix;
			this.allRangeStates = allRangeStates;
			this.rangeStatesById = rangeStateById;
		}
	}
	
	/**
	 * Adapter that turns one prefix-to-ranges map entry into its StateForPrefix.
	 */
	private static final Transform.ITransform<StateForPrefix, Map.Entry<String, Config.NRange[]>> makeStateForPrefix =
	new Transform.ITransform<StateForPrefix, Map.Entry<String, Config.NRange[]>>() {
		@Override
		public StateForPrefix transform(Map.Entry<String, Config.NRange[]> prefixNRangesPair) {
			return new StateForPrefix(prefixNRangesPair.getKey(), prefixNRangesPair.getValue());
		}};
	
	private static final class StateForPrefixByPrefixComparator implements Comparator<StateForPrefix> {
		@Override
		public int compare(StateForPrefix lhs, StateForPrefix rhs) {
			return lhs.hierarchyIndexPrefix.compareTo(rhs.hierarchyIndexPrefix);
		}
	}
	
	private static final Comparator<StateForPrefix> byPrefix = new StateForPrefixByPrefixComparator();
	
	/**
	 * Resolves a mask in two steps: isMask validates the format, and findMask looks it up. A
	 * PluConfigException after isMask has succeeded is treated as an internal inconsistency and
	 * rethrown unchecked.
	 */
	PluMask getMask(PluConfig pluConfig, ProductCategory category, String maskStr) throws BadMaskFormatException, MaskNotInPluConfigException {
		if (!pluConfig.isMask(maskStr)) throw createBadMaskFormatException(category, maskStr);
		PluMask mask = null;
		try {
			mask = pluConfig.findMask(maskStr);
		} catch (PluConfigException e) {
			throw new RuntimeException(String.format("LogicError: Although PluConfig.isMask(%s) returned true, findMask(%s) threw an exception: %s", Tools.toRepr(maskStr), Tools.toRepr(maskStr), e.getMessage()));
		}
		// A null result means the format is valid but no such mask is defined in pluConfig.
		if (mask == null) throw createMaskNotInPluConfigException(category, maskStr);
		return mask;
	}
	
	/**
	 * The overloads without rangesId select every range under the matched prefix instead of only
	 * those with one id.
	 */
	public static interface IPluGeneratorForProductCategory {
		PluCode generatePlu(IPluDao pluDao, String hierarchyIndex, String rangesId) throws PluException, Config.ConfigException, PluGenerationException, SQLException;
		PluCode generatePlu(IPluDao pluDao, String hierarchyIndex) throws PluException, Config.ConfigException, PluGenerationException, SQLException;
		void checkPlu(String hierarchyIndex, String rangesId, PluCode plu) throws PluException, Config.ConfigException, PluCheckException;
		void checkPlu(String hierarchyIndex, PluCode plu) throws PluException, Config.ConfigException, PluCheckException;
		Config.ProductCategoryConfig getConfig();
		ProductCategory getCategory();
		PluMask getMask();
	}
	
	/**
	 * Non-static inner class, so subclasses can use the enclosing generator's pluConfig,
	 * rangeIdNames and exception factories; mask is null only for the failing variant.
	 */
	private abstract class PluGeneratorForProductCategoryBase implements IPluGeneratorForProductCategory {
		final Config.ProductCategoryConfig config;
		final ProductCategory category;
		final PluMask mask;
		
		PluGeneratorForProductCategoryBase(Config.ProductCategoryConfig config,
				ProductCategory category,
				PluMask mask) {
			assert config != null;
			assert category != null;
			this.config = config;
			this.category = category;
			this.mask = mask;
		}
		
		@Override
		public PluCode generatePlu(IPluDao pluDao, String hierarchyIndex) throws PluException, Config.ConfigException, PluGenerationException, SQLException {
			// Passing null as rangesId makes getNRangeStates use all ranges of the matched prefix.
			return generatePlu(pluDao, hierarchyIndex, null);
		}
		
		@Override
		public void checkPlu(String hierarchyIndex, PluCode plu) throws PluException, Config.ConfigException, PluCheckException {
			checkPlu(hierarchyIndex, null, plu);
		}
		
		@Override
		public Config.ProductCategoryConfig getConfig() {
			return this.config;
		}
		
		@Override
		public ProductCategory getCategory() {
			return this.category;
		}
		
		@Override
		public PluMask getMask() {
			return this.mask;
		}
	}
	
	/**
	 * Used for categories whose config has no mask. Both operations throw with an empty prefix,
	 * which makes the messages use the wording for any hierarchy index.
	 */
	private class FailingPluGeneratorForProductCategory extends PluGeneratorForProductCategoryBase {
		FailingPluGeneratorForProductCategory(Config.ProductCategoryConfig config, ProductCategory category) {
			super(config, category, null);
		}
		
		@Override
		public PluCode generatePlu(IPluDao pluDao, String hierarchyIndex,
				String rangesId) throws PluGenerationException {
			String prefix = "";
			throw createNoRangesConfiguredForPluGenerationException(category, hierarchyIndex, prefix, rangesId);
		}
		
		@Override
		public void checkPlu(String hierarchyIndex, String rangesId, PluCode plu)
				throws PluException, PluCheckException {
			String prefix = "";
			throw createNoRangesConfiguredForPluCheckException(category, hierarchyIndex, prefix, rangesId, plu);
		}
	}
	
	/**
	 * Working generator for a category with a mask; its state list is built once here and its
	 * hints change with every generated number.
	 */
	private class PluGeneratorForProductCategory extends PluGeneratorForProductCategoryBase {
		private final INextFreePluNumberMethod getNextFreePluNumber;
		private final List<StateForPrefix> state;
		
		PluGeneratorForProductCategory(Config.ProductCategoryConfig config, ProductCategory category, PluMask mask, INextFreePluNumberMethod getNextFreePluNumber) {
			super(config, category, mask);
			assert getNextFreePluNumber != null;
			this.getNextFreePluNumber = getNextFreePluNumber;
			
			// Each entry of the prefix-to-ranges map becomes one StateForPrefix.
			final List<StateForPrefix> state = Transform.transform(makeStateForPrefix, config.getProductIndexPrefixToNRanges().entrySet());
			// Odwrotna kolejność: dłuższe prefiksy są sprawdzane przed krótszymi
			Collections.sort(state, Collections.reverseOrder(byPrefix));
			this.state = state;
		}
		
		@Override
		public PluCode generatePlu(IPluDao pluDao, String hierarchyIndex,
				String rangesId) throws PluException, Config.ConfigException, PluGenerationException, SQLException {
			Integer n = newN(pluDao, hierarchyIndex, rangesId);
			// The code is built from the enclosing generator's pluConfig and this category's mask,
			// with the found number as its N part.
			final PluCode plu = new PluCode(pluConfig, this.mask, n);
			return plu;
		}
		
		@Override
		public void checkPlu(String hierarchyIndex, String rangesId, PluCode plu)
				throws PluException, Config.ConfigException, PluCheckException {
			// Returns without any check when the mask object reached through
			// plu.getMask().getDbMask() is not the same instance as this category's mask, because
			// the comparison is by reference.
			if (plu.getMask().getDbMask() != this.mask) return;

			final StateForPrefix state = getStateForPrefix(hierarchyIndex);
			if (state == null) throw createNoPrefixMatchingProductIndex(category, hierarchyIndex);
			// The N field of the code is the number compared against the ranges.
			final long n = plu.getValue('N');
			
			final List<NRangeState> rangeStates = getNRangeStates(hierarchyIndex, rangesId, state);
			final String prefix = state.hierarchyIndexPrefix;
			if (rangeStates.isEmpty()) throw createNoRangesConfiguredForPluCheckException(category, hierarchyIndex, prefix, rangesId, plu);
			// The code is accepted if any selected range contains n; hints and exhaustion play no
			// part in checking.
			for (final NRangeState rangeState : rangeStates){
				if (rangeState.isInRange(n)) return;
			}
			throw createPluNumberOutOfDefinedRanges(category, hierarchyIndex, prefix, rangeStates, rangesId, plu, this.mask, n);
		}
		
		/**
		 * Walks the ranges in ascending order and skips exhausted ones. For each remaining range
		 * it passes the hint to the number getter. Example: ranges 100–199 and 300–399 with the
		 * first hint at 100. If the getter returns 250, the first hint becomes 251 and that range
		 * is now exhausted. 250 fits neither range, and the inner loop stops at 300, so the outer
		 * loop moves to the second range. If the getter had returned 320 instead, the inner loop
		 * finds the second range, sets its hint to 321 and returns 320.
		 */
		private int newNWithinRanges(IPluDao pluDao, String hierarchyIndex, String rangesId, final String prefix, final List<NRangeState> rangeStates) throws SQLException, PluGenerationException {
			for (int i = 0; i < rangeStates.size(); ++i){
				final NRangeState rangeState = rangeStates.get(i);
				if (rangeState.isExhausted()) continue;
				final Integer n = this.getNextFreePluNumber.call(pluDao, rangeState.hint);
				// A null from the getter ends the whole search and leads to the exhaustion
				// exception, even if later ranges were never tried.
				if (n == null) break;
				// The hint moves before the range test, so a number found above this range's max
				// also marks this range as exhausted for later calls.
				rangeState.hint = n + 1;
				if (rangeState.isInRange(n)) return n;
				for (int j = i + 1; j < rangeStates.size(); ++j){
					final NRangeState nextRangeState = rangeStates.get(j);
					// Because ranges are sorted by min, once n is below a range's min, no later
					// range can contain it.
					if (n < nextRangeState.range.getMin()) break;
					if (nextRangeState.isInRange(n)){
						nextRangeState.hint = n + 1;
						return n;
					}
				}
			}
			throw createAllRangesExhaustedException(category, hierarchyIndex, prefix, rangeStates, rangesId);
		}
		
		/**
		 * Linear scan over the reverse-sorted prefixes; the first match is the longest matching
		 * prefix, and null means no prefix matched.
		 */
		private StateForPrefix getStateForPrefix(String hierarchyIndex) {
			StateForPrefix foundStateForPrefix = null;
			for (final StateForPrefix stateForPrefix : this.state){
				if (hierarchyIndex.startsWith(stateForPrefix.hierarchyIndexPrefix)) {
					foundStateForPrefix = stateForPrefix;
					break;
				}
			}
			return foundStateForPrefix;
		}

		/**
		 * Validates against the global rangeIdNames map, not against the ranges of the current
		 * prefix; that per-prefix check happens in getNRangeStates.
		 */
		private void checkIfKnownRangeId(String rangesId) throws CannotGeneratePluByUnknownRangeIdException {
			if (!rangeIdNames.containsKey(rangesId)) throw createUnknownRangeIdException(category, rangesId);
		}
		
		/**
		 * Returns null for an id absent under this prefix; any list present is non-empty, because
		 * lists are created only while adding a range.
		 */
		private List<NRangeState> getRangeStatesById(String rangesId, final Map<String, List<NRangeState>> rangeStatesById) {
			if (!rangeStatesById.containsKey(rangesId)) return null;
			final List<NRangeState> rangeStates = rangeStatesById.get(rangesId);
			assert rangeStates != null && !rangeStates.isEmpty();
			return rangeStates;
		}

		private List<NRangeState> getNRangeStates(String hierarchyIndex, String rangesId, final StateForPrefix state) throws NoRangesForPrefixesMatchingProductIndexException, CannotGeneratePluByUnknownRangeIdException {
			final String prefix = state.hierarchyIndexPrefix;
			final List<NRangeState> allRangeStates = state.allRangeStates;
			
			List<NRangeState> rangeStates = null;
			// With an explicit id, the id must be known globally and must also be present under
			// this prefix, or an exception is thrown.
			if (rangesId != null){
				checkIfKnownRangeId(rangesId);
				final List<NRangeState> rangeStatesForId = getRangeStatesById(rangesId, state.rangeStatesById);
				if (rangeStatesForId == null) {
					// Brak zakresu o podanym identyfikatorze dla tego prefiksu
					throw createNoRangesException(category, hierarchyIndex, prefix, rangesId); 
				}
				rangeStates = rangeStatesForId;
			} else rangeStates = allRangeStates;
			return rangeStates;
		}

		/**
		 * Resolves the prefix, selects the ranges and rejects an empty selection before starting
		 * the search that changes the hints.
		 */
		private int newN(IPluDao pluDao, String hierarchyIndex, String rangesId) throws Config.ConfigException, SQLException, PluGenerationException {
			final StateForPrefix state = getStateForPrefix(hierarchyIndex);
			if (state == null) throw createNoPrefixMatchingProductIndex(category, hierarchyIndex);
			final String prefix = state.hierarchyIndexPrefix;

			final List<NRangeState> rangeStates = getNRangeStates(hierarchyIndex, rangesId, state);
			if (rangeStates.isEmpty()) {
				throw createNoRangesConfiguredForPluGenerationException(category, hierarchyIndex, prefix, rangesId);
			}
			
			return newNWithinRanges(pluDao, hierarchyIndex, rangesId, prefix, rangeStates);
		}
	}
	
	/**
	 * Used both to build generated codes and to parse code strings in checkPlu.
	 */
	private final PluConfig pluConfig;
	private final Map<ProductCategory, IPluGeneratorForProductCategory> pluGeneratorForProductCategory;
	/**
	 * Display names of categories, used only to build exception messages.
	 */
	private final Map<ProductCategory, String> categoryNames;
	/**
	 * Serves both as the set of valid ranges ids and as the source of their display names in
	 * messages.
	 */
	private final Map<String, String> rangeIdNames;
	
	/**
	 * Builds one generator for each category in config.getProductCategoryConfig. It fails at once
	 * on a null category config (unchecked), a missing number-getter creator, or a bad or unknown
	 * mask. All hints start at their range minimums here.
	 */
	public PluGenerator(PluConfig pluConfig, Config config, Map<ProductCategory, String> categoryNames, Map<String, String> rangeIdNames, NextFreePluNumberMethodCreatorFactory nextFreePluNumberMethodCreatorFactory) throws BadMaskFormatException, MissingNextPluNumberGetterException, MaskNotInPluConfigException {
		assert pluConfig != null;
		assert categoryNames != null;
		assert rangeIdNames != null;
		this.pluConfig = pluConfig;
		this.categoryNames = categoryNames;
		this.rangeIdNames = rangeIdNames;
		
		final Map<ProductCategory, IPluGeneratorForProductCategory> generators = new HashMap<ProductCategory, IPluGeneratorForProductCategory>();
		Config.ProductCategoryConfig productCategoryConfig;
		for (final Map.Entry<ProductCategory, Config.ProductCategoryConfig> entry : config.getProductCategoryConfig().entrySet()){
			final ProductCategory category = entry.getKey();
			productCategoryConfig = entry.getValue();
			if (productCategoryConfig == null) throw new RuntimeException(String.format("Missing configuration for %s", category));
			final INextFreePluNumberMethodCreator creator = nextFreePluNumberMethodCreatorFactory.create(category);
			if (creator == null) throw createMissingNextPluNumberGetterException(category);
			
			final String maskStr = productCategoryConfig.getMask();
			IPluGeneratorForProductCategory generator = null;
			// A missing mask does not fail construction; the category gets a generator whose every
			// call throws instead.
			if (maskStr != null){
				final PluMask mask = getMask(pluConfig, category, maskStr);
				// The creator receives the resolved mask, so the number getter it returns is bound
				// to this category's mask.
				final INextFreePluNumberMethod nextFreePluNumberMethod = creator.nextFreePluNumberMethod(mask);
				generator = new PluGeneratorForProductCategory(productCategoryConfig, category, mask, nextFreePluNumberMethod);
			} else generator = new FailingPluGeneratorForProductCategory(productCategoryConfig, category); 
			
			generators.put(category, generator);
		}
		this.pluGeneratorForProductCategory = generators;
	}
	
	public Map<ProductCategory, IPluGeneratorForProductCategory> getPluGeneratorForProductCategory() {
		return this.pluGeneratorForProductCategory;
	}
	
	/**
	 * An unknown category is reported as an unchecked RuntimeException, not through the
	 * configuration exception types.
	 */
	public IPluGeneratorForProductCategory getPluGeneratorForProductCategory(ProductCategory category) {
		IPluGeneratorForProductCategory generatorForProductCategory = this.pluGeneratorForProductCategory.get(category);
		if (generatorForProductCategory == null) throw new RuntimeException(String.format("Missing configuration for %s", category));
		return generatorForProductCategory;
	}
	
	public PluCode generatePlu(IPluDao pluDao, String hierarchyIndex, ProductCategory category, String rangesId) throws Exception {
		final IPluGeneratorForProductCategory generatorForProductCategory = getPluGeneratorForProductCategory(category);
		return generatorForProductCategory.generatePlu(pluDao, hierarchyIndex, rangesId);
	}
	
	public PluCode generatePlu(IPluDao pluDao, String hierarchyIndex, ProductCategory category) throws Exception {
		return generatePlu(pluDao, hierarchyIndex, category, null);
	}
	
	public void checkPlu(String hierarchyIndex, ProductCategory category, String rangesId, String pluStr) throws PluException, Config.ConfigException, PluCheckException {
		final IPluGeneratorForProductCategory generatorForProductCategory = getPluGeneratorForProductCategory(category);
		// The string is parsed with the shared pluConfig before being passed to the category's
		// checkPlu.
		final PluCode plu = new PluCode(pluStr, pluConfig);
		generatorForProductCategory.checkPlu(hierarchyIndex, rangesId, plu);
	}
	
	public void checkPlu(String hierarchyIndex, ProductCategory category, String pluStr) throws Exception {
		checkPlu(hierarchyIndex, category, null, pluStr);
	}
	
	private BadMaskFormatException createBadMaskFormatException(ProductCategory category, String mask){
		final String categoryName = this.categoryNames.get(category);
		return new BadMaskFormatException(tr("Błędny format maski generownia PLU ({0}): {1}", categoryName, Tools.toRepr(mask)), category, mask);
	}
	
	private MaskNotInPluConfigException createMaskNotInPluConfigException(ProductCategory category, String mask){
		final String categoryName = this.categoryNames.get(category);
		return new MaskNotInPluConfigException(tr("Maska generowania kodu PLU ({0}) {1} nie istnieje w konfiguracji PLU", categoryName, Tools.toRepr(mask)), category, mask);
	}
	
	/**
	 * Returns an empty fragment when no id was given; otherwise the fragment shows the display
	 * name from rangeIdNames, not the raw id.
	 */
	private static String formatRangeIdStr(final Map<String, String> rangeIdNames, final String rangeId){
		String rangeIdStr = "";
		if (rangeId != null){
			assert rangeIdNames != null;
			final String rangeIdName = rangeIdNames.get(rangeId);
			rangeIdStr = tr(" o identyfikatorze {0}", Tools.toRepr(rangeIdName));
		}
		return rangeIdStr;
	}
	
	/**
	 * An empty prefix, as used by the failing generator, gives the generic phrase for any
	 * hierarchy index.
	 */
	private static String formatForHierarchyIndex(String hierarchyIndex, String prefix){
		assert prefix != null;
		if (prefix.equals("")) return tr("Dla dowolnego indeksu grupy towarowej");
		return tr("Dla indeksu grupy towarowej {0} pasującego do prefiksu {1}", hierarchyIndex, prefix);
	}
	
	/**
	 * Returns a fragment with a leading space and a trailing comma for the message that begins
	 * with "Towar", or nothing when the prefix is empty.
	 */
	private static String formatHavingHierarchyIndexStr(String hierarchyIndex, String prefix){
		String result = null;
		if (prefix.equals("")) result = "";
		else result = tr(" posiadający indeks grupy towarowej {0} pasujący do prefiksu {1},", hierarchyIndex, prefix);
		return result;
	}
	
	/**
	 * Extracts the configured ranges in the list's order, which is ascending by lower bound.
	 */
	private static Config.NRange[] toRangeArray(final List<NRangeState> rangeStates){
		final List<Config.NRange> ranges = new ArrayList<Config.NRange>();
		for (final NRangeState rangeState : rangeStates){
			ranges.add(rangeState.range);
		}
		Config.NRange[] rangeArray = new Config.NRange[ranges.size()];
		rangeArray = ranges.toArray(rangeArray);
		return rangeArray;
	}
	
	/**
	 * Rebuilds each range without its ids, so that toString shows only the bounds in messages.
	 */
	private static Transform.ITransform<String, Config.NRange> rangeWithNoIds = new Transform.ITransform<String, Config.NRange>() {
		@Override
		public String transform(final Config.NRange range) {
			return new Config.NRange(range.getMin(), range.getMax()).toString();
		}};
	
	/**
	 * Joins the bounds-only texts with ", " and passes the translated conjunction as the third
	 * argument to Tools.joinStrings.
	 */
	private static String toRangesStr(Config.NRange[] ranges){
		return Tools.joinStrings(", ",
				Transform.transform(rangeWithNoIds, ranges),
				tr(" i "));
	}
	
	/**
	 * The phrase is added only when a real, non-empty prefix was matched.
	 */
	private static String formatPrefixStr(String prefix){
		String result = "";
		if (!prefix.equals("")) result = tr(" dla tego prefiksu");
		return result;
	}
	
	/**
	 * Chooses between two wordings: no ranges, or ranges listed with their bounds. Through newN
	 * the list is never empty, because newN throws for an empty selection first.
	 */
	private AllRangesExhaustedException createAllRangesExhaustedException(ProductCategory category, String hierarchyIndex, String prefix, List<NRangeState> rangeStates, String rangeId){
		final Config.NRange[] ranges = toRangeArray(rangeStates);
		final String rangesStr = toRangesStr(ranges);
		final String categoryName = this.categoryNames.get(category);
		final String hierarchyIndexStr = formatForHierarchyIndex(hierarchyIndex, prefix);
		final String prefixStr = formatPrefixStr(prefix);
		final String rangeIdStr = formatRangeIdStr(this.rangeIdNames, rangeId);
		
		String msg = null;
		if (rangeStates.size() == 0) msg = tr("{0} nie można wygenerować kodu PLU, ponieważ brak zakresów{1}  zdefiniowanych{2} w konfiguracji generowania PLU ({3})", hierarchyIndexStr, rangeIdStr, prefixStr, categoryName);
		else msg = tr("{0} nie można wygenerować kodu PLU w żadnym z zakresów{1} ({2}) zdefiniowanych{3} w konfiguracji generowania PLU ({4})", hierarchyIndexStr, rangeIdStr, rangesStr, prefixStr, categoryName); 
		return new AllRangesExhaustedException(msg, category, hierarchyIndex, prefix, ranges, rangeId);
	}
	
	/**
	 * Used both by the failing generator, with an empty prefix, and by newN when the matched
	 * prefix selects no ranges.
	 */
	private NoRangesConfiguredForPluGenerationException createNoRangesConfiguredForPluGenerationException(ProductCategory category, String hierarchyIndex, String prefix, String rangeId){
		final String categoryName = this.categoryNames.get(category);
		final String hierarchyIndexStr = formatForHierarchyIndex(hierarchyIndex, prefix);
		final String prefixStr = formatPrefixStr(prefix);
		final String rangeIdStr = formatRangeIdStr(this.rangeIdNames, rangeId);
		
		return new NoRangesConfiguredForPluGenerationException(tr("{0} nie można wygenerować kodu PLU, ponieważ brak zakresów{1} zdefiniowanych{2} w konfiguracji generowania PLU ({3})", hierarchyIndexStr, rangeIdStr, prefixStr, categoryName), category, hierarchyIndex, prefix, rangeId);
	}
	
	/**
	 * The message names the prefix match and, when given, the display name of the ranges id that
	 * is missing for that prefix.
	 */
	private NoRangesForPrefixesMatchingProductIndexException createNoRangesException(ProductCategory category, String hierarchyIndex, String prefix, String rangeId){
		final String categoryName = this.categoryNames.get(category);
		final String rangeIdStr = formatRangeIdStr(this.rangeIdNames, rangeId);
		return new NoRangesForPrefixesMatchingProductIndexException(tr("{0} nie zdefiniowano w konfiguracji generowania PLU ({1}) żadnego zakresu{2}", formatForHierarchyIndex(hierarchyIndex, prefix), categoryName, rangeIdStr), category, hierarchyIndex, prefix, rangeId);
	}
	
	private NoRangesForPrefixesMatchingProductIndexException createNoRangesException(ProductCategory category, String hierarchyIndex, String prefix){
		return createNoRangesException(category, hierarchyIndex, prefix, null);
	}
	
	/**
	 * The raw id is shown here because it has no entry in rangeIdNames.
	 */
	private CannotGeneratePluByUnknownRangeIdException createUnknownRangeIdException(ProductCategory category, String rangeId){
		final String categoryName = this.categoryNames.get(category);
		return new CannotGeneratePluByUnknownRangeIdException(tr("Nie można wygenerować PLU ({0}) dla zakresu o nieznanym identyfikatorze {1}", categoryName, Tools.toRepr(rangeId)), category, rangeId);
	}
	
	private NoPrefixMatchingProductIndex createNoPrefixMatchingProductIndex(ProductCategory category, String hierarchyIndex) {
		final String categoryName = this.categoryNames.get(category);
		return new NoPrefixMatchingProductIndex(tr("Dla indeksu grupy towarowej {0} nie znaleziono w konfiguracji generowania PLU ({1}) żadnego pasującego prefiksu", hierarchyIndex, categoryName), category, hierarchyIndex);
	}
	
	private MissingNextPluNumberGetterException createMissingNextPluNumberGetterException(ProductCategory category) {
		final String categoryName = this.categoryNames.get(category);
		return new MissingNextPluNumberGetterException(tr("Nie określono sposobu pobierania kolejnego dostępnego numeru PLU ({0})", categoryName), category);
	}
	
	/**
	 * The message shows the full code string, the N value, the mask and the bounds of every
	 * selected range, so the mismatch can be seen from the message alone.
	 */
	private PluNumberOutOfDefinedRangesException createPluNumberOutOfDefinedRanges(ProductCategory category, String hierarchyIndex, String prefix, List<NRangeState> rangeStates, String rangeId, PluCode plu, PluMask mask, long n) throws PluException {
		assert prefix != null;
		final Config.NRange[] ranges = toRangeArray(rangeStates);
		
		final String categoryName = this.categoryNames.get(category);
		final String hierarchyIndexStr = formatHavingHierarchyIndexStr(hierarchyIndex, prefix);
		final String prefixStr = formatPrefixStr(prefix);
		final String rangesStr = toRangesStr(ranges);
		final String rangeIdStr = formatRangeIdStr(rangeIdNames, rangeId);
		
		return new PluNumberOutOfDefinedRangesException(tr("Towar{0} nie może mieć przypisanego PLU {1}, ponieważ zapisany w nim numer PLU {2} (określnony na podstawie maski {3}) nie znajduje się w żadnym z zakresów{4} ({5}) zdefiniowanych{6} w konfiguracji generowania PLU ({7})", hierarchyIndexStr, plu.getString(), String.format("%d", n), mask, rangeIdStr, rangesStr, prefixStr, categoryName), category, hierarchyIndex, prefix, ranges, rangeId, plu, mask, n);
	}
	
	/**
	 * The prefix is used only for message text; unlike the generation variant, this exception does
	 * not store it.
	 */
	private NoRangesConfiguredForCheckPluException createNoRangesConfiguredForPluCheckException(ProductCategory category, String hierarchyIndex, String prefix, String rangeId, PluCode plu) throws PluException {
		final String categoryName = this.categoryNames.get(category);
		final String hierarchyIndexStr = formatHavingHierarchyIndexStr(hierarchyIndex, prefix);
		final String prefixStr = formatPrefixStr(prefix);
		final String rangeIdStr = formatRangeIdStr(rangeIdNames, rangeId);
		
		return new NoRangesConfiguredForCheckPluException(tr("Towar{0} nie może mieć przypisanego PLU {1}, ponieważ brak zakresów{2} zdefiniowanych{3} w konfiguracji generowania PLU ({4})", hierarchyIndexStr, plu.getString(), rangeIdStr, prefixStr, categoryName), category, hierarchyIndex, rangeId, plu);
	}
}
