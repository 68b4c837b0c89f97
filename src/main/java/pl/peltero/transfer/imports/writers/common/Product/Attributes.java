package pl.peltero.transfer.imports.writers.common.Product;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Attribute values and masks of a product or class, three of each.
 */
@Getter
@AllArgsConstructor
public class Attributes {
	private final long value1, value2, value3, mask1, mask2, mask3;
}
