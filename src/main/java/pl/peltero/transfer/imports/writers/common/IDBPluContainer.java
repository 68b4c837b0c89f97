package pl.peltero.transfer.imports.writers.common;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import pl.peltero.transfer.imports.entities.Plu;

/*
 * Common methods for objects containing collections of PLU.
 */
public interface IDBPluContainer {
	/*
	 * Returns size of product PLU collection.
	 */
	int getSize();
	
	/*
	 * Returns product PLU collection.
	 */
	Collection<Plu> getPluCollection();
	
	/*
	 * Checks if collection has PLUs of single product.
	 * Returns true only if all collection items are of the same product.
	 */
	boolean haveOneOwner();
	
	/*
	 * Returns product ref number if PLU collection has one owner (null otherwise).
	 */
	Long getOwnerTowarRef();
	
	/*
	 * Returns Plu object for passed barcode (code).
	 */
	Plu getPlu(String code);
	
	/*
	 * Returns collection of product codes based on stored product PLU collection.
	 */
	Set<Long> getOwnerProductIds();
	
	/*
	 * Retrieves product PLU list for selected product.
	 * @param towarRef Product refno to filter.
	 */
	List<Plu> getPluList(Long towarRef);
}
