/*
 * Exports pending SapStocktaking headers to an SAP stocktaking web service by filling the hooks of
 * BaseSapExport. STOCKTAKING_QUERY picks the headers, and each header's SapStocktakingId keys the
 * row lock, the positions query of the single StocktakingExportLines object, and the update that
 * writes back SapDocumentNumber and ExportStatus. executeBinding passes the date, stocktaking id,
 * store number and collected positions as plain arguments. SAP's answer returns through the string
 * holders read by fillUpdateStatementParams. The positions object accumulates lines from
 * addPosition until clear empties it.
 */
package pl.peltero.transfer.webservices.exports;

import com.sap.document.sap.soap.functions.mc_style.ZINVENTCREATEWS;
import com.sap.document.sap.soap.functions.mc_style.ZINVENTCREATEWS_Service;
import com.sap.document.sap.soap.functions.mc_style.ZpoiInwentLine;
import com.sap.document.sap.soap.functions.mc_style.ZpoiInwentLines;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.Holder;

import pl.peltero.business.towar.JmCode;
import pl.peltero.business.towar.TowarType;
import pl.peltero.common.ILogger;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.DBLogger;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.webservices.tools.SapConverters;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

public class StocktakingExport extends BaseSapExport {
	
	public StocktakingExport(ISession session) throws Exception {
		super(session);
	}
	
	@Override
	protected List<SapExportLines> createSapExportLines() throws SQLException {
		// A single lines object is registered, and executeBinding reads it back with get(0).
		return new ArrayList<SapExportLines>() {{ 
			add(new StocktakingExportLines(session)); 
		}};
	}
	
	@Override
	protected NamedFieldQuery createSelectHeaderQuery() throws SQLException {
		return session.createNamedFieldQuery(STOCKTAKING_QUERY);
	}
	
	@Override
	protected NamedFieldQuery createLockHeaderStatement() throws SQLException {
		return session.createNamedFieldQuery(STOCKTAKING_LOCK);
	}
	
	@Override
	protected NamedFieldQuery createUpdateHeaderStatement() throws SQLException {
		return session.createNamedFieldQuery(STOCKTAKING_UPDATE);
	}
	
	@Override
	protected BindingProvider createBinding() {
		return (BindingProvider) new ZINVENTCREATEWS_Service().getBinding();
	}
	
	@Override
	protected String getExportName() {
		return "Eksport inwentaryzacji do SAP";
	}
	
	@Override
	protected ILogger createDBLogger(ResultSet rsHeader) {
		try {
			// Keyed on SapStocktakingId, or on an empty string without a header row; any failure
			// to build the logger returns null.
			return new DBLogger(session, "{803DF4AD-6EBB-4D80-B24F-647BFC27419A}", rsHeader != null ? rsHeader.getString("SapStocktakingId") : "", getExportName(), WebServicesCommon.getServiceUserId());
		}
		catch(Exception e) {
			return null;
		}
	}
	
	@Override
	protected void fillLockHeaderStatementParams(ResultSet rsHeader) throws SQLException {
		lockHeaderStatement.setLong("SapStocktakingId", rsHeader.getLong("SapStocktakingId"));
	}

	@Override
	protected void fillUpdateStatementParams(ResultSet rsHeader, Map<String, Holder<String>> valueHolders) throws SQLException {
		// SAP's returned status converts the returned document number and yields the ExportStatus
		// code, so both stored values follow what SAP reported.
		ProcessingStatus status = ProcessingStatus.get(valueHolders.get("status").value);
		String sapDocNumber = status.convertValue(valueHolders.get("sapDocNumber").value);
		updateHeaderStatement.setString("SapDocumentNumber", sapDocNumber);
		updateHeaderStatement.setInt("ExportStatus", status.exportStatus().status());
		updateHeaderStatement.setLong("SapStocktakingId", rsHeader.getLong("SapStocktakingId"));
	}

	@Override
	protected String logBinding(ResultSet rsHeader) throws SQLException {
		return "Exporting stocktaking with id: " + rsHeader.getLong("SapStocktakingId");
	}
	
	/**
	 * No header bean is built here. The date, converted from the numeric StocktakingDate column,
	 * and the store number go to the service as direct arguments, alongside the positions from the
	 * single lines object.
	 */
	@Override
	protected void executeBinding(ResultSet rsHeader, Map<String, Holder<String>> valueHolders) throws SQLException {
		((ZINVENTCREATEWS) binding).zpoiInventWs(
			SapConverters.convertDateToSap(rsHeader.getDouble("StocktakingDate"))
			, rsHeader.getString("StocktakingId")
			, (ZpoiInwentLines) sapExportLines.get(0).getPositions()
			, rsHeader.getString("StocktakingId")
			, rsHeader.getString("StoreNumber")
			, valueHolders.get("errorMessage")
			, valueHolders.get("errorType")
			, valueHolders.get("sapDocNumber")
			, valueHolders.get("status")
		);
	}
	
	protected class StocktakingExportLines extends SapExportLines {

		/**
		 * Created once per lines object; addPosition appends to its items, and clear must empty
		 * them between headers.
		 */
		private ZpoiInwentLines positions;
		
		public StocktakingExportLines(ISession session) throws SQLException {
			super(session);
			positions = new ZpoiInwentLines() {
				public String toString() {
					return SapBeanUtils.beanToString(this).toString();
				}
			};
		}

		@Override
		protected NamedFieldQuery createSelectPositionsQuery() throws SQLException {
			return session.createNamedFieldQuery(STOCKTAKING_PRODUCTS_QUERY);
		}
		
