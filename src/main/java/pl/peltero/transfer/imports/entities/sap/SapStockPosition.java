/*
 * Holds one stock position: a product index string and a nullable Double stock amount; clear sets
 * both to null.
 */
package pl.peltero.transfer.imports.entities.sap;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

@Getter
@Setter
public class SapStockPosition extends BaseImportEntity {
	private String productindex;
	private Double stock;

	@Override
	public void clear() {
		productindex = null;
		stock = null;
	}
}
