/*
 * Exports pending SapStock headers to an SAP stock web service by filling the hooks of
 * BaseSapExport. STOCK_QUERY picks the headers, and each header row's SapStockId keys the row
 * lock, the positions query of the single StockExportLines object, and the update that writes back
 * SapDocumentNumber and ExportStatus. executeBinding builds the SAP header from the row and sends
 * it with the collected positions. SAP's reply comes back through the string holders that
 * fillUpdateStatementParams reads. StockExportLines keeps one ZpoiStockLineT that addPosition
 * appends to and clear empties, so it must be cleared between headers or one header's lines would
 * carry into the next.
 */
package pl.peltero.transfer.webservices.exports;

import com.sap.document.sap.soap.functions.mc_style.ZPOISTOCKSERVICE;
import com.sap.document.sap.soap.functions.mc_style.ZPOISTOCKSERVICE_Service;
import com.sap.document.sap.soap.functions.mc_style.ZpoiStockHdr;
import com.sap.document.sap.soap.functions.mc_style.ZpoiStockLine;
import com.sap.document.sap.soap.functions.mc_style.ZpoiStockLineT;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.Holder;

import pl.peltero.business.towar.TowarType;
import pl.peltero.common.ILogger;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.DBLogger;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.webservices.tools.SapConverters;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

public class StockExport extends BaseSapExport {
	
	public StockExport(ISession session) throws Exception {
		super(session);
	}
	
	@Override
	protected NamedFieldQuery createSelectHeaderQuery() throws SQLException {
		return session.createNamedFieldQuery(STOCK_QUERY);
	}
	
	@Override
	protected List<SapExportLines> createSapExportLines() throws SQLException {
		// Exactly one lines object is registered, which is why executeBinding can read its
		// positions with get(0).
		return new ArrayList<SapExportLines>() {{ 
			add(new StockExportLines(session)); 
		}};
	}
	
	@Override
	protected NamedFieldQuery createLockHeaderStatement() throws SQLException {
		return session.createNamedFieldQuery(STOCK_LOCK);
	}
	
	@Override
	protected NamedFieldQuery createUpdateHeaderStatement() throws SQLException {
		return session.createNamedFieldQuery(STOCK_UPDATE);
	}
	
	@Override
	protected BindingProvider createBinding() {
		return (BindingProvider) new ZPOISTOCKSERVICE_Service().getBinding();
	}
	
	@Override
	protected String getExportName() {
		return "Eksport stanów do SAP";
	}
	
	@Override
	protected ILogger createDBLogger(ResultSet rsHeader) {
		try {
			// The logger is keyed on the current SapStockId, or on an empty string when no header
			// row is given; any exception while building it yields null instead of propagating.
			return new DBLogger(session, "{8F5C0A68-ACF3-49B2-96D0-0B38D678FC9B}", rsHeader != null ? rsHeader.getString("SapStockId") : "", getExportName(), WebServicesCommon.getServiceUserId());
		}
		catch(Exception e) {
			return null;
		}
	}
	
	@Override
	protected void fillLockHeaderStatementParams(ResultSet rsHeader) throws SQLException {
		lockHeaderStatement.setLong("SapStockId", rsHeader.getLong("SapStockId"));
	}
	
	@Override
	protected void fillUpdateStatementParams(ResultSet rsHeader, Map<String, Holder<String>> valueHolders) throws SQLException {
		// The status SAP returned decides both stored values: it converts the returned document
		// number and maps to the ExportStatus code written back.
		ProcessingStatus status = ProcessingStatus.get(valueHolders.get("status").value);
		String sapDocNumber = status.convertValue(valueHolders.get("sapDocNumber").value);
		updateHeaderStatement.setString("SapDocumentNumber", sapDocNumber);
		updateHeaderStatement.setInt("ExportStatus", status.exportStatus().status());
		updateHeaderStatement.setLong("SapStockId", rsHeader.getLong("SapStockId"));
	}

	@Override
	protected String logBinding(ResultSet rsHeader) throws SQLException {
		return "Exporting stock with id: " + rsHeader.getLong("SapStockId");
	}

	@Override
	protected void executeBinding(ResultSet rsHeader, Map<String, Holder<String>> valueHolders) throws SQLException {
		// This anonymous subclass, like the one for the positions, only overrides toString so the
		// bean prints its fields through SapBeanUtils.
		ZpoiStockHdr header = new ZpoiStockHdr() {
			public String toString() {
				return SapBeanUtils.beanToString(this).toString();
			}
		};
		header.setIData(SapConverters.convertDateToSap(rsHeader.getDouble("StockDate")));
		header.setIPsd(rsHeader.getString("StoreNumber"));
		// A full export is sent with type FULL and anything else as DELT; the same FullExport flag
		// also widens the positions query to every stock-managed product.
		if (rsHeader.getBoolean("FullExport")) {
			header.setITyp("FULL");
		}
		else {
			header.setITyp("DELT");
		}
		((ZPOISTOCKSERVICE) binding).zpoiStock(
			header
			, (ZpoiStockLineT) sapExportLines.get(0).getPositions()
			, valueHolders.get("errorMessage")
			, valueHolders.get("errorType")
			, valueHolders.get("sapDocNumber")
			, valueHolders.get("status")
		);
	}
	
	protected class StockExportLines extends SapExportLines {

		/**
		 * Built once per lines object and reused; addPosition appends to its item list until clear
		 * empties it.
		 */
		private ZpoiStockLineT positions;
		
		public StockExportLines(ISession session) throws SQLException {
			super(session);
			positions = new ZpoiStockLineT() {
				public String toString() {
					return SapBeanUtils.beanToString(this).toString();
				}
			};
		}

