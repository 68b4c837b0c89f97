/*
 * Names one product feature object to delete by its type and global id; clear sets both back to
 * null.
 */
package pl.peltero.transfer.imports.entities.productFeatures;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

@Getter
@Setter
public class ProductFeatureObjectDeletion extends BaseImportEntity {
	private String type;
	private String global_id;

	@Override
	public void clear() {
		type = null;
		global_id = null;
	}
}
