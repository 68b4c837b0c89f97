/*
 * Store-side product DAO that extends ProductDao with one extra selected column, an update that
 * clears a product's multi-price lock, and a bulk update that marks special PLUs for deletion. The
 * constructor prepares both statements once on the given session. The public methods only bind
 * parameters and execute those statements. close releases them after the base class's resources.
 * Two inherited operations are left unsupported and throw NotImplementedException.
 */
package pl.peltero.transfer.imports.writers.common.Product;

import java.sql.SQLException;
import java.util.function.Function;

import pl.peltero.business.barcode.ean.PluConfigException;
import pl.peltero.business.barcode.ean.PluMask;
import pl.peltero.business.barcode.ean.oracle.SqlTools;
import pl.peltero.business.towar.PluStatus;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.NotImplementedException;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.Towar;

public class StoreProductDao extends ProductDao {

	private final NamedFieldQuery queryActivateMultiPriceProductElement;
	private final NamedFieldQuery deleteSpecialPluIfNeededQuery;

	private SqlTools sqlTools;

	public StoreProductDao(ISession session) throws SQLException, PluConfigException {
		super(session);

		// Prepared once and reused, so each activateMultiPriceElement call only rebinds
		// product_id.
		queryActivateMultiPriceProductElement = session.createNamedFieldQuery(getActivateMultiPriceElementSql());

		sqlTools = new SqlTools();
		// sqlTools must be initialized before building this query's SQL
		deleteSpecialPluIfNeededQuery = session.createNamedFieldQuery(getDeleteSpecialPluIfNeededSql());

	}

	/***
	 * Sets custom columns from the result set.
	 */
	@Override
	protected void setCustomProductFieldsFromResultSet(BoxingResultSet resultSet, Towar product) throws SQLException {
		// The column label must match the alias added in getCustomSelectColumns.
		product.setComplementtominsaleustock(resultSet.getInt("complementToMinSaleUStock"));
	}

	/**
	 * @return Custom SELECT clause.
	 */
	@Override
	protected String getCustomSelectColumns() {
		return "\n complement_to_min_sale_u_stock complementToMinSaleUStock";
	}

	@Override
	public void close() throws SQLException {
		super.close();
		ResourceCloser.close(queryActivateMultiPriceProductElement);
		ResourceCloser.close(deleteSpecialPluIfNeededQuery);
	}

	@Override
	public void activateMultiPriceElement(Long productId) throws SQLException {
		queryActivateMultiPriceProductElement.setLong("product_id", productId);
		queryActivateMultiPriceProductElement.execute();
	}

	/**
	 * Not implemented.
	 */
	@Override
	public void clearSuccessor(Long successorIdToBeCleared) {
		throw new NotImplementedException();
	}

	/**
	 * Not implemented.
	 */
	@Override
	public boolean hasPredecessorOtherThan(String productIndexToCheck, String predecessorIndexToExclude) {
		throw new NotImplementedException();
	}

	private String getActivateMultiPriceElementSql() {
		// Clears multiPriceElementSaleLocked on the towar row whose lTowarRef equals the bound id.
		return "\n update towar \n set multiPriceElementSaleLocked = 0\n where lTowarRef = :product_id";
	}

	/**
	 * Builds SQL marking special ('S' kind) PLUs for deletion when the product
	 * has no other new or normal PLU.
	 */
	private String getDeleteSpecialPluIfNeededSql() {

		// Predicate passed to sqlTools to build the condition that selects PLU values whose mask
		// kind is 'S'.
		Function<PluMask, Boolean> specialPlu = (PluMask mask) -> mask.getKind() == 'S';

		// decode moves only new and normal statuses to the to-delete status and leaves all others
		// unchanged. The not exists clause spares a special PLU whenever its product still has a
		// non-special PLU in new or normal status. Example: a product with a new special PLU and
		// an ordinary PLU already in to-delete status gets its special PLU marked, but if the
		// ordinary PLU were normal, nothing changes.
		return "\n update\n \tplu p\n" + " set\n" + " \tp.bystatus = decode(p.bystatus\n"
				+ " \t\t, :status_new, :status_to_delete\n" + " \t\t, :status_normal, :status_to_delete\n"
				+ " \t\t, p.bystatus)\n" + " where\n" + " \t" + sqlTools.maskSqlCondition("p.splu", specialPlu) + "\n"
				+ " \tand not exists (\n" + " \t\tselect\n" + " \t\t\t1\n" + " \t\tfrom\n" + " \t\t\tplu c\n"
				+ " \t\twhere\n" + " \t\t\tp.ltowarref = c.ltowarref\n" + " \t\t\tand not "
				+ sqlTools.maskSqlCondition("c.splu", specialPlu) + "\n"
				+ " \t\t\tand c.bystatus in (:status_new, :status_normal))";
	}

	@Override
	public void deleteDisAllowedSpecialPlu() throws SQLException {
		// The statement takes no product parameter, so one call updates the matching PLUs of every
		// product.
		deleteSpecialPluIfNeededQuery.setInt("status_new", PluStatus.NOWE.intVal());
		deleteSpecialPluIfNeededQuery.setInt("status_normal", PluStatus.ZWYKLE.intVal());
		deleteSpecialPluIfNeededQuery.setInt("status_to_delete", PluStatus.DOUSUNIECIA.intVal());
		deleteSpecialPluIfNeededQuery.executeUpdate();
	}
}