		@Override
		protected NamedFieldQuery createSelectPositionsQuery() throws SQLException {
			return session.createNamedFieldQuery(STOCK_PRODUCTS_QUERY);
		}
		
		public void addPosition(ResultSet rsHeader, BoxingResultSet rsPositions) throws SQLException {
			ZpoiStockLine pos = new ZpoiStockLine();
			pos.setIArtnr(rsPositions.getString("ProductIndex"));
			pos.setIIlosc(WebServicesCommon.getBigDecimal(rsPositions.getDouble("Quantity")));
			positions.getItem().add(pos);
		}

		@Override
		protected void validateProduct(BoxingResultSet rsPositions)
				throws SQLException {
			// A null id means the row exists only through the outer join of a full export, a
			// product with no SapStockProduct entry. For example, with FullExport = 1 such a
			// product comes back with Quantity 0 and no id, and is sent without the base
			// validation.
			Long id = rsPositions.getLongObject("sapstockproductid");
			if (id == null) {
				return;
			}
			super.validateProduct(rsPositions);
		}

		@Override
		public Object getPositions() {
			return positions;
		}

		@Override
		public void fillPositionsQueryParams(ResultSet rsHeader) throws SQLException {
			selectPositionsQuery.setLong("SapStockId", rsHeader.getLong("SapStockId"));
			selectPositionsQuery.setInt("FullExport", rsHeader.getInt("FullExport"));
			// When press is not excluded the parameter is null, and the query's null check then
			// lets every product type through.
			selectPositionsQuery.setInt(
				"excluded_product_type"
				, StockExport.this.isPressExcluded() 
					? TowarType.PRASA.integerVal()
					: null
			);
		}

		@Override
		public void clear() {
			positions.getItem().clear();
		}
		
	}
	
	private static final String STOCK_QUERY;
	private static final String STOCK_PRODUCTS_QUERY;
	private static final String STOCK_LOCK;
	private static final String STOCK_UPDATE;
	
	static {
		// Selects headers not yet exported and without a document number. A header is picked only
		// if the same store has no material movement, sale or stocktaking dated on or before the
		// stock date whose status is anything other than Exported or Corrected. Example: a stock
		// dated on a day with a still-unexported sale of that store waits until the sale is
		// exported. Results are ordered by date, then store number.
		STOCK_QUERY =
			"\n select" + 
			"\n 	s.SapStockId" + 
			"\n 	, s.StockDate" + 
			"\n 	, s.FullExport" + 
			"\n 	, f.iNrFirmy StoreNumber" + 
			"\n from" + 
			"\n 	SapStock s" + 
			"\n 	, Firma f" + 
			"\n where" + 
			"\n 	s.StoreId = f.lFirmaRef" + 
			"\n 	and s.SapDocumentNumber is null" + 
			"\n 	and s.ExportStatus = " + ExportStatus.NotExported +
			"\n 	and not exists" +
			"\n 	(" +
			"\n 		select" +
			"\n 			1" +
			"\n 		from" +
			"\n 			SapMaterialMovement sm" +
			"\n 		where" +
			"\n 			sm.StoreId = s.StoreId" +
			"\n 			and sm.MovementDate <= s.StockDate" +
			"\n 			and sm.ExportStatus not in (" + ExportStatus.Exported + ", " + ExportStatus.Corrected + ")" +
			"\n 		union all" +
			"\n 		select" +
			"\n 			1" +
			"\n 		from" +
			"\n 			SapSale ss" +
			"\n 		where" +
			"\n 			ss.StoreId = s.StoreId" +
			"\n 			and ss.SaleDate <= s.StockDate" +
			"\n 			and ss.ExportStatus not in (" + ExportStatus.Exported + ", " + ExportStatus.Corrected + ")" +
			"\n 		union all" +
			"\n 		select" +
			"\n 			1" +
			"\n 		from" +
			"\n 			SapStocktaking ss" +
			"\n 		where" +
			"\n 			ss.StoreId = s.StoreId" +
			"\n 			and ss.DateTo <= s.StockDate" +
			"\n 			and ss.ExportStatus not in (" + ExportStatus.Exported + ", " + ExportStatus.Corrected + ")" +
			"\n 	)" +
			"\n order by" + 
			"\n 	s.StockDate" + 
			"\n 	, f.iNrFirmy" 
		;
		// The Oracle (+) outer join starts from Towar. With FullExport = 1 every stock-managed
		// product appears, and missing quantities read as 0 through nvl. With FullExport = 0 only
		// products with a SapStockProduct row for this stock remain.
		STOCK_PRODUCTS_QUERY = 
			"\n select" + 
			"\n 	t.sArtIndex ProductIndex" + 
			"\n 	, t.byTyp product_type" + 
			"\n 	, nvl(s.Quantity, 0) Quantity" + 
			"\n 	, s.sapstockproductid" + 
			"\n from" + 
			"\n 	SapStockProduct s" + 
			"\n 	, Towar t" + 
			"\n where" + 
			"\n 	s.ProductId(+) = t.lTowarRef" + 
			"\n 	and s.SapStockId(+) = :SapStockId" + 
			"\n 	and ( s.ProductId is not null or :FullExport = 1 )" +
			"\n 	and (:excluded_product_type is null or t.bytyp <> :excluded_product_type)" +
			"\n 	and t.stockManagement = 1"
		;
		// NOWAIT makes the lock fail at once if another session holds the row, instead of
		// blocking.
		STOCK_LOCK = 
			"\n select * from SapStock s" + 
			"\n where s.SapStockId = :SapStockId" + 
			"\n for update nowait"
		;
		STOCK_UPDATE = 
			"\n update SapStock" + 
			"\n set SapDocumentNumber = :SapDocumentNumber" + 
			"\n 	, exportStatus = :ExportStatus" + 
			"\n where SapStockId = :SapStockId"
		;
	}

}
