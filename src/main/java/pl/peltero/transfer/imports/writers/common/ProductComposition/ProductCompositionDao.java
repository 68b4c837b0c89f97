/*
 * Stores each product's XML composition in the product_composition table in two steps. First a
 * merge leaves the row's xml_content as an empty CLOB. Then the CLOB column of that row is
 * selected and passed to LobAccessor.setClob together with the text. All three statements are
 * prepared once in the constructor from a single session and reused on every call. Calls must
 * therefore come before close, which releases all three statements.
 */
package pl.peltero.transfer.imports.writers.common.ProductComposition;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.LobAccessor;
import pl.peltero.tools.ResourceCloser;

public class ProductCompositionDao implements IProductCompositionDao
{
	private NamedFieldQuery saveProductCompositionCmd;
	private NamedFieldQuery selectProductCompositionClob;
	private NamedFieldQuery deleteProductCompositionCmd;
	
	public ProductCompositionDao(ISession session) throws SQLException
	{
		// Upserts on product_id: an existing row has its content reset to empty_clob(), and a
		// missing row is inserted with it, so the select in saveProductComposition finds a row for
		// the id.
		saveProductCompositionCmd = session.createNamedFieldQuery(
				"\n merge into product_composition pc" +
				"\n \tusing" +
				"\n \t(" +
				"\n \t\tselect" +
				"\n \t\t\t:product_id product_id" +
				"\n \t\t\t, empty_clob() xml_content" +
				"\n\t\tfrom dual" +
				"\n \t) data" +
				"\n \ton" +
				"\n \t(" +
				"\n \t\tpc.product_id = data.product_id" +
				"\n \t)" +
				"\n \twhen matched then update set" +
				"\n \t\tpc.xml_content = data.xml_content" +
				"\n \twhen not matched then" +
				"\n \t\tinsert" +
				"\n \t\t(" +
				"\n \t\t\tproduct_id" +
				"\n \t\t\t, xml_content" +
				"\n \t\t)" +
				"\n \t\tvalues" +
				"\n \t\t(" +
				"\n \t\t\tdata.product_id" +
				"\n \t\t\t, data.xml_content" +
				"\n \t\t)"
		);
		
		selectProductCompositionClob = session.createNamedFieldQuery(
				"\n select xml_content" +
				"\n from product_composition" +
				"\n where product_id = :product_id"
		);
		
		deleteProductCompositionCmd = session.createNamedFieldQuery(
				"\n delete from product_composition" +
				"\n where product_id = :product_id"
		);
	}
	
	@Override
	public void saveProductComposition(Long productId, String xmlContent) throws SQLException
	{
		saveProductCompositionCmd.setLong("product_id", productId);
		saveProductCompositionCmd.executeUpdate();
		
		// Must run after the merge, because it targets the row the merge just created or reset;
		// the text itself is never part of the merge.
		selectProductCompositionClob.setLong("product_id", productId);
		LobAccessor.setClob(selectProductCompositionClob, "xml_content", xmlContent);
	}

	@Override
	public void deleteProductComposition(Long productId) throws SQLException
	{
		deleteProductCompositionCmd.setLong("product_id", productId);
		deleteProductCompositionCmd.executeUpdate();
	}

	@Override
	public void close() throws SQLException
	{
		// Each statement is handed to ResourceCloser separately, so all three are passed to it in
		// this order.
		ResourceCloser.close(saveProductCompositionCmd);
		ResourceCloser.close(selectProductCompositionClob);
		ResourceCloser.close(deleteProductCompositionCmd);
	}
}
