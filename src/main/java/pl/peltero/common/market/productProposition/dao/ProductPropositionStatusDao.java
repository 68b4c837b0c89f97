/*
 * Stores product proposition status rows in the ProductPropositionStatus table through three
 * named-parameter queries that the constructor prepares once from the session and close releases.
 * Each operation binds its parameters on its reused query and then runs it. Because the queries
 * are fields, calls on one instance share them and overwrite each other's bound values.
 */
package pl.peltero.common.market.productProposition.dao;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.common.market.productProposition.entities.ProductProposition;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

public class ProductPropositionStatusDao implements IProductPropositionStatusDao{
	
	private final String DELETE_PRODUCT_PROPOSITION_BY_INDEX_SQL = 
			"delete from ProductPropositionStatus where productIndex = :productIndex";
	/**
	 * The id column comes from the database function newRef(), so callers supply only the index,
	 * status and proposed name.
	 */
	private final String GET_INSERT_PRODUCT_PROPOSITION_BY_INDEX_SQL = 
			"insert into ProductPropositionStatus (id, productIndex, status, proposedName) "
			+ "values (newRef(), :productIndex, :status, :proposedName)";
	private final String GET_PRODUCT_PROPOSITION_BY_INDEX_SQL = 
			"select productIndex, status, proposedName from ProductPropositionStatus where productIndex = :productIndex";
	
    private NamedFieldQuery deleteProductPropositionByIndex;
    private NamedFieldQuery insertProductPropositionByIndex;
    private NamedFieldQuery getProductPropositionByIndex;

    public ProductPropositionStatusDao(ISession session)
            throws SQLException {
    	
    	deleteProductPropositionByIndex = session.createNamedFieldQuery(DELETE_PRODUCT_PROPOSITION_BY_INDEX_SQL);	
    	insertProductPropositionByIndex = session.createNamedFieldQuery(GET_INSERT_PRODUCT_PROPOSITION_BY_INDEX_SQL);
    	getProductPropositionByIndex = session.createNamedFieldQuery(GET_PRODUCT_PROPOSITION_BY_INDEX_SQL);
    	
    }
    /**
     * Releases each of the three queries prepared in the constructor through ResourceCloser.
     */
    @Override
    public void close() throws Exception {
    	ResourceCloser.close(deleteProductPropositionByIndex);
    	ResourceCloser.close(insertProductPropositionByIndex);
    	ResourceCloser.close(getProductPropositionByIndex);
    }
	@Override
	public ProductProposition getProductProposition(String productIndex) throws SQLException {
		ProductProposition result;		
		
		getProductPropositionByIndex.setString("productIndex", productIndex);
		ResultSet resultSet = getProductPropositionByIndex.executeQuery();
				
		// A missing index yields null rather than an exception. Only the first row is read, so if
		// several rows share an index the rest are ignored.
		if(!resultSet.next()){
			return null;
		}
		
		result = new ProductProposition();
		result.setProductindex(resultSet.getString("productIndex"));
		// JDBC getInt returns 0 for a SQL NULL, so a row with no status comes back with status 0,
		// not null.
		result.setPropositionstatus(resultSet.getInt("status"));
		result.setProposedname(resultSet.getString("proposedName"));
		
		return result;
	}
	@Override
	public void insertProductProposition(ProductProposition productProposition) throws SQLException {
		
		// Only these three entity fields are written; the entity's proposedproductindex is not
		// stored.
		insertProductPropositionByIndex.setString("productIndex", productProposition.getProductindex());
		insertProductPropositionByIndex.setInt("status", productProposition.getPropositionstatus());
		insertProductPropositionByIndex.setString("proposedName", productProposition.getProposedname());
		insertProductPropositionByIndex.execute();
		
	}
	@Override
	public void deleteProductProposition(String productIndex) throws SQLException {

		// Deletes every row with this index, so duplicates left by repeated inserts are all
		// removed.
		deleteProductPropositionByIndex.setString("productIndex", productIndex);
		deleteProductPropositionByIndex.execute();
		
	}
}
