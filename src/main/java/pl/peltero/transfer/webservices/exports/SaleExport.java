/*
 * Exports pending sale records from the sapsale table to SAP through the ZSALESCREATEWS web
 * service. For each header from SALE_HEADER_QUERY, three line builders run their own query keyed
 * by sapsaleid and collect payment, product and VAT lines into SAP containers. executeBinding then
 * sends these lines with the sale date and store number. fillUpdateStatementParams writes the
 * returned document number and status back to the header. A header already at Exported or above is
 * sent again as a correction: every amount is negated by getValueWithSign and the reply is stored
 * as the correction document number.
 */
package pl.peltero.transfer.webservices.exports;

import com.sap.document.sap.soap.functions.mc_style.ZSALESCREATEWS;
import com.sap.document.sap.soap.functions.mc_style.ZSALESCREATEWS_Service;
import com.sap.document.sap.soap.functions.mc_style.ZpoiSalesLine;
import com.sap.document.sap.soap.functions.mc_style.ZpoiSalesLines;
import com.sap.document.sap.soap.functions.mc_style.ZpoiSalesPaymentLine;
import com.sap.document.sap.soap.functions.mc_style.ZpoiSalesPaymentLines;
import com.sap.document.sap.soap.functions.mc_style.ZpoiVatLine;
import com.sap.document.sap.soap.functions.mc_style.ZpoiVatLines;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.Holder;

import pl.peltero.common.ILogger;
import pl.peltero.common.headquarters.financialTransactionTypes.CachedFinancialTransactionTypesDao;
import pl.peltero.common.headquarters.financialTransactionTypes.IFinancialTransactionTypesDao;
import pl.peltero.common.headquarters.financialTransactionTypes.oracle.FinancialTransactionTypesDao;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.DBLogger;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.CachedProductFeaturesDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.ProductFeaturesDao;
import pl.peltero.transfer.webservices.tools.SapConverters;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

public class SaleExport extends BaseSapExport {

	private final SaleExportSapOperationTypeMapper operationMapper;
	
	/**
	 * Shared by the three line builders: each positions query takes the header's sapsaleid as its
	 * only parameter, so lines of one header never mix with another's.
	 */
	protected abstract class SaleExportLines extends SapExportLines {

		public SaleExportLines(ISession session) throws SQLException {
			super(session);
		}

		@Override
		public void fillPositionsQueryParams(ResultSet rsHeader) throws SQLException {
			selectPositionsQuery.setLong("sapsaleid", rsHeader.getLong("sapsaleid"));
		}

	}

	/**
	 * Builds payment lines from SALE_PAYMENTS_QUERY. validateProduct is overridden to do nothing,
	 * as these rows carry no product columns.
	 */
	protected class SaleByPaymentsExportLines extends SaleExportLines {
		
		private ZpoiSalesPaymentLines positions;

		public SaleByPaymentsExportLines(ISession session) throws SQLException {
			super(session);
			// The container lives as long as this object and is reused for every header; the
			// toString override prints its fields through SapBeanUtils instead of the default
			// object text.
			positions = new ZpoiSalesPaymentLines(){
				@Override
				public String toString() {
					return SapBeanUtils.beanToString(this).toString();
				}
			};
		}

		@Override
		protected NamedFieldQuery createSelectPositionsQuery() throws SQLException {
			return session.createNamedFieldQuery(SALE_PAYMENTS_QUERY);
		}

		@Override
		public void addPosition(ResultSet rsHeader, BoxingResultSet rsPositions) throws SQLException {
			ZpoiSalesPaymentLine pos = new ZpoiSalesPaymentLine();
			pos.setIFormaPlat(rsPositions.getString("paymenttype"));
			pos.setIRazem(getValueWithSign(rsPositions.getDouble("value"), rsHeader));
			positions.getItem().add(pos);
		}

		@Override
		protected void validateProduct(BoxingResultSet rsPositions) {
			// no validation
		}

		@Override
		public Object getPositions() {
			return positions;
		}

		/**
		 * Empties the reused container; without this, lines already sent for an earlier header
		 * would be sent again with the next one.
		 */
		@Override
		public void clear() {
			positions.getItem().clear();
		}

	}

	/**
	 * Builds one SAP sales line per sapsalebyproduct row; unlike the payment and VAT builders it
	 * keeps the inherited validateProduct.
	 */
	protected class SaleByProductsExportLines extends SaleExportLines {

