/*
 * Holds the PLU generation settings. For each product category it keeps a mask string and a map
 * from product index prefix to arrays of numeric ranges. Each NRange is an immutable min/max pair
 * with a set of ids, and it compares by value.
 */
package pl.peltero.business.towar.PluGeneration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pl.peltero.tools.Tools;

public class Config
{
	public static class ConfigException extends Exception {
		private static final long serialVersionUID = 2971514429309957486L;

		public ConfigException(String msg) {
			super(msg);
		}
	}

	public static class NRange {
		/**
		 * Stores the caller's set itself, with no copy, so later changes to that set show through
		 * equals, hashCode and toString.
		 */
		public NRange(int minValue, int maxValue, Set<String> ids) {
			this.min = minValue;
			this.max = maxValue;
			this.ids = ids;
		}

		public NRange(int minValue, int maxValue) {
			this.min = minValue;
			this.max = maxValue;
			this.ids = new HashSet<String>();
		}

		public int getMin() {
			return min;
		}

		public int getMax() {
			return max;
		}

		public Set<String> getIds() {
			return ids;
		}

		/**
		 * With no ids this gives just the bounds, e.g. min 100 and max 199 give "100-199";
		 * otherwise the ids are appended in parentheses.
		 */
		@Override
		public String toString() {
			if(ids.isEmpty()) {
				return String.format("%s-%s", min, max);
			} else {
				return String.format("%s-%s (%s)", min, max, Tools.joinStrings(", ", Tools.Container.sorted(ids)));
			}
		}

		/**
		 * Two ranges are equal only when min, max and the id sets all match; set equality ignores
		 * insertion order.
		 */
		@Override
		public boolean equals(Object obj) {
			NRange lhs = this;
			if(!(obj instanceof NRange)) {
				return false;
			}
			NRange rhs = (NRange)obj;
			if(lhs.min != rhs.min) {
				return false;
			}
			if(lhs.max != rhs.max) {
				return false;
			}
			if(!lhs.ids.equals(rhs.ids)) {
				return false;
			}
			return true;
		}

		/**
		 * Combines the same three fields equals checks, so equal ranges always hash alike.
		 */
		@Override
		public int hashCode() {
			int result = min;
			result = 31 * result + max;
			result = 31 * result + ids.hashCode();
			return result;
		}

		private final int min;
		private final int max;
		private final Set<String> ids;
	}

	public static class ProductCategoryConfig {

		public ProductCategoryConfig(Map<String, NRange[]> prefixes2nRanges, String mask) {
			this.productIndexPrefixToNRanges = prefixes2nRanges;
			this.mask = mask;
		}

		public Map<String, NRange[]> getProductIndexPrefixToNRanges() {
			return productIndexPrefixToNRanges;
		}

		public String getMask() {
			return mask;
		}

		Map<String, NRange[]> productIndexPrefixToNRanges;
		String mask;
	}

	public Config(Map<ProductCategory, ProductCategoryConfig> config) {
		this.configByProductCategory = config;
	}

	public Map<ProductCategory, ProductCategoryConfig> getProductCategoryConfig() {
		return configByProductCategory;
	}

	/**
	 * The constructor runs after this initializer and replaces the map, so passing null leaves the
	 * field null.
	 */
	private Map<ProductCategory, ProductCategoryConfig> configByProductCategory = new HashMap<ProductCategory, ProductCategoryConfig>();
}
