/*
 * Static helpers that derive a planogram's name, index and date range from an import header and
 * one of its positions.
 */
package pl.peltero.transfer.imports.writers.CNPS.asortmentList;

import pl.peltero.tools.StringTools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.listyasortymentowe.Naglowek;
import pl.peltero.transfer.imports.entities.listyasortymentowe.Warunek;

public class PlanogramTools {
	
	/**
	 * Position dates are used only when both are set; otherwise begin and end both come from the
	 * header, so a position with just one date takes the header's range.
	 */
	public static double getPlanogramBeginDate(Naglowek header, Warunek planogramPos) {
		return planogramPos.getDataod() != null && planogramPos.getDatado() != null ? 
				DateTime.getTDateTime(planogramPos.getDataod()) : DateTime.getTDateTime(header.getDataod());
	}
	
	public static double getPlanogramEndDate(Naglowek header, Warunek planogramPos) {
		return planogramPos.getDataod() != null && planogramPos.getDatado() != null ? 
				DateTime.getTDateTime(planogramPos.getDatado()) : DateTime.getTDateTime(header.getDatado());
	}
	
	/**
	 * A blank full name on the position falls back to the header name.
	 */
	public static String getPlanogramName(Naglowek header, Warunek planogramPos) {
		return !StringTools.isBlank(planogramPos.getNazwapelna()) ? planogramPos.getNazwapelna() : header.getSnazwa();
	}
	
	/**
	 * The index is the first six characters of the location code, so "AB1234-07" gives "AB1234";
	 * shorter codes make substring throw.
	 */
	public static String getPlanogramIndex(String localizationCode) {
		return localizationCode.substring(0, 6);
	}

}