		public void addPosition(ResultSet rsHeader, BoxingResultSet rsPositions) throws SQLException {
			// Each product row becomes one SAP line. Quantity, value and movement delta go through
			// WebServicesCommon.getBigDecimal, the integer measure unit is mapped through JmCode
			// into SAP's unit form, and every line carries the fixed type 006.
			ZpoiInwentLine pos = new ZpoiInwentLine();
			pos.setIArtnr(rsPositions.getString("ProductIndex"));
			pos.setIIlosc(WebServicesCommon.getBigDecimal(rsPositions.getDouble("ActualQuantity")));
			pos.setIWartosc(WebServicesCommon.getBigDecimal(rsPositions.getDouble("ActualSaleValue")));
			pos.setIJm(SapConverters.convertMarketMeasureUnitToSap(JmCode.get(rsPositions.getInt("SaleMeasureUnit"))));
			pos.setICena( // W przypadku zmultiplikowanej ceny nie podajemy ceny
				rsPositions.getBoolean("MultiPrice")
					? null
					: WebServicesCommon.getBigDecimal(rsPositions.getDouble("SalePrice"))
			);
			pos.setIRuchDelta(WebServicesCommon.getBigDecimal(rsPositions.getDouble("MovementDelta")));
			pos.setITyp("006");
			positions.getItem().add(pos);
		}

		@Override
		public Object getPositions() {
			return positions;
		}

		@Override
		public void fillPositionsQueryParams(ResultSet rsHeader) throws SQLException {
			// When press is not excluded the parameter is null and the query's null check admits
			// every product type. There is no FullExport flag here, because only products recorded
			// for this stocktaking are selected.
			selectPositionsQuery.setLong("SapStocktakingId", rsHeader.getLong("SapStocktakingId"));
			selectPositionsQuery.setInt(
				"excluded_product_type"
				, StocktakingExport.this.isPressExcluded() 
					? TowarType.PRASA.integerVal()
					: null
			);
		}

		@Override
		public void clear() {
			positions.getItem().clear();
		}
		
	}
	
	private static final String STOCKTAKING_QUERY;
	private static final String STOCKTAKING_PRODUCTS_QUERY;
	private static final String STOCKTAKING_LOCK;
	private static final String STOCKTAKING_UPDATE;
	
	static {
		// Uses the same pending filter as the stock query, but blocks only on the store's material
		// movements and sales that are neither Exported nor Corrected. The date test is strictly
		// earlier: an unexported sale dated on DateTo itself lets the stocktaking through, while
		// one dated a day earlier holds it back.
		STOCKTAKING_QUERY =
			"\n select" + 
			"\n 	s.SapStocktakingId" + 
			"\n 	, s.StocktakingId" + 
			"\n 	, s.DateTo StocktakingDate" + 
			"\n 	, f.iNrFirmy StoreNumber" + 
			"\n from" + 
			"\n 	SapStocktaking s" + 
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
			"\n 			and sm.MovementDate < s.DateTo" +
			"\n 			and sm.ExportStatus not in (" + ExportStatus.Exported + ", " + ExportStatus.Corrected + ")" +
			"\n 		union all" +
			"\n 		select" +
			"\n 			1" +
			"\n 		from" +
			"\n 			SapSale ss" +
			"\n 		where" +
			"\n 			ss.StoreId = s.StoreId" +
			"\n 			and ss.SaleDate < s.DateTo" +
			"\n 			and ss.ExportStatus not in (" + ExportStatus.Exported + ", " + ExportStatus.Corrected + ")" +
			"\n 	)" +
			"\n order by" + 
			"\n 	s.DateTo" + 
			"\n 	, f.iNrFirmy" 
		;
		// The inner join means only products with a row for this stocktaking are sent. SalePrice
		// is value over quantity rounded to two decimals, with decode giving 0 when quantity is 0
		// so nothing is divided by zero; for example, quantity 4 and value 10.00 give 2.50.
		// MovementDelta is the sum of sale and document movements.
		STOCKTAKING_PRODUCTS_QUERY = 
			"\n select" + 
			"\n 	t.sArtIndex ProductIndex" + 
			"\n 	, t.byTyp product_type" + 
			"\n 	, s.ActualQuantity" + 
			"\n 	, s.ActualSaleValue" + 
			"\n 	, decode(s.ActualQuantity, 0, 0, round(s.ActualSaleValue / s.ActualQuantity, 2)) SalePrice" + 
			"\n 	, s.MultiPrice" + 
			"\n 	, s.SaleMeasureUnit" + 
			"\n 	, s.SaleMovement + s.DocumentMovement MovementDelta" + 
			"\n from" + 
			"\n 	SapStocktakingProduct s" + 
			"\n 	, Towar t" + 
			"\n where" + 
			"\n 	s.ProductId = t.lTowarRef" + 
			"\n 	and s.SapStocktakingId = :SapStocktakingId" +
			"\n 	and (:excluded_product_type is null or t.bytyp <> :excluded_product_type)"
		;
		// NOWAIT makes the row lock fail immediately when another session already holds it.
		STOCKTAKING_LOCK = 
			"\n select * from SapStocktaking s" + 
			"\n where s.SapStocktakingId = :SapStocktakingId" + 
			"\n for update nowait"
		;
		// Writes the SAP document number and export status back to the same row that was locked.
		STOCKTAKING_UPDATE = 
			"\n update SapStocktaking" + 
			"\n set SapDocumentNumber = :SapDocumentNumber" + 
			"\n 	, exportStatus = :ExportStatus" + 
			"\n where SapStocktakingId = :SapStocktakingId"
		;
	}

}
