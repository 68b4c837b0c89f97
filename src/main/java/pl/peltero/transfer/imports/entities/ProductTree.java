package pl.peltero.transfer.imports.entities;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

/** A product tree (ProductTreeType code); definition is Base64 text, gzipped if compressionenabled. */
@Getter
@Setter
public class ProductTree extends BaseImportEntity {
	private Integer type;
	private String definition;
	private Boolean compressionenabled;

	/** A file without the compressionenabled element carries an uncompressed definition. */
	public boolean getCompressionenabledWithDefault() {
		return Boolean.TRUE.equals(compressionenabled);
	}

	@Override
	public void clear() {
		type = null;
		definition = null;
		compressionenabled = null;
	}
}
