/*
 * Extends ProductDao for the headquarters database by appending extra towar columns to the product
 * select, copying them onto the Towar, and adding SQL for successor links between products. The
 * successor statements are prepared once on the session in the constructor, rebound and reused on
 * each call, and closed after the parent's resources in close. A link is stored as the successor's
 * lTowarRef in the predecessor's successorId column.
 */
package pl.peltero.transfer.imports.writers.common.Product;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.NotImplementedException;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.Towar;

public class HeadquartersProductDao extends ProductDao {

	private static final String UPDATE_SUCCESSOR = "\n update towar set successorId = :successor_id \n where lTowarRef = :product_id";

	/**
	 * Removes the link from every product that points at the given successor, not from just one.
	 */
	private static final String CLEAR_SUCCESSOR = "\n update towar set successorId = null \n where successorId = :successor_id";

	/**
	 * Yields a row when the checked product has a successor other than the product with the
	 * excluded index. If the excluded index matches no product, the subquery is null, the
	 * comparison is unknown and no row is returned.
	 */
	private static final String HAS_SUCCESSOR_OTHER_THAN = "\n" +

			"\tselect\n" +
			"\t\t1\n" +
			"\tfrom\n" +
			"\t\ttowar\n" +
			"\twhere\n" +
			"\t\tsArtIndex = :product_index_to_check\n" +
			"\t\tand (successorId is not null and successorId <>\n" +
			"\t\t(\n" +
			"\t\t\tselect\n" +
			"\t\t\t\tlTowarRef\n" +
			"\t\t\tfrom\n" +
			"\t\t\t\ttowar\n" +
			"\t\t\twhere\n" +
			"\t\t\t\tsArtIndex = :successor_index_to_exclude\n" +
			"\t\t))";

	/**
	 * Yields a row for each product whose successor is the checked product, skipping the product
	 * with the excluded index. A null exclusion makes the first condition true, so any predecessor
	 * counts.
	 */
	private static final String HAS_PREDECESSOR_OTHER_THAN = "\n" +

			"\tselect\n" +
			"\t\t1\n" +
			"\tfrom\n" +
			"\t\ttowar\n" +
			"\twhere\n" +
			"\t\t(:predecessor_index_to_exclude is null or sArtIndex <> :predecessor_index_to_exclude)\n" +
			"\t\tand (successorId =\n" +
			"\t\t(\n" +
			"\t\t\tselect\n" +
			"\t\t\t\tlTowarRef\n" +
			"\t\t\tfrom\n" +
			"\t\t\t\ttowar\n" +
			"\t\t\twhere\n" +
			"\t\t\t\tsArtIndex = :product_index_to_check\n" +
			"\t\t))";


	private final NamedFieldQuery queryUpdateSuccessor;

	private final NamedFieldQuery queryClearSuccessor;

	private final NamedFieldQuery queryHasSuccessorOtherThan;

	private final NamedFieldQuery queryHasPredecessorOtherThan;


	public HeadquartersProductDao(ISession session) throws SQLException {
		super(session);
		queryUpdateSuccessor = session.createNamedFieldQuery(UPDATE_SUCCESSOR);
		queryClearSuccessor = session.createNamedFieldQuery(CLEAR_SUCCESSOR);
		queryHasSuccessorOtherThan = session.createNamedFieldQuery(HAS_SUCCESSOR_OTHER_THAN);
		queryHasPredecessorOtherThan = session.createNamedFieldQuery(HAS_PREDECESSOR_OTHER_THAN);
	}


	@Override
	public void close() throws SQLException {
		super.close();
		ResourceCloser.close(queryUpdateSuccessor);
		ResourceCloser.close(queryClearSuccessor);
		ResourceCloser.close(queryHasSuccessorOtherThan);
		ResourceCloser.close(queryHasPredecessorOtherThan);
	}

	
	@Override
	protected void setCustomProductFieldsFromResultSet(BoxingResultSet resultSet, Towar product) throws SQLException {
		// The column names read here must match those listed in getCustomSelectColumns.
		product.setWeight(resultSet.getDoubleObject("weight"));
		product.setDprzeljmporown(resultSet.getDoubleObject("dPrzelJmPorown"));
		product.setNjmporown(resultSet.getIntObject("nJmPorown"));
		product.setBatrwart1(resultSet.getLong("bAtrWart1"));
		product.setBatrwart2(resultSet.getLong("bAtrWart2"));
		product.setBatrwart3(resultSet.getLong("bAtrWart3"));
		product.setBatrmask1(resultSet.getLong("bAtrMask1"));
		product.setBatrmask2(resultSet.getLong("bAtrMask2"));
		product.setBatrmask3(resultSet.getLong("bAtrMask3"));
		product.setBzablokowany(resultSet.getIntObject("bZablokowany"));
		product.setStockmanagement(resultSet.getBooleanObject("stockManagement"));
		product.setManufacturerwarranty(resultSet.getInt("manufacturerWarranty"));
		product.setSuccessorid(resultSet.getLongObject("successorid"));
	}
	
	
	@Override
	protected String getCustomSelectColumns() {
		// Starts with a newline and ends without a comma; its 13 names are the ones read in
		// setCustomProductFieldsFromResultSet.
		return "\n" +
			"     weight,\n" +
			"     dPrzelJmPorown,\n" +
			"     nJmPorown,\n" +
			"     bAtrWart1,\n" +
			"     bAtrWart2,\n" +
			"     bAtrWart3,\n" +
			"     bAtrMask1,\n" +
			"     bAtrMask2,\n" +
			"     bAtrMask3,\n" +
			"     bZablokowany,\n" +
			"     stockManagement,\n" +
			"     manufacturerWarranty,\n" +
			"     successorid";
	}


	@Override
	public void markProductSendToPos(Long productId) {
		throw new NotImplementedException();
	}

	@Override
	public void deleteDisAllowedSpecialPlu() {
		throw new NotImplementedException();
	}
	
	@Override
	public void setSuccessorIdForProduct(Long productId, Long suceessorId) throws SQLException {
		// Binds the new successor id and the id of the row to update; the same prepared statement
		// is rebound and executed on each call.
		queryUpdateSuccessor.setLong("successor_id", suceessorId);
		queryUpdateSuccessor.setLong("product_id", productId);
		queryUpdateSuccessor.execute();
	}
	
	@Override
	public void clearSuccessor(Long successorIdToBeCleared) throws SQLException {
		queryClearSuccessor.setLong("successor_id", successorIdToBeCleared);
		queryClearSuccessor.execute();
	}
	
	@Override
	public boolean hasPredecessorOtherThan(String productIndexToCheck, String predecessorIndexToExclude) throws SQLException {
		queryHasPredecessorOtherThan.setString("predecessor_index_to_exclude", predecessorIndexToExclude);
		queryHasPredecessorOtherThan.setString("product_index_to_check", productIndexToCheck);
		// Example: if products A and B both have successorId equal to C's lTowarRef, checking C
		// while excluding A finds B and returns true.
		ResultSet resultSet = queryHasPredecessorOtherThan.executeQuery();
		// if any results -> at least 1 predecessor found
		return resultSet.next();
	}
}
