/*
 * Codes how a placed order is sent; toString gives the code, so Email prints as 2, and the enum
 * has no reverse lookup.
 */
package pl.peltero.business.firma;

/**
 * Rodzaj wysyłki złożonego zamówienia
 *
 */
public enum OrderSendingType {

	Lack( 0 ),
	Fax( 1 ),
	Email( 2 ),
	Edi( 3 ),
	Scawar( 4 ),
	Ftp( 5 ),
	PsxnByFtp( 6 );

	private Integer type;

	public Integer type() {
		return type;
	}

	@Override
	public String toString() {
		return type.toString();
	}

	private OrderSendingType( Integer type ) {
		this.type = type;
	}

}
