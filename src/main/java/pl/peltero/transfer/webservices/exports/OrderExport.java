/*
 * Exports pending orders to the SAP order-creation web service, one call per order header. Headers
 * are orders whose supplier carries the 'dostawca centralny' attribute set to 'tak'. For each
 * header, the inner lines object loads the order's positions, and executeBinding sends them with
 * the order date, number and store. Besides the shared document number and status, the service
 * also returns a delivery date through an extra holder. fillUpdateStatementParams parses that date
 * and writes it back, together with the error message, through ORDER_HEADER_UPDATE_QUERY.
 */
package pl.peltero.transfer.webservices.exports;

import com.sap.document.sap.soap.functions.mc_style.ZORDERCREATEWS;
import com.sap.document.sap.soap.functions.mc_style.ZORDERCREATEWS_Service;
import com.sap.document.sap.soap.functions.mc_style.ZpoiOrderLine;
import com.sap.document.sap.soap.functions.mc_style.ZpoiOrderLines;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.Holder;

import pl.peltero.common.ILogger;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.DBLogger;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.webservices.tools.SapConverters;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

public class OrderExport extends BaseSapExport {

	/**
	 * Holds one order's lines in a single reused ZpoiOrderLines; clear empties it so the previous
	 * order's positions are not sent again.
	 */
	protected class OrderExportLines extends SapExportLines {
		
		
		private ZpoiOrderLines positions;

		public OrderExportLines(ISession session) throws SQLException {
			super(session);
			positions = new ZpoiOrderLines() {
				@Override public String toString() {
					return SapBeanUtils.beanToString(this).toString();
				}
			};
		}

		@Override
		protected NamedFieldQuery createSelectPositionsQuery() throws SQLException {
			// Drops positions whose quantity rounds to zero at three decimals: 0.0004 is skipped,
			// while 0.0012 is sent.
			return session.createNamedFieldQuery(
					"\n select" +
					"\n 	t.sartindex productindex" +
					"\n 	, t.byTyp product_type" +
					"\n 	, s.quantity" +
					"\n from" +
					"\n 	saporderposition s" +
					"\n 	, towar t" +
					"\n where" +
					"\n 	s.productid = t.ltowarref" +
					"\n 	and s.saporderid = :saporderid" +
					"\n 	and round(s.quantity, 3) <> 0");
		}

		@Override
		public void addPosition(ResultSet rsHeader, BoxingResultSet rsPositions) throws SQLException {
		
			ZpoiOrderLine orderLine = new ZpoiOrderLine();
			orderLine.setIArtnr(rsPositions.getString("productindex"));
			// Unlike the movement export, the quantity keeps its sign.
			orderLine.setIIlosc(WebServicesCommon.getBigDecimal(rsPositions.getDouble("quantity")));
			positions.getItem().add(orderLine);
		}

		@Override
		public Object getPositions() {
			return positions;
		}

		@Override
		public void fillPositionsQueryParams(ResultSet rsHeader) throws SQLException {
			selectPositionsQuery.setLong("saporderid", rsHeader.getLong("saporderid"));
		}
		
		@Override
		public void clear() {
			positions.getItem().clear();
		}
	}
	
	public OrderExport(ISession session) throws Exception {
		super(session);
	}

	@Override
	protected List<SapExportLines> createSapExportLines() throws SQLException {
		// Single lines object, read at index 0 by executeBinding.
		return new ArrayList<SapExportLines>() {{
			add(new OrderExportLines(session));
		}};
	}

	@Override
	protected NamedFieldQuery createSelectHeaderQuery() throws SQLException {
		return session.createNamedFieldQuery(ORDER_HEADER_QUERY);
	}

	@Override
	protected NamedFieldQuery createLockHeaderStatement() throws SQLException {
		return session.createNamedFieldQuery(ORDER_HEADER_LOCK_QUERY);
	}

	@Override
	protected NamedFieldQuery createUpdateHeaderStatement() throws SQLException {
		return session.createNamedFieldQuery(ORDER_HEADER_UPDATE_QUERY);
	}

	@Override
	protected BindingProvider createBinding() {
		return (BindingProvider)new ZORDERCREATEWS_Service().getBinding();
	}

	@Override
	protected String getExportName() {
		return "Eksport zamówień do SAP";
	}
	
