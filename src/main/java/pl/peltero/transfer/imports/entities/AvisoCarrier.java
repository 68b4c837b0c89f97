/*
 * Holds one carrier on an aviso: a Long reference, an id string, a `plu` string and the product
 * lines it carries.
 */
package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class AvisoCarrier extends BaseImportEntity {

	private Long carrierref;

	private String id;

	private String plu;

	private List<AvisoProduct> products = new ArrayList<AvisoProduct>();

	@Override
	public void clear() {
		// Nulls the three scalars and empties the product list in place. The removed
		// `AvisoProduct` objects are not themselves cleared.
		carrierref = null;
		id = null;
		plu = null;
		
		products.clear();
	}

	public Long getCarrierref() {
		return carrierref;
	}

	public String getId() {
		return id;
	}

	public String getPlu() {
		return plu;
	}

	public List<AvisoProduct> getProducts() {
		return products;
	}

	public void setCarrierref(Long carrierref) {
		this.carrierref = carrierref;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPlu(String plu) {
		this.plu = plu;
	}

	public void setProducts(List<AvisoProduct> products) {
		this.products = products;
	}

}
