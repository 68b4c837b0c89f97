/*
 * Holds a file as a content string plus a content type string. Nothing here decodes or validates
 * the content.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Base64File extends BaseImportEntity {

	private String filecontent;

	private String contenttype;

	@Override
	public void clear() {
		// Nulls both fields, so a reused instance cannot carry over content from the previous
		// file.
		filecontent = null;
		contenttype = null;
	}

	public String getFilecontent() {
		return filecontent;
	}

	public String getContenttype() {
		return contenttype;
	}

	public void setFilecontent(String filecontent) {
		this.filecontent = filecontent;
	}

	public void setContenttype(String contenttype) {
		this.contenttype = contenttype;
	}

}