		private ZpoiSalesLines positions;

		public SaleByProductsExportLines(ISession session) throws SQLException {
			super(session);
			positions = new ZpoiSalesLines(){
				@Override
				public String toString() {
					return SapBeanUtils.beanToString(this).toString();
				}
			};
		}

		@Override
		protected NamedFieldQuery createSelectPositionsQuery() throws SQLException {
			return session.createNamedFieldQuery(SALE_PRODUCTS_QUERY);
		}

		@Override
		public void addPosition(ResultSet rsHeader, BoxingResultSet rsPositions) throws SQLException {
			ZpoiSalesLine pos = new ZpoiSalesLine();

			Long productId = rsPositions.getLong("ltowarref");
			String productIndex = rsPositions.getString("sartindex");
			
			Long financialTransactionType = rsPositions.getLongObject("financialtransactiontypeid");
			int productType = rsPositions.getInt("sold_product_type");
			// Read as an object so that a missing VAT rate stays null and is sent as a null VAT
			// code instead of being converted.
			Integer vatRateCode = rsPositions.getIntObject("productvatrateid");

			double quantity = rsPositions.getDouble("quantity");
			double value = rsPositions.getDouble("value");
			// The operation type is chosen from the stored sign of quantity, while the quantity
			// sent is negated for a correction. So a correction still gets sale or return types
			// by the stored sign.
			String operationType = operationMapper.getOperationType(productId, productType, financialTransactionType, quantity);

			pos.setIArtnr(productIndex);
			pos.setIIlosc(getValueWithSign(quantity, rsHeader));
			pos.setIRodzOper(operationType);
			// The same fixed type value is sent on every product line.
			pos.setITyp("006");
			pos.setIVatKod(vatRateCode == null ? null : SapConverters.convertMarketRateToSap(vatRateCode));
			pos.setIWartosc(getValueWithSign(value, rsHeader));
			
			positions.getItem().add(pos);
		}

		@Override
		public Object getPositions() {
			return positions;
		}

		@Override
		public void clear() {
			positions.getItem().clear();
		}

	}

	/**
	 * Builds one VAT line per sapsalebyvat row, converting the stored rate id to the SAP VAT code;
	 * no product validation applies.
	 */
	protected class SaleByVatExportLines extends SaleExportLines {

		private ZpoiVatLines positions;

		public SaleByVatExportLines(ISession session) throws SQLException {
			super(session);
			positions = new ZpoiVatLines(){
				@Override
				public String toString() {
					return SapBeanUtils.beanToString(this).toString();
				}
			};
		}

		@Override
		protected NamedFieldQuery createSelectPositionsQuery() throws SQLException {
			return session.createNamedFieldQuery(SALE_VAT_QUERY);
		}

		@Override
		public void addPosition(ResultSet rsHeader, BoxingResultSet rsPositions) throws SQLException {
			ZpoiVatLine pos = new ZpoiVatLine();

			// Read with getInt, so unlike product lines there is no null branch for the rate id.
			pos.setIVatKod(SapConverters.convertMarketRateToSap(rsPositions.getInt("vatrateid")));
			pos.setIWartoscVat(getValueWithSign(rsPositions.getDouble("value"), rsHeader));
			
			positions.getItem().add(pos);
		}

		@Override
		protected void validateProduct(BoxingResultSet rsPositions) {
			// no validation
		}

		@Override
		public Object getPositions() {
			return positions;
		}

		@Override
		public void clear() {
			positions.getItem().clear();
		}

	}
	
	@Override
	protected NamedFieldQuery createSelectHeaderQuery() throws SQLException {
		return session.createNamedFieldQuery(SALE_HEADER_QUERY);
	}
	
	/**
	 * executeBinding relies on this order: it casts element 0 to payment lines, 1 to product lines
	 * and 2 to VAT lines, so reordering breaks those casts.
	 */
	@Override
	protected List<SapExportLines> createSapExportLines() throws SQLException {
		return new ArrayList<SapExportLines>(){{
			
			add(new SaleByPaymentsExportLines(session));
			add(new SaleByProductsExportLines(session));
			add(new SaleByVatExportLines(session));
		}};
	}

	@Override
	protected NamedFieldQuery createLockHeaderStatement() throws SQLException {
		return session.createNamedFieldQuery(SALE_HEADER_LOCK);
	}