	@Override
	protected ILogger createDBLogger(ResultSet rsHeader) {
		// The logger is keyed by the order id, or by an empty id without a header; any exception
		// while creating it yields null.
		try {
			return new DBLogger(session, "{B2485F60-DDE4-4979-A4F3-E4B2DCB1B773}", rsHeader != null ? rsHeader.getString("saporderid") : "", getExportName(), WebServicesCommon.getServiceUserId());
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void fillLockHeaderStatementParams(ResultSet rsHeader) throws SQLException {
		lockHeaderStatement.setLong("saporderid", rsHeader.getLong("saporderid"));
	}

	@Override
	protected void fillUpdateStatementParams(ResultSet rsHeader, Map<String, Holder<String>> valueHolders) throws	SQLException, ParseException {
		// An unknown or missing status code counts as ERROR, which turns the document number into
		// null.
		ProcessingStatus status = ProcessingStatus.get(valueHolders.get("status").value);
		String sapDocNumber = status.convertValue(valueHolders.get("sapDocNumber").value);
		updateHeaderStatement.setString("sapdocumentnumber", sapDocNumber);
		updateHeaderStatement.setInt("exportstatus", status.exportStatus().status());

		Integer deliveryDate = null;
		String deliveryDateString = valueHolders.get("deliveryDate").value;
		// A delivery date is stored only when a document number was kept and SAP returned a
		// non-blank yyyyMMdd string. It is converted to the integer part of the DateTime value; a
		// string in another format throws ParseException. In every other case the column is set to
		// null.
		if (sapDocNumber != null && deliveryDateString != null && !deliveryDateString.trim().isEmpty())
			deliveryDate = DateTime.getTDateTime(DateTime.parseDate(deliveryDateString, "yyyyMMdd")).intValue();
		updateHeaderStatement.setInt("deliverydate", deliveryDate);
		// The error message also goes through convertValue, so returninfo is filled only on
		// success and is written as null for an error status.
		updateHeaderStatement.setString("returninfo", status.convertValue(valueHolders.get("errorMessage").value));
		
		updateHeaderStatement.setLong("saporderid", rsHeader.getLong("saporderid"));
	}
	
	@Override
	protected String logBinding(ResultSet rsHeader) throws SQLException {
		return "Exporting order with id: " + rsHeader.getLong("saporderid");
	}

	@Override
	protected void addCustomValueHolders(Map<String, Holder<String>> valueHolders) {
		valueHolders.put("deliveryDate", new Holder<String>());
	}
	
	@Override
	protected void executeBinding(ResultSet rsHeader, Map<String, Holder<String>> valueHolders) throws SQLException {
		((ZORDERCREATEWS) binding).zpoiOrderCrWs(
				SapConverters.convertDateToSap(rsHeader.getDouble("orderdate")),
				rsHeader.getString("ordernumber"),
				(ZpoiOrderLines) sapExportLines.get(0).getPositions(),
				rsHeader.getString("storenumber"), 
				/* Out */ valueHolders.get("deliveryDate"),
				/* Out */ valueHolders.get("errorMessage"),
				/* Out */ valueHolders.get("errorType"),
				/* Out */ valueHolders.get("sapDocNumber"),
				/* Out */ valueHolders.get("status"));
	}

	/**
	 * Selects orders whose supplier has the company attribute named 'dostawca centralny' equal to
	 * 'tak', ignoring case. Each order must also have no SAP number and be not exported. Rows are
	 * sorted by date, then by store number.
	 */
	private static final String ORDER_HEADER_QUERY = 
			"\n select s.saporderid, s.storeid, s.orderdate, s.ordernumber, s.sapdocumentnumber" +
			"\n 	, f.inrfirmy storenumber" +
			"\n from saporder s, firma f, companyattributetype cat, companyattribute ca" +
			"\n where" +
			"\n 	s.storeid = f.lfirmaref" +
			"\n 	and s.supplierid = ca.lfirmaref" +
			"\n 	and cat.guid = ca.guiddatatype" +
			"\n 	and cat.name = 'dostawca centralny'" +
			"\n 	and upper(ca.value) = upper('tak')" +
			"\n 	and s.sapdocumentnumber is null" +
			"\n 	and s.exportstatus = " + ExportStatus.NotExported +
			"\n order by" +
			"\n 	s.orderdate" +
			"\n 	, f.inrfirmy";
	
	private static final String ORDER_POSITIONS_QUERY = 
			"\n select" +
			"\n 	t.sartindex productindex" +
			"\n 	, t.byTyp product_type" +
			"\n 	, s.quantity" +
			"\n from" +
			"\n 	saporderposition s" +
			"\n 	, towar t" +
			"\n where" +
			"\n 	s.productid = t.ltowarref" +
			"\n 	and s.saporderid = :saporderid" +
			"\n 	and round(s.quantity, 3) <> 0";
	
	/**
	 * Row lock on the order; nowait makes Oracle fail at once if the row is already locked.
	 */
	private static final String ORDER_HEADER_LOCK_QUERY = 
			"\n select * from saporder s" +
			"\n where s.saporderid = :saporderid" +
			"\n for update nowait";
			
	private static final String ORDER_HEADER_UPDATE_QUERY = 
			"\n update saporder" +
			"\n set sapdocumentnumber = :sapdocumentnumber" +
			"\n 	, exportstatus = :exportstatus" +
			"\n 	, deliverydate = :deliverydate" +
			"\n 	, returninfo = :returninfo" +
			"\n where saporderid = :saporderid";
}
