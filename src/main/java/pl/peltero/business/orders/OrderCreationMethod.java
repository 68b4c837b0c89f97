/*
 * Names each way an order can be created, numbered from 0 for none to 15 for aggregatedOrder, with
 * the number returned by getType.
 */
package pl.peltero.business.orders;

public enum OrderCreationMethod {
	none(0), byHand(1), scheduleByHand(2), scheduleEveningProcessing(3), scheduleFire(4), surplusOrderForExternalDelivery(5), assort(
			6), planogram(7), purchasePromo(8), duplicatedOrder(9), gadget(10), cnps(11), xnps(12), documentCommit(13), orderAssistant(14), aggregatedOrder(
			15);

	private Integer method;

	public Integer getType() {
		return method;
	}

	private OrderCreationMethod(Integer val) {
		method = val;
	}
}
