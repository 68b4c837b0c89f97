/*
 * Replaces the content of the ReferenceSale table with the positions of an imported reference-sale
 * entity. init prepares a statement that deletes every row, plus an insert, and takes the Import's
 * product lookup; close releases the two statements. write clears the table before inserting, so
 * only the rows of the last entity written remain.
 */
package pl.peltero.transfer.imports.writers.XNPS;

import java.sql.SQLException;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.referencesale.ReferenceSale;
import pl.peltero.transfer.imports.entities.referencesale.ReferenceSalePosition;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;

public class ReferenceSaleWriter implements IEntityWriter {

	private NamedFieldQuery insertReferenceSalePosition;
	private NamedFieldQuery deleteReferenceSales;
	private ImportFromHqProductLookup productLookup;

	/**
	 * The row id comes from NewRef() and the modification date from floor(borlandsysdate()), so
	 * neither is bound from Java.
	 */
	private static final String INSERT_REFERENCE_SALE_POSITION = ""
			+ "\n insert into ReferenceSale"
			+ "\n ("
			+ "\n \tReferenceSaleId"
			+ "\n \t, ProductId"
			+ "\n \t, SaleType"
			+ "\n \t, PeriodLength"
			+ "\n \t, Quantity"
			+ "\n \t, ModificationDate"
			+ "\n )"
			+ "\n values"
			+ "\n ("
			+ "\n \tNewRef()"
			+ "\n \t, :ProductId"
			+ "\n \t, :SaleType"
			+ "\n \t, :PeriodLength"
			+ "\n \t, :Quantity"
			+ "\n \t, floor(borlandsysdate())"
			+ "\n )";

	/**
	 * With no where clause, every row is removed on each write.
	 */
	private static final String DELETE_REFERENCE_SALES = "delete ReferenceSale";

	@Override
	public void close() throws Exception {
		ResourceCloser.close(insertReferenceSalePosition);
		ResourceCloser.close(deleteReferenceSales);
	}

	@Override
	public void init(Import imp) throws Exception {
		insertReferenceSalePosition = imp.getSession().createNamedFieldQuery(INSERT_REFERENCE_SALE_POSITION);
		deleteReferenceSales = imp.getSession().createNamedFieldQuery(DELETE_REFERENCE_SALES);

		productLookup = imp.getImportFromHqProductLookup();
	}

	@Override
	public void write(Object entity) throws Exception {
		deleteReferenceSales.execute();

		ReferenceSale referenceSale = (ReferenceSale) entity;
		insertReferenceSale(referenceSale);
	}

	private void insertReferenceSale(ReferenceSale referenceSale) throws SQLException {
		for (ReferenceSalePosition position : referenceSale.getPositions()) {
			// tryGetProductId gives null for an index it cannot resolve; such positions are
			// skipped and the rest are still inserted.
			Long productId = productLookup.tryGetProductId(position.getProductindex());
			if (productId == null)
				continue;

			insertReferenceSalePosition.setLong("ProductId", productId);
			insertReferenceSalePosition.setDouble("Quantity", position.getQuantity());
			insertReferenceSalePosition.setInt("PeriodLength", position.getSaleperiodlength());
			insertReferenceSalePosition.setInt("SaleType", position.getReferencesaletype());
			insertReferenceSalePosition.execute();
		}
	}
}
