/*
 * Holds one aviso header: delivery date, driver id and phone, order and document numbers, and a
 * Long reference. Below it sits a list of `AvisoCarrier` objects, each holding its `AvisoProduct`
 * lines. This gives a three-level tree: aviso, carrier, product.
 */
package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Aviso extends BaseImportEntity {

	private Date delivery_date;

	private String driver_id;

	private String driver_phone;

	private String order_number;

	private String doc_number;

	private String doc_opac_number;

	private Long lavisodostawyref;

	/**
	 * Starts empty, so an aviso without carriers still returns a non-null list.
	 */
	private List<AvisoCarrier> carriers = new ArrayList<AvisoCarrier>();

	@Override
	public void clear() {
		// Nulls every scalar and empties the carrier list in place. The carriers themselves are
		// not cleared, only detached from this aviso.
		delivery_date = null;
		driver_id = null;
		driver_phone = null;
		order_number = null;
		doc_number = null;
		doc_opac_number = null;

		lavisodostawyref = null;
		
		carriers.clear();
	}

	public Date getDelivery_date() {
		return delivery_date;
	}

	public String getDriver_id() {
		return driver_id;
	}

	public String getDriver_phone() {
		return driver_phone;
	}

	public String getOrder_number() {
		return order_number;
	}

	public String getDoc_number() {
		return doc_number;
	}

	public String getDoc_opac_number() {
		return doc_opac_number;
	}

	public Long getLavisodostawyref() {
		return lavisodostawyref;
	}

	public List<AvisoCarrier> getCarriers() {
		return carriers;
	}

	public void setDelivery_date(Date delivery_date) {
		this.delivery_date = delivery_date;
	}

	public void setDriver_id(String driver_id) {
		this.driver_id = driver_id;
	}

	public void setDriver_phone(String driver_phone) {
		this.driver_phone = driver_phone;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public void setDoc_number(String doc_number) {
		this.doc_number = doc_number;
	}

	public void setDoc_opac_number(String doc_opac_number) {
		this.doc_opac_number = doc_opac_number;
	}

	public void setLavisodostawyref(Long lavisodostawyref) {
		this.lavisodostawyref = lavisodostawyref;
	}

	/**
	 * Keeps the caller's list reference. A later `clear` empties that same list, and a null makes
	 * `clear` throw.
	 */
	public void setCarriers(List<AvisoCarrier> carriers) {
		this.carriers = carriers;
	}

}
