/*
 * Outcomes reported for a product status lookup, including its failure cases.
 */
package pl.peltero.transfer.webservices.entities.custom.MediaExpert;

public enum ProductState {

	Created,
	
	Enqueued,
	
	XlError,
	
	ProductIndexNotFound,
	
	CoulndtFindInTheQueue,
	
	InternalError;
}
