/*
 * Holds one product group feature as a name and value pair; clear sets both back to null.
 */
package pl.peltero.transfer.imports.entities.productFeatures;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

@Getter
@Setter
public class ProductGroupFeatureValue extends BaseImportEntity {
	private String name;
	private String value;

	@Override
	public void clear() {
		name = null;
		value = null;
	}
}
