/*
 * Codes a company's activity status as an integer. get maps a stored code back to its constant
 * through a static map built once at class initialisation. A code with no constant, such as 7 or
 * null, makes get throw a RuntimeException.
 */
package pl.peltero.business.firma;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

/**
 * Status aktywnosci firmy
 *
 */
public enum ActivityStatus {

	Aktywny(0),
	BlokZam(1),
	Zablokowany(2),
	BlokExport(3),
	Propozycja( 4 ),
	Wykluczony( 5 ),
	DeliveryBlocked( 6 );

	private Integer status;
	private static Map<Integer, ActivityStatus> values;

	static {
		values = new HashMap<Integer, ActivityStatus>();
		for( ActivityStatus status : ActivityStatus.values() ) {
			values.put( status.status(), status );
		}
	}

	public Integer status() {
		return status;
	}

	/**
	 * Returns the numeric code, not the constant name: Zablokowany prints as 2, so concatenating
	 * it into text or SQL yields the code; use name() for the identifier.
	 */
	@Override
	public String toString() {
		return status.toString();
	}

	public static ActivityStatus get( Integer status ) {
		ActivityStatus activityStatus = values.get( status );
		if( activityStatus == null ) {
			throw new RuntimeException( Messages.tr( "Nieznany status aktywno\u015bci firmy (int = {0}).", status ) );
		}
		return activityStatus;
	}

	private ActivityStatus( Integer status ) {
		this.status = status;
	}

}
