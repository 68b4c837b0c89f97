/*
 * Mutable import bean for a picture; Lombok generates its accessors.
 */
package pl.peltero.transfer.imports.entities;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

/** A picture; image_data is Base64 text. */
@Getter
@Setter
public class Picture extends BaseImportEntity {
	private String guid;
	private String name;
	private Integer width;
	private Integer height;
	private String format;
	private Integer bit_per_pixel;
	private String image_data;

	/**
	 * Nulls every field, including the potentially large image_data text.
	 */
	@Override
	public void clear() {
		guid = null;
		name = null;
		width = null;
		height = null;
		format = null;
		bit_per_pixel = null;
		image_data = null;
	}
}
