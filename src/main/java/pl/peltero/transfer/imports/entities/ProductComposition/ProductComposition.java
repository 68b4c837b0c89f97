/*
 * Holds one imported product composition record as three nullable fields: an index string, raw XML
 * text and a deletion flag, with clear() resetting all of them.
 */
package pl.peltero.transfer.imports.entities.ProductComposition;

import pl.peltero.transfer.imports.BaseImportEntity;

public class ProductComposition extends BaseImportEntity{
private String product_index;
private String xml_content;
/**
 * Boxed, so null stays distinct from false and marks a flag that was never set.
 */
private Boolean is_deleted;
	
	
	@Override
	public void clear() {
		product_index = null;
		xml_content = null;
		is_deleted = null;
	}


	public String getProduct_index() {
		return product_index;
	}


	public void setProduct_index(String product_index) {
		this.product_index = product_index;
	}


	public String getXml_content() {
		return xml_content;
	}


	public void setXml_content(String xml_content) {
		this.xml_content = xml_content;
	}

	public Boolean getIs_deleted() {
		return is_deleted;
	}


	public void setIs_deleted(Boolean is_deleted) {
		this.is_deleted = is_deleted;
	}
	
}
