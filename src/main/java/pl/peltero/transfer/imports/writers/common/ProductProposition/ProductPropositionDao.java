/*
 * Stores and reads product propositions in the productProposition table through two named queries
 * that are prepared once in the constructor and reused on every call. createNewProposition inserts
 * a row in status New for a product index, and getPropositionStatus reads the stored status back
 * for the same index. close releases both queries through ResourceCloser.
 */
package pl.peltero.transfer.imports.writers.common.ProductProposition;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

public class ProductPropositionDao implements IProductPropositionDao {

	/**
	 * Both time columns are set by the database through borlandSysDate rather than by a bound
	 * parameter, and the creator company id is resolved by a subquery on the company guid, so a
	 * guid with no matching firma row leaves that column null.
	 */
	private static final String createNewPropositionSql = 
			"\n insert into productProposition" +
			"\n (" +
			"\n\t\tproposedProductIndex," +
			"\n\t\tstatus," +
			"\n\t\tmodificationTime," +
			"\n\t\timmutableProposedProductIndex," +
			"\n\t\tpropositionCreatorCompanyId," +
			"\n\t\tcreationTime" +
			"\n )" +
			"\n values" +
			"\n (" +
			"\n\t\t:productIndex," +
			"\n\t\t:status," +
			"\n\t\tborlandSysDate," +
			"\n\t\t:immutableProposedProductIndex," +
			"\n\t\t(select lFirmaRef from firma where guid = :propositionCreatorGuid)," +
			"\n\t\tborlandSysDate" +
		"\n )";

	private static final String getPropositionStatusSql = 
			"\n select" +
			"\n\t\tstatus" +
			"\n from" +
			"\n\t\tproductProposition" +
			"\n\twhere" +
			"\n\t\tproposedProductIndex = :proposedProductIndex";
	
	private final NamedFieldQuery createNewPropositionQuery;
	private final NamedFieldQuery getPropositionStatusQuery;

	/**
	 * Both statements are prepared against the given session here, so every later call runs on
	 * that session.
	 */
	public ProductPropositionDao(ISession session) throws SQLException {
		createNewPropositionQuery = session.createNamedFieldQuery(createNewPropositionSql);
		getPropositionStatusQuery = session.createNamedFieldQuery(getPropositionStatusSql);		
	}
	
	@Override
	public void createNewProposition(String productIndex, 
			boolean isImmutableProposedProductIndex, String propositionCreatorGuid) throws SQLException {
		// A new proposition is always inserted with PropositionStatus.New, which is stored as 0.
		createNewPropositionQuery.setInt("status", PropositionStatus.New.getValue());
		createNewPropositionQuery.setString("productIndex", productIndex);
		createNewPropositionQuery.setBoolean("immutableProposedProductIndex", isImmutableProposedProductIndex);
		createNewPropositionQuery.setString("propositionCreatorGuid", propositionCreatorGuid);
		createNewPropositionQuery.execute();
	}

	@Override
	public PropositionStatus getPropositionStatus(String productIndex) throws SQLException {
		getPropositionStatusQuery.setString("proposedProductIndex", productIndex);
		ResultSet resultSet = getPropositionStatusQuery.executeQuery();
		// Only the first matching row is read; null means no proposition exists for the index.
		if (resultSet.next()) {
			// The stored integer is mapped back through PropositionStatus.valueOf(int), so it has
			// to be 0, 1 or 2.
			return PropositionStatus.valueOf(resultSet.getInt("status"));
		} else {
			return null;
		}
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(createNewPropositionQuery);
		ResourceCloser.close(getPropositionStatusQuery);
	}

}
