/*
 * Import bean for an insurance policy, with Lombok accessors and a clear method that empties it.
 */
package pl.peltero.transfer.imports.entities;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * All fields are wrapper types, so an element missing from the input stays null rather than zero.
 */
@Getter
@Setter
public class InsurancePolicy extends BaseImportEntity {
	private Date transactiondate;
	private String policynumber;
	private Double policyvalue;
	private Integer destinationtype;
	private String destination;
	private Date startdate;
	private Date enddate;

	/**
	 * Resets each of the seven fields to null.
	 */
	@Override
	public void clear() {
		transactiondate = null;
		policynumber = null;
		policyvalue = null;
		destinationtype = null;
		destination = null;
		startdate = null;
		enddate = null;
	}
}
