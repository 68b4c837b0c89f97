/*
 * Gives each order send state a primitive int code from 1 to 4, with no lookup from a code back to
 * a constant.
 */
package pl.peltero.business.orders;

public enum OrderSendStatus {

	NOT_SENT(1), SENT(2), ERROR(3), DOESNT_APPLY(4);

	private int status;

	public int status() {
		return status;
	}

	private OrderSendStatus(int status) {
		this.status = status;
	}

}
