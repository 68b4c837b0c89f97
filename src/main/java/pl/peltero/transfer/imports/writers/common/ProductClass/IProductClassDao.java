package pl.peltero.transfer.imports.writers.common.ProductClass;

import java.sql.SQLException;

import pl.peltero.db.ICloseableQuery;
import pl.peltero.transfer.imports.entities.KlasaTowaru;

/**
 * Product class DAO interface, to be used to access data about product classes.
 *
 */
public interface IProductClassDao extends ICloseableQuery {
	/**
	 * Method allows to get product class id based on provided name.
	 * 
	 * @param name
	 *            Name of class
	 */
	public Long getProductClassId(String name) throws SQLException;

	/**
	 * Method allows to get product class based on provided GUID.
	 * 
	 * @param guid
	 *            The globally unique identifier of the product class.
	 */
	public KlasaTowaru getProductClassByGuid(String guid) throws SQLException;

	/**
	 * Method allows to get product class based on provided name.
	 * 
	 * @param name
	 *            The unique name of a product class.
	 */
	public KlasaTowaru getProductClassByName(String name) throws SQLException;
}
