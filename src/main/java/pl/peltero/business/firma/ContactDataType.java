/*
 * Codes contact data kinds as integers 0 to 3. get maps a stored integer back to its constant
 * through a static map filled once at class initialisation. A code outside 0 to 3, or null, makes
 * get throw a RuntimeException.
 */
package pl.peltero.business.firma;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

/**
 * Typy danych kontaktowych
 *
 */
public enum ContactDataType {

	PHONE_NUMBER( 0 ),
	MOBILE_PHONE_NUMBER( 1 ), 
	FAX( 2 ),
	EMAIL( 3 );

	private Integer type;
	private static Map<Integer, ContactDataType> values;

	static {
		values = new HashMap<Integer, ContactDataType>();
		for( ContactDataType type : ContactDataType.values() ) {
			values.put( type.type(), type );
		}
	}

	public Integer type() {
		return type;
	}


	/**
	 * Yields the code as text, so EMAIL prints as 3 rather than its constant name.
	 */
	@Override
	public String toString() {
		return type.toString();
	}

	public static ContactDataType get( Integer type ) {
		ContactDataType dataType = values.get( type );
		if( dataType == null ) {
			throw new RuntimeException( Messages.tr( "Nieznany typ danych kontaktowych (int = {0}).", type ) );
		}
		return dataType;
	}

	private ContactDataType( Integer type ) {
		this.type = type;
	}

}
