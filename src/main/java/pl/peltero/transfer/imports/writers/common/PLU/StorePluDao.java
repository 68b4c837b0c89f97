/*
 * Store-side PLU access that adds the bLokalne and byStatus columns to every select, insert and
 * update by overriding the column hooks of its parent. Further statements change the status of a
 * product's codes in bulk and test whether a product has a code with a given prefix and length.
 * Both status changes act only on rows that are currently NOWE or ZWYKLE. The constructor prepares
 * these statements after the parent's, and close releases the parent's first, then its own.
 * saveDeletedPlu and deletePlu throw NotImplementedException.
 */
package pl.peltero.transfer.imports.writers.common.PLU;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.towar.PluStatus;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.NotImplementedException;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.Plu;

public class StorePluDao extends PluDao {

	private final NamedFieldQuery insertPluStmt;
	private final NamedFieldQuery changePluStatus;
	private final NamedFieldQuery markAllCodesToDelete;
	private final NamedFieldQuery selectPluWithPrefix;
	/**
	 * Only rows whose status equals whereStatus are changed; rows with any other status are left
	 * as they are.
	 */
	private static final String pluStatusSQL = "update Plu set byStatus = :setStatus where lTowarRef = :productId and byStatus = :whereStatus";

	public StorePluDao(ISession session) throws SQLException {
		super(session);

		// The columns come from getSelectFieldNames (lPluRef, sPLU, lTowarRef, nJm, typObslugi,
		// percentageDiscount, bLokalne, byStatus), and the values must follow the same order, with
		// NewRef() supplying lPluRef.
		String insertSql = "insert into Plu (\n " + getSelectFieldNames()
				+ "\n ) values (\n " + getInsertParametersNames() + "\n )";
		insertPluStmt = session.createNamedFieldQuery(insertSql);

		changePluStatus = session.createNamedFieldQuery(pluStatusSQL);
		// This SQL string is a static field declared further down; static initialisation finishes
		// before any constructor runs, so it is already built here.
		markAllCodesToDelete = session.createNamedFieldQuery(markAllCodesToDeleteSQL);
		selectPluWithPrefix = session.createNamedFieldQuery(selectPluWithPrefixSQL);
	}

	@Override
	public void close() throws Exception {
		super.close();
		ResourceCloser.close(insertPluStmt);
		ResourceCloser.close(changePluStatus);
		ResourceCloser.close(markAllCodesToDelete);
		ResourceCloser.close(selectPluWithPrefix);
	}

	@Override
	protected String getSelectFieldNames() {
		String result = super.getSelectFieldNames();
		result += ", bLokalne, byStatus";
		return result;
	}

	private String getInsertParametersNames() {
		return "NewRef(), :plu, :productId, :measureUnit, :handlingMethod, :percentageDiscount, :bLokalne, :byStatus";
	}

	@Override
	protected String getUpdateFields() {
		String result = super.getUpdateFields();
		result += ", bLokalne = :bLokalne, byStatus = :byStatus";
		return result;
	}

	@Override
	public void insertPlu(Plu plu) throws SQLException {

		insertPluStmt.setString("plu", plu.getSplu());
		insertPluStmt.setLong("productId", plu.getLtowarref());
		insertPluStmt.setInt("measureUnit", plu.getNjm());
		insertPluStmt.setInt("byStatus", plu.getBystatus());
		insertPluStmt.setInt("handlingMethod", plu.getTypobslugi());
		insertPluStmt
				.setDouble("percentageDiscount", plu.getPercentagediscount());
		// A null bLokalne is stored as false.
		insertPluStmt.setBoolean("bLokalne", plu.getBlokalne() != null ? plu
				.getBlokalne().booleanValue() : false);
		insertPluStmt.executeUpdate();
	}

	@Override
	public void updatePlu(Plu plu) throws SQLException {
		// Binds the two extra columns first; super.updatePlu then binds the rest and executes the
		// statement.
		updatePluStmt.setBoolean("bLokalne", plu.getBlokalne() != null ? plu
				.getBlokalne().booleanValue() : false);
		updatePluStmt.setInt("byStatus", plu.getBystatus());
		super.updatePlu(plu);
	}

	@Override
	public void markRegularPluAsNew(Long productId) throws SQLException {
		// For example, every row of product 42 that is ZWYKLE becomes NOWE, while rows with any
		// other status keep it.
		changePluStatus.setInt("setStatus", PluStatus.NOWE.intVal());
		changePluStatus.setLong("productId", productId);
		changePluStatus.setInt("whereStatus", PluStatus.ZWYKLE.intVal());
		changePluStatus.executeUpdate();
	}

	@Override
	public boolean productHasPluWithPrefix(String productIndex, String prefix,
			int pluLength) throws SQLException {

		selectPluWithPrefix.setString("productIndex", productIndex);
		selectPluWithPrefix.setInt("pluLength", pluLength);
		selectPluWithPrefix.setString("prefix", prefix);
		// True when at least one row matches; no row data is read.
		try (ResultSet resultSet = selectPluWithPrefix.executeQuery()) {
			return resultSet.next();
		}
	}

	@Override
	protected void setPluFields(Plu plu, ResultSet resultSet)
			throws SQLException {
		super.setPluFields(plu, resultSet);
		plu.setBlokalne(resultSet.getBoolean("bLokalne"));
		plu.setBystatus(resultSet.getInt("byStatus"));
	}

	@Override
	public void markAllCodesToDelete(Long productId) throws SQLException {
		// The parameter is named productid in lower case, matching the SQL below.
		markAllCodesToDelete.setLong("productid", productId);
		markAllCodesToDelete.executeUpdate();
	}

	@Override
	public void saveDeletedPlu(Plu plu) {
		throw new NotImplementedException();
	}

	@Override
	public void deletePlu(Plu plu) {
		throw new NotImplementedException();
	}

	/**
	 * The status codes are written into the SQL as literals when the class is initialised, so only
	 * the product id is bound.
	 */
	private static final String markAllCodesToDeleteSQL = "\n update plu" +
			"\n set bystatus = "+ PluStatus.DOUSUNIECIA.intVal() +
			"\n where ltowarref = :productid" +
			"\n and bystatus in (" + PluStatus.NOWE.intVal()+", "+PluStatus.ZWYKLE.intVal() + ")";
	/**
	 * With prefix "21" and pluLength 5, the code "21345" matches, while "2134" and "31345" do not;
	 * LIKE wildcard characters inside the prefix also act as wildcards.
	 */
	private static final String selectPluWithPrefixSQL = "select 1 from plu p" +
			"\n where p.ltowarref = (" +
			"\n    select t.ltowarref from towar t" +
			"\n    where t.sartindex = :productIndex)" +
			"\n and length(p.splu) = :pluLength" +
			"\n and p.splu like :prefix || '%'" +
			"\n and p.byStatus in ("+PluStatus.NOWE.intVal()+", "+PluStatus.ZWYKLE.intVal()+")";
}
