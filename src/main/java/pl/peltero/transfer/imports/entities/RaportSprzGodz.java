/*
 * Holds one date and its list of SprzGodz entries; clear() nulls the date and empties the list in
 * place, so a list passed to setSprzedaz is emptied too.
 */
package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class RaportSprzGodz extends BaseImportEntity {

	private Date date;
	private List<SprzGodz> sprzedaz = new ArrayList<SprzGodz>();
	
	@Override
	public void clear() {
		date = null;
		sprzedaz.clear();
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public List<SprzGodz> getSprzedaz() {
		return sprzedaz;
	}

	public void setSprzedaz(List<SprzGodz> sprzedaz) {
		this.sprzedaz = sprzedaz;
	}
		
}
