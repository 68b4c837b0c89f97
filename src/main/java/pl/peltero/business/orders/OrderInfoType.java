/*
 * Identifies kinds of order information by fixed GUID strings written in braces, each returned by
 * getType.
 */
package pl.peltero.business.orders;

public enum OrderInfoType {
	ConfirmedRequiredProductGroups("{2A3BEC63-11AF-4F90-BF5C-5F489908708A}"), MaxQuantityOverflowConfirmationMessage("{1B466E44-186B-4D5E-A108-FCAE32CEA2AB}"),
	DistributionCenterTypeGuid("{67C2A282-F49C-4378-A46B-92EFC4EF905C}"),
	DeliveryDaypartTypeGuid("{9BFE8FD7-58B2-47F1-B7F9-09FB4FF0B7D6}"),
	OrderCreationPlace("{E64473F9-44BA-4CFD-BFD6-E589AEE10B15}"),
	OrderCreatorUsed("{2331420D-1437-40BC-ADA7-D61A7BB92E01}"),
	OrderSourceTypeGuid("{897C4321-2B21-410D-90B6-83A4D40DDE9F}"),
	AggregatedOrderIdTypeGuid("{C1F62F0E-E9A1-4839-9FC4-015FE4C48C57}"),
	AutomaticallyCreatedFromExternalDelivery("{3F8B19BC-8379-4260-ABDB-49A228ACF5A8}");

	/**
	 * The text is kept exactly as written, braces and upper-case hex included, so a case-sensitive
	 * string comparison only matches that same form.
	 */
	private String infoType;

	public String getType() {
		return infoType;
	}

	private OrderInfoType(String type) {
		infoType = type;
	}
}