	@Override
	protected NamedFieldQuery createUpdateHeaderStatement() throws SQLException {
		return session.createNamedFieldQuery(UPDATE_SALE_HEADER);
	}

	/**
	 * A new service instance is created on each call; executeBinding casts the binding to
	 * ZSALESCREATEWS, so the port returned here must implement it.
	 */
	@Override
	protected BindingProvider createBinding() {
		return (BindingProvider)new ZSALESCREATEWS_Service().getBinding();
	}

	@Override
	protected String getExportName() {
		return "Eksport sprzeda\u017cy do SAP";
	}

	/**
	 * Builds the database logger for one header, identified by its sapsaleid, with the export name
	 * and the service user id.
	 */
	@Override
	protected ILogger createDBLogger(ResultSet rsHeader) {
		try {
			return new DBLogger(
				session,
				"{3045A62A-BC6D-48A5-9427-CB4FFCA21C9A}",
				rsHeader != null ? rsHeader.getString("sapsaleid") : "",
				getExportName(),
				WebServicesCommon.getServiceUserId()
			);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void fillLockHeaderStatementParams(ResultSet rsHeader) throws SQLException {
		lockHeaderStatement.setLong("sapsaleid", rsHeader.getLong("sapsaleid"));
	}

	@Override
	protected void fillUpdateStatementParams(ResultSet rsHeader, Map<String, Holder<String>> valueHolders) throws SQLException {
		// The status holder filled by the service call selects the ProcessingStatus, which also
		// converts the returned document number before it is stored.
		ProcessingStatus status = ProcessingStatus.get(valueHolders.get("status").value);
		String sapDocNumber = status.convertValue(valueHolders.get("sapDocNumber").value);
		
		// On a correction the first document number is kept and the new one goes into the
		// correction column with exportStatus(true); on a first export the new number becomes the
		// document number, the correction column is cleared and exportStatus(false) gives the
		// status.
		if(rsHeader.getInt("exportstatus")>=ExportStatus.Exported.status()) { // Exported or Corrected
			updateHeaderStatement.setString("sapdocumentnumber", rsHeader.getString("sapdocumentnumber"));
			updateHeaderStatement.setString("correctionsapdocumentnumber", sapDocNumber);
			updateHeaderStatement.setInt("exportstatus", status.exportStatus(true).status());
		} else {
			updateHeaderStatement.setString("sapdocumentnumber", sapDocNumber);
			updateHeaderStatement.setString("correctionsapdocumentnumber", null);
			updateHeaderStatement.setInt("exportstatus", status.exportStatus(false).status());
		}
		updateHeaderStatement.setLong("sapsaleid", rsHeader.getLong("sapsaleid"));
	}

	protected BigDecimal getValueWithSign(Double value, ResultSet rsHeader) throws SQLException {
		// Every amount keeps its stored sign. A header at Exported or above is resent as a
		// correction (a reversal), so all its amounts are negated. Example: -12.5 on a
		// not-exported header gives -12.5, and 12.5 on an exported header gives -12.5.
		int sign = rsHeader.getInt("exportstatus")>=ExportStatus.Exported.status() ? -1 : 1;
		return WebServicesCommon.getBigDecimal(value*sign);
	}

	@Override
	protected String logBinding(ResultSet rsHeader) throws SQLException {
		return "Exporting sale with id: " + rsHeader.getLong("sapsaleid");
	}

	@Override
	protected void executeBinding(ResultSet rsHeader, Map<String, Holder<String>> valueHolders) throws SQLException {
		// The sale date is read as a number and passed twice: converted by SapConverters, and as
		// the decimal string of its integer part, so 45123.75 is sent as "45123".
		Double saleDate = rsHeader.getDouble("saledate");
		((ZSALESCREATEWS)binding).zpoiSalesCrWs(
			SapConverters.convertDateToSap(saleDate),
			new Integer(saleDate.intValue()).toString(),
			(ZpoiSalesPaymentLines)sapExportLines.get(0).getPositions(),
			(ZpoiSalesLines)sapExportLines.get(1).getPositions(),
			rsHeader.getString("storenumber"),
			(ZpoiVatLines)sapExportLines.get(2).getPositions(),
			valueHolders.get("errorMessage"),
			valueHolders.get("errorType"), valueHolders.get("sapDocNumber"), valueHolders.get("status")
		);
	}

	/**
	 * Both DAOs read through the same session as the export, and one mapper instance serves every
	 * product line.
	 */
	public SaleExport(ISession session) throws Exception {
		super(session);
		
		IProductFeaturesDao featuresDao = new CachedProductFeaturesDao(new ProductFeaturesDao(session));
		IFinancialTransactionTypesDao transactionTypesDao = new CachedFinancialTransactionTypesDao(new FinancialTransactionTypesDao(session));
		this.operationMapper = new SaleExportSapOperationTypeMapper(featuresDao, transactionTypesDao);
	}

	/**
	 * Picks headers never exported, plus exported headers without a correction number where
	 * another sapsale row for the same store and date is still unexported; such a header is resent
	 * as a correction. A sale is skipped while its store has a stocktaking ending on or before the
	 * sale date that is neither Exported nor Corrected. Rows come oldest date first, then by store
	 * number.
	 */
	private static final String SALE_HEADER_QUERY =
		"\n select s.sapsaleid, s.saledate, s.sapdocumentnumber, s.exportstatus, f.inrfirmy storenumber" +
		"\n from sapsale s, firma f" +
		"\n where s.storeid = f.lfirmaref" +
		"\n and" +
		"\n (" +
		"\n \t(s.sapdocumentnumber is null and s.exportstatus = "+ExportStatus.NotExported+")" +
		"\n \tor" +
		"\n \t(" +
		"\n \t\ts.correctionsapdocumentnumber is null and s.exportstatus = "+ExportStatus.Exported +
		"\n \t\tand exists (select 1 from sapsale ss where storeid = s.storeid" +
		"\n \t\t\tand ss.saledate = s.saledate and ss.sapdocumentnumber is null and ss.exportstatus = "+ExportStatus.NotExported+")" +
		"\n \t)" +
		"\n )" +
		"\n and not exists" +
		"\n (" +
		"\n \tselect" +
		"\n \t\t1" +
		"\n \tfrom" +
		"\n \t\tSapStocktaking ss" +
		"\n \twhere" +
		"\n \t\tss.StoreId = s.StoreId" +
		"\n \t\tand ss.DateTo <= s.SaleDate" +
		"\n \t\tand ss.ExportStatus not in ("+ExportStatus.Exported+", "+ExportStatus.Corrected+")" +
		"\n )" +
		"\n order by" +
		"\n \ts.saledate" +
		"\n \t, f.inrfirmy";

	/**
	 * Sums values per payment type, so several payments of one type become a single SAP line.
	 */
	private static final String SALE_PAYMENTS_QUERY =		
		"\n select p.ntyp paymenttype, sum(ssp.value) value" +
		"\n from sapsalebypayment ssp, platnosc p" +
		"\n where ssp.sapsaleid = :sapsaleid" +
		"\n and ssp.paymentid = p.lplatnoscref" +
		"\n group by p.ntyp";

	private static final String SALE_PRODUCTS_QUERY =		
		"\n select t.ltowarref, t.sartindex, t.financialtransactiontypeid" +
		"\n \t, t.byTyp product_type" +
		"\n \t, ssp.producttype sold_product_type, ssp.productvatrateid, ssp.quantity, ssp.value" +
		"\n from sapsalebyproduct ssp, towar t" +
		"\n where ssp.sapsaleid = :sapsaleid" +
		"\n and ssp.productid = t.ltowarref";
		
	private static final String SALE_VAT_QUERY =
		"\n select ssv.vatrateid, ssv.value" +
		"\n from sapsalebyvat ssv" +
		"\n where ssv.sapsaleid = :sapsaleid";
	
	/**
	 * Row lock on one header; with NOWAIT the database raises an error at once instead of waiting
	 * when another session already holds that lock.
	 */
	private static final String SALE_HEADER_LOCK =
		"\n select * from sapsale s" +
		"\n where s.sapsaleid = :sapsaleid" +
		"\n for update nowait";
	
	/**
	 * Writes back the four values set in fillUpdateStatementParams.
	 */
	private static final String UPDATE_SALE_HEADER =
		"\n update sapsale" +
		"\n set sapdocumentnumber = :sapdocumentnumber" +
		"\n \t, correctionsapdocumentnumber = :correctionsapdocumentnumber" +
		"\n \t, exportStatus = :exportstatus" +
		"\n where sapsaleid = :sapsaleid";
	
}
