/*
 * Reads and writes rows of the Plu table through named-parameter statements that the constructor
 * prepares once from the session and that every call reuses. Because the statements hold their
 * bound values between calls, one instance should serve one caller at a time. The constructor
 * calls the overridable getUpdateFields and getSelectFieldNames, so a subclass can add columns,
 * but its overrides run before its own constructor body and cannot use its instance fields. Both
 * lookups map rows through setPluFields, which subclasses extend to match their wider column list.
 * Calling close releases all five statements.
 */
package pl.peltero.transfer.imports.writers.common.PLU;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.peltero.business.towar.PluStatus;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.Plu;

public abstract class PluDao
		implements
			AutoCloseable,
			IPluDao {

	/**
	 * Protected so that a subclass can bind its extra update parameters before delegating to
	 * updatePlu, which executes the statement.
	 */
	protected NamedFieldQuery updatePluStmt;
	private NamedFieldQuery nextFreePluNumberQuery;
	private NamedFieldQuery selectPluByProductId;

	private NamedFieldQuery selectPluByPluCode;
	private NamedFieldQuery nextFreeWeightPluNumberQuery;

	/** Selektuje wolne PLU */
	private static final String nextFreePluNumberSQL = "\n\tselect getWolnePlu(:deletedStatus, :startPluNumber) as pluNumber\n\tfrom dual";
	/** Selektuje wolne wagowe PLU */
	private static final String nextFreeWeightPluNumberSQL = "select getWolnePluWagowe(:mask, :digitCount, :deletedStatus, :startFrom) as pluNumber from dual";

	public PluDao(ISession session) throws SQLException {
		// Rows are matched by sPLU, so updatePlu can change the other columns but never the code
		// itself.
		String updateSql = "update Plu set " + getUpdateFields()
				+ " where sPLU = :plu";
		updatePluStmt = session.createNamedFieldQuery(updateSql);

		nextFreePluNumberQuery = session
				.createNamedFieldQuery(nextFreePluNumberSQL);
		selectPluByProductId = session
				.createNamedFieldQuery(getPluByProductIdSql());
		selectPluByPluCode = session
				.createNamedFieldQuery(getPluByPluCodeSql());
		nextFreeWeightPluNumberQuery = session
				.createNamedFieldQuery(nextFreeWeightPluNumberSQL);
	}

	@Override
	public void updatePlu(Plu plu) throws SQLException {
		updatePluStmt.setString("plu", plu.getSplu());
		updatePluStmt.setLong("productId", plu.getLtowarref());
		updatePluStmt.setInt("measureUnit", plu.getNjm());
		updatePluStmt.setInt("handlingMethod", plu.getTypobslugi());
		updatePluStmt
				.setDouble("percentageDiscount", plu.getPercentagediscount());

		updatePluStmt.executeUpdate();
	}

	/**
	 * The select from dual returns one row, whose pluNumber column is the value returned; the
	 * deleted status and the starting number both go to getWolnePlu.
	 */
	@Override
	public int nextFreePluNumber(int searchFrom) throws SQLException {
		nextFreePluNumberQuery.setInt("startPluNumber", searchFrom);
		nextFreePluNumberQuery.setInt("deletedStatus",
				PluStatus.USUNIETE.intVal());

		try (ResultSet resultSet = nextFreePluNumberQuery.executeQueryObsolete()) {
			resultSet.next();
			return resultSet.getInt("pluNumber");
		}
	}

	/**
	 * Like nextFreePluNumber, but it also passes the prefix mask and the digit count to
	 * getWolnePluWagowe.
	 */
	@Override
	public int nextFreeWeightPluNumber(String prefix, int digitCount,
			int searchFrom) throws SQLException {

		nextFreeWeightPluNumberQuery.setString("mask", prefix);
		nextFreeWeightPluNumberQuery.setInt("digitCount", digitCount);
		nextFreeWeightPluNumberQuery.setInt("deletedStatus",
				PluStatus.USUNIETE.intVal());
		nextFreeWeightPluNumberQuery.setInt("startFrom", searchFrom);

		try (ResultSet resultSet = nextFreeWeightPluNumberQuery.executeQueryObsolete()) {
			resultSet.next();
			return resultSet.getInt("pluNumber");
		}
	}

	/**
	 * Returns an empty list when the product has no PLU rows, and a new list on every call.
	 */
	@Override
	public List<Plu> getPlu(Long productId) throws SQLException {

		selectPluByProductId.setLong("productId", productId);
		try (ResultSet resultSet = selectPluByProductId.executeQuery()) {
			List<Plu> result = new ArrayList<>();

			while (resultSet.next()) {
				Plu plu = new Plu();
				setPluFields(plu, resultSet);
				result.add(plu);
			}
			return result;
		}
	}

	/**
	 * Returns null when no row has this code; if several rows match, only the first is mapped.
	 */
	@Override
	public Plu getPlu(String pluCode) throws SQLException {

		selectPluByPluCode.setString("pluCode", pluCode);
		try (ResultSet resultSet = selectPluByPluCode.executeQuery()) {
			if (!resultSet.next())
				return null;
			Plu plu = new Plu();
			setPluFields(plu, resultSet);
			return plu;
		}
	}

	/**
	 * Used by both lookup queries and, in subclasses, as the insert column list, so the order of
	 * these columns matters.
	 */
	protected String getSelectFieldNames() {
		return "lPluRef, sPLU, lTowarRef, nJm, typObslugi, percentageDiscount";
	}

	/**
	 * The parameter names here must match those bound in updatePlu; any assignment a subclass
	 * appends must also be bound before execution.
	 */
	protected String getUpdateFields() {
		return "lTowarRef = :productId, nJm = :measureUnit, typObslugi = :handlingMethod, percentageDiscount = :percentageDiscount";
	}

	/**
	 * Closes the statements in the order they were created; subclasses close their own statements
	 * after calling this.
	 */
	@Override
	public void close() throws Exception {
		ResourceCloser.close(updatePluStmt);
		ResourceCloser.close(nextFreePluNumberQuery);
		ResourceCloser.close(selectPluByProductId);
		ResourceCloser.close(selectPluByPluCode);
		ResourceCloser.close(nextFreeWeightPluNumberQuery);
	}

	/**
	 * Reads each column by name, so every column used here must appear in getSelectFieldNames.
	 */
	protected void setPluFields(Plu plu, ResultSet resultSet)
			throws SQLException {
		plu.setSplu(resultSet.getString("sPLU"));
		plu.setLtowarref(resultSet.getLong("lTowarRef"));
		plu.setNjm(resultSet.getInt("nJm"));
		plu.setTypobslugi(resultSet.getInt("typObslugi"));
		plu.setPercentagediscount(resultSet.getDouble("percentageDiscount"));
	}

	private String getPluByProductIdSql() {
		return "\n select " + getSelectFieldNames() + "\n from plu"
				+ "\n where" + "\n lTowarRef = :productId";
	}

	private String getPluByPluCodeSql() {
		return "\n select " + getSelectFieldNames() + "\n from plu"
				+ "\n where" + "\n sPlu = :pluCode";
	}
}
