package pl.peltero.transfer.imports.writers.common.ProductClass;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.KlasaTowaru;

/**
 * Implementation of product class data storage. Allows to get data about product
 * classes.
 */
public class ProductClassDao implements IProductClassDao {

	/**
	 * SQL used to get product class ID based on name.
	 */
	private static final String getProductClassIdSql = ("\n" + " SELECT\n" + "\t\t lKlasaRef productClassId\n"
			+ " FROM\n" + "\t\tklasa\n" + " WHERE\n" + "\t\tsNazwa = :productClassName");

	/**
	 * SQL used to get product class fields based on GUID column value.
	 */
	private static final String getProductClassByGuidSql = ("\n" + " SELECT\n" + "\t\tlKlasaRef,\n"
			+ "\t\tsNazwa,\n" + "\t\tbyDeleted,\n" + "\t\tbAtrWart1,\n" + "\t\tbAtrWart2,\n"
			+ "\t\tbAtrWart3,\n" + "\t\tguid,\n" + "\t\tbLokalny\n" + " FROM\n" + "\t\tklasa\n" + " WHERE\n"
			+ "\t\tguid = :productClassGuid");

	/**
	 * SQL used to get product class fields based on name column value.
	 */
	private static final String getProductClassByNameSql = ("\n" + " select\n"
			+ " \tlKlasaRef\n \t, sNazwa\n"
			+ " \t, byDeleted\n"
			+ " \t, bAtrWart1\n"
			+ " \t, bAtrWart2\n"
			+ " \t, bAtrWart3\n"
			+ " \t, guid\n "
			+ "\t, bLokalny\n"
			+ " from\n "
			+ "\tklasa\n"
			+ " where\n"
			+ " \tsNazwa = :product_class_name");

	/**
	 * Constructor for product class DAO. It prepares named field queries.
	 * 
	 * @param session
	 *            Database session to utilize.
	 * @throws SQLException
	 *             On database request build failure.
	 */
	public ProductClassDao(ISession session) throws SQLException {
		// Each query is prepared once and reused. Every call rebinds its parameter and re-executes
		// the same statement, so calls on one instance must not interleave between threads.
		// getProductClassId reads a primitive long, so a NULL id comes back as 0, not null.
		getProductClassIdNamedFieldQuery = session.createNamedFieldQuery(getProductClassIdSql);
		getProductClassByGuidNamedFieldQuery = session.createNamedFieldQuery(getProductClassByGuidSql);
		getProductClassByNameNamedFieldQuery = session.createNamedFieldQuery(getProductClassByNameSql);
	}

	/**
	 * Provides product class ID based on name (key group).
	 * In case of non-existing product class name it returns null.
	 * 
	 * @param productClassName
	 *            Name to be used to match product class.
	 * @return Product class ID or null when non-existing name provided.
	 */
	@Override
	public Long getProductClassId(String productClassName) throws SQLException {

		// We fill placeholders of template query with data.
		getProductClassIdNamedFieldQuery.setString("productClassName", productClassName);

		// Now, we execute the complete query.
		ResultSet rs = getProductClassIdNamedFieldQuery.executeQuery();

		// If we returned no row, it means there is no such group.
		if (rs.next() == false) {
			// Group not found: return null;
			return null;
		}

		// We fetch ID of the group.
		return rs.getLong("productClassId");
	}

	/**
	 * Provides product class definition based on its GUID.
	 * In case of non-existing product class GUID it returns null.
	 * 
	 * @param productClassGuid
	 *            The globally unique identifier of the product class to look
	 *            for.
	 */
	@Override
	public KlasaTowaru getProductClassByGuid(String productClassGuid) throws SQLException {
		// We fill placeholders of template query with data.
		getProductClassByGuidNamedFieldQuery.setString("productClassGuid", productClassGuid);

		// Now, we put the query to execution:
		return getProductClassImpl(getProductClassByGuidNamedFieldQuery);
	}

	/**
	 * Provides product class definition based on its name (class unique name).
	 * In case of non-existing product class name it returns null.
	 * 
	 * @param productClassName
	 *            Class name to look for.
	 */
	@Override
	public KlasaTowaru getProductClassByName(String productClassName) throws SQLException {
		// We fill placeholders of template query with data.
		getProductClassByNameNamedFieldQuery.setString("product_class_name", productClassName);

		// Now, we put the query to execution:
		return getProductClassImpl(getProductClassByNameNamedFieldQuery);
	}

	/**
	 * Only the first row is read. Name and GUID are treated as unique, so any further matching
	 * rows are ignored. With no row the result is null.
	 */
	private KlasaTowaru getProductClassImpl(NamedFieldQuery query) throws SQLException {

		// Now, we put the query to execution:
		ResultSet rs = query.executeQuery();

		// If we returned no row, it means there is no such class.
		if (rs.next() == false) {
			// Class not found: return null;
			return null;
		}

		// A new instance of class entity creates.
		KlasaTowaru classDescriptor = new KlasaTowaru();

		// getLong yields 0 for a NULL column, so a missing id becomes 0.
		classDescriptor.setLklasaref(rs.getLong("lKlasaRef"));
		classDescriptor.setSnazwa(rs.getString("sNazwa"));
		// getBoolean yields false for NULL, so a NULL flag reads the same as not deleted. bLokalny
		// below behaves the same way.
		classDescriptor.setBydeleted(rs.getBoolean("byDeleted"));
		// The three attribute columns are read with getLong, so NULL becomes 0, indistinguishable
		// from a stored zero.
		classDescriptor.setBatrwart1(rs.getLong("bAtrWart1"));
		classDescriptor.setBatrwart2(rs.getLong("bAtrWart2"));
		classDescriptor.setBatrwart3(rs.getLong("bAtrWart3"));
		// getString keeps NULL as null, unlike the numeric and boolean columns.
		classDescriptor.setGuid(rs.getString("guid"));
		classDescriptor.setBlokalny(rs.getBoolean("bLokalny"));

		return classDescriptor;
	}

	/**
	 * Cleans up resources used by this data bank dao.
	 * 
	 * @throws SQLException
	 */
	@Override
	public void close() throws SQLException {
		// Each statement is closed separately through ResourceCloser.
		ResourceCloser.close(getProductClassIdNamedFieldQuery);
		ResourceCloser.close(getProductClassByGuidNamedFieldQuery);
		ResourceCloser.close(getProductClassByNameNamedFieldQuery);
	}

	/**
	 * Named fields template query, to get IDs of product classes, based on
	 * class' name.
	 */
	private NamedFieldQuery getProductClassIdNamedFieldQuery;

	/**
	 * Named fields template query, to get product classes, based on its
	 * globally unique identifier (GUID).
	 */
	private NamedFieldQuery getProductClassByGuidNamedFieldQuery;

	/**
	 * Named fields template query, to get product classes, based on its name.
	 * Name is unique and not null.
	 */
	private NamedFieldQuery getProductClassByNameNamedFieldQuery;
}
