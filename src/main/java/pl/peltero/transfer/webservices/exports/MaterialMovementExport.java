/*
 * Exports pending material movements to the SAP movement web service, one call per movement
 * header. Header rows come from MOVEMENT_QUERY. For each header, the inner lines object runs
 * MOVEMENT_PRODUCTS_QUERY with the header's id and turns every product row into a ZpoiArtMoveLine.
 * executeBinding then sends those lines with the header date and store number. The service answers
 * through string holders, which fillUpdateStatementParams turns into the document number and
 * export status that MOVEMENT_UPDATE writes back. MOVEMENT_LOCK row-locks the header by the same
 * id.
 */
package pl.peltero.transfer.webservices.exports;

import com.sap.document.sap.soap.functions.mc_style.ZARTMOVEWS;
import com.sap.document.sap.soap.functions.mc_style.ZARTMOVEWS_Service;
import com.sap.document.sap.soap.functions.mc_style.ZpoiArtMoveLine;
import com.sap.document.sap.soap.functions.mc_style.ZpoiArtMoveLines;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.Holder;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.firma.TypFirmy;
import pl.peltero.business.towar.TowarType;
import pl.peltero.common.ILogger;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.DBLogger;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.webservices.tools.SapConverters;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

public class MaterialMovementExport extends BaseSapExport {

	/**
	 * Collects the product lines of one movement header into a single ZpoiArtMoveLines object that
	 * is created once and reused, so clear has to run before the next header's rows are added or
	 * they would pile up.
	 */
	protected class MaterialMovementExportLines extends SapExportLines {
		
		private ZpoiArtMoveLines positions;
		
		public MaterialMovementExportLines(ISession session) throws SQLException {
			super(session);
			// Anonymous subclass so that printing the lines object shows SapBeanUtils' rendering
			// of its fields instead of the default object identity.
			positions = new ZpoiArtMoveLines() {
				@Override public String toString() {
					return SapBeanUtils.beanToString(this).toString();
				}
			};
		}

		/**
		 * Maps one product row to a SAP line; every value comes from the position row except the
		 * store-number fallback, which is read from the header.
		 */
		@Override
		public void addPosition(ResultSet rsHeader, BoxingResultSet rsPositions) throws SQLException {
			ZpoiArtMoveLine pos = new ZpoiArtMoveLine();

			Integer companyType = rsPositions.getIntObject("CompanyType");
			DocumentTypes documentType = DocumentTypes.get(rsPositions.getInt("DocumentType"), rsPositions.getInt("DocumentSubType"));
			Double quantity = rsPositions.getDouble("Quantity");
			// SAP receives only the magnitude: a quantity of -5 becomes 5 in both quantity fields,
			// so the direction has to be carried by the SAP document type.
			BigDecimal sapQuantity = WebServicesCommon.getBigDecimal(Math.abs(quantity));
			String sapDocumentType = rsPositions.getString("SapDocumentType");
			// A document type stored on the row wins; only when it is null or empty is one derived
			// from the market document type and the signed quantity.
			if (StringTools.isNullOrEmpty(sapDocumentType))
				sapDocumentType = SapConverters.convertMarketDocumentTypeToSap(documentType, quantity);

			pos.setIArtnr(rsPositions.getString("ProductIndex"));
			// The supplier is sent only for companies of type Dostawca; a row without a company
			// has a null CompanyType after the outer join, so equals returns false and the
			// supplier is null.
			pos.setIDostawca(TypFirmy.Dostawca.integerVal().equals(companyType) ? rsPositions.getString("CompanyShortName") : null);
			pos.setIIlosc(sapQuantity);
			pos.setIIloscDowDost(sapQuantity);
			pos.setINrRef(rsPositions.getString("DocumentPositionId"));
			// The target position is the company short name for a Sklep company, otherwise the
			// header's store number, which also covers rows without a company.
			pos.setIPosDocel(TypFirmy.Sklep.integerVal().equals(companyType) ? rsPositions.getString("CompanyShortName") : rsHeader.getString("StoreNumber"));
			pos.setIRodzOper(sapDocumentType);
			pos.setIMarketdocumentnumber(rsPositions.getString("MarketDocumentNumber"));
			pos.setIReferencedocnumber(rsPositions.getString("ReferenceDocumentNumber"));
			pos.setITyp("006");
			
			positions.getItem().add(pos);
		}

		@Override
		public Object getPositions() {
			return positions;
		}

		@Override
		public void fillPositionsQueryParams(ResultSet rsHeader) throws SQLException {
			selectPositionsQuery.setLong("SapMaterialMovementId", rsHeader.getLong("SapMaterialMovementId"));
			// A null product type disables the query's exclusion filter, so every product type is
			// exported unless press is excluded, in which case rows of type PRASA are dropped.
			selectPositionsQuery.setInt("excluded_product_type", isPressExcluded() ? TowarType.PRASA.integerVal() : null );
		}

		@Override
		protected NamedFieldQuery createSelectPositionsQuery() throws SQLException {
			return session.createNamedFieldQuery(MOVEMENT_PRODUCTS_QUERY);
		}
		
		@Override
		public void clear() {
			positions.getItem().clear();
		}
	}
	
	public MaterialMovementExport(ISession session) throws Exception {
		super(session);
	}

	@Override
	protected List<SapExportLines> createSapExportLines() throws SQLException {
		// Exactly one lines object; executeBinding reads it at index 0.
		return new ArrayList<SapExportLines>() {{
			add(new MaterialMovementExportLines(session));
		}};
	}

	@Override
	protected NamedFieldQuery createSelectHeaderQuery() throws SQLException {
		return session.createNamedFieldQuery(MOVEMENT_QUERY);
	}

	@Override
	protected BindingProvider createBinding() {
		return (BindingProvider) new ZARTMOVEWS_Service().getBinding();
	}

	@Override
	protected NamedFieldQuery createLockHeaderStatement() throws SQLException {
		return session.createNamedFieldQuery(MOVEMENT_LOCK);
	}

	@Override
	protected NamedFieldQuery createUpdateHeaderStatement() throws SQLException {
		return session.createNamedFieldQuery(MOVEMENT_UPDATE);
	}

	@Override
	protected String getExportName() {
		return "Eksport ruchów materiałowych do SAP";
	}
	
	@Override
	protected ILogger createDBLogger(ResultSet rsHeader) {
		// The logger is keyed by the movement id, or by an empty id when there is no header; any
		// failure while building it, including reading the id, yields null instead of an
		// exception.
		try {
			return new DBLogger(session, "{0A90BB50-81DD-439F-A6D0-66500FBACC3B}", rsHeader != null ? rsHeader.getString("SapMaterialMovementId") : "", getExportName(), WebServicesCommon.getServiceUserId());
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void fillLockHeaderStatementParams(ResultSet rsHeader) throws SQLException {
		lockHeaderStatement.setLong("SapMaterialMovementId", rsHeader.getLong("SapMaterialMovementId"));
	}

	@Override
	protected void fillUpdateStatementParams(ResultSet rsHeader, Map<String, Holder<String>> valueHolders) throws SQLException {
		// An unknown or missing status code maps to ERROR. Example: status "S" keeps the returned
		// document number and sets the non-correction exported status; status "E" writes a null
		// document number and the export error status.
		ProcessingStatus status = ProcessingStatus.get(valueHolders.get("status").value);
		String sapDocNumber = status.convertValue(valueHolders.get("sapDocNumber").value);
		updateHeaderStatement.setString("SapDocumentNumber", sapDocNumber);
		updateHeaderStatement.setInt("ExportStatus", status.exportStatus().status());
		updateHeaderStatement.setLong("SapMaterialMovementId", rsHeader.getLong("SapMaterialMovementId"));
	}
	
	@Override
	protected String logBinding(ResultSet rsHeader) throws SQLException {
		return "Exporting material movements with id: " + rsHeader.getLong("SapMaterialMovementId");
	}
	
	/**
	 * Calls the service with the header date converted for SAP, the movement id as reference, and
	 * the store number. The four holders must already be in the map, because the service fills
	 * them and fillUpdateStatementParams reads status and sapDocNumber afterwards.
	 */
	@Override
	protected void executeBinding(ResultSet rsHeader, Map<String, Holder<String>> valueHolders) throws SQLException {
		((ZARTMOVEWS) binding).zpoiArtMoveWs(
				SapConverters.convertDateToSap(rsHeader.getDouble("MovementDate")), 
				rsHeader.getString("SapMaterialMovementId"), 
				(ZpoiArtMoveLines) sapExportLines.get(0).getPositions(), 
				"", /* Zawsze empty */
				rsHeader.getString("StoreNumber"), 
				/* Out */ valueHolders.get("errorMessage"), 
				/* Out */ valueHolders.get("errorType"), 
				/* Out */ valueHolders.get("sapDocNumber"), 
				/* Out */ valueHolders.get("status"));
	}

	/**
	 * Headers still to send have no SAP number and are not exported. A movement is held back while
	 * its store has a stocktaking ending on or before the movement date that is neither exported
	 * nor corrected. For example, a stocktaking with an export error blocks later movements of
	 * that store until it reaches one of those two states. Rows are sorted by date, then by store
	 * number.
	 */
	private static final String MOVEMENT_QUERY = 
			"\n select" +
			"\n 	mm.SapMaterialMovementId" +
			"\n 	, mm.DocumentId" +
			"\n 	, mm.MovementDate" +
			"\n 	, f.iNrFirmy StoreNumber" +
			"\n from" +
			"\n 	SapMaterialMovement mm" +
			"\n 	, Firma f" +
			"\n where" +
			"\n 	mm.StoreId = f.lFirmaRef" +
			"\n 	and mm.SapDocumentNumber is null" +
			"\n 	and mm.ExportStatus = " + ExportStatus.NotExported +
			"\n 	and not exists" +
			"\n 	(" +
			"\n 		select" +
			"\n 			1" +
			"\n 		from" +
			"\n 			SapStocktaking ss" +
			"\n 		where" +
			"\n 			ss.StoreId = mm.StoreId" +
			"\n 			and ss.DateTo <= mm.MovementDate" +
			"\n 			and ss.ExportStatus not in (" + ExportStatus.Exported + ", " + ExportStatus.Corrected + ")" +
			"\n 	)" +
			"\n order by" +
			"\n 	mm.MovementDate" +
			"\n 	, f.iNrFirmy";

	/**
	 * Loads the product rows of one movement in two parts. Ordinary documents pass row by row,
	 * except stocktaking reports, their correction subtype and warehouse transfers. Warehouse
	 * transfers are merged per product, company, type, subtype and SAP type: rows with quantities
	 * 3 and -1 at positions 7 and 9 become one row of 2 at position 7, with no market or reference
	 * number. The Oracle (+) outer join keeps rows without a company, and the result is ordered by
	 * position id.
	 */
	private static final String MOVEMENT_PRODUCTS_QUERY = 		
			"\n select" +
			"\n 	t.sArtIndex ProductIndex" +
			"\n 	, t.byTyp product_type" +
			"\n 	, mm.DocumentPositionId" +
			"\n 	, mm.DocumentType" +
			"\n 	, mm.DocumentSubType" +
			"\n 	, mm.Quantity" +
 			"\n 	, mm.MarketDocumentNumber" +
 			"\n 	, mm.ReferenceDocumentNumber" +
 			"\n 	, mm.SapDocumentType" +
			"\n 	, f.skrnazwa CompanyShortName" +
			"\n 	, f.byTypFirmy CompanyType" +
			"\n from" +
			"\n 	(" +
			"\n 	select" +
			"\n 		ProductId" +
			"\n 		, CompanyId" +
			"\n 		, DocumentType" +
			"\n 		, DocumentSubType" +
			"\n 		, MarketDocumentNumber" +
 			"\n 		, ReferenceDocumentNumber" +
 			"\n 		, DocumentPositionId" +
			"\n 		, Quantity" +
			"\n 		, SapDocumentType" +
			"\n 	from" +
			"\n 		SapMaterialMovementProduct mm" +
			"\n 	where" +
			"\n 		mm.SapMaterialMovementId = :SapMaterialMovementId" +
			"\n 		and mm.DocumentType not in (" + DocumentTypes.StocktakingReport.type() + "," + DocumentTypes.WarehouseTransferInward.type() + "," + DocumentTypes.WarehouseTransferOutward.type() + ")" +
			"\n 		and (mm.DocumentType, mm.DocumentSubType) not in (" + DocumentTypes.Correction_StocktakingReport.toSql() + ")" +
			"\n 	union all" +
			"\n 	select" +
			"\n 		ProductId" +
			"\n 		, CompanyId" +
			"\n 		, DocumentType" +
			"\n 		, DocumentSubType" +
			"\n 		, null MarketDocumentNumber" +
 			"\n 		, null ReferenceDocumentNumber" +
 			"\n 		, min(DocumentPositionId)" +
			"\n 		, sum(Quantity)" +
			"\n 		, SapDocumentType" +
			"\n 	from" +
			"\n 		SapMaterialMovementProduct mm" +
			"\n 	where" +
			"\n 		mm.SapMaterialMovementId = :SapMaterialMovementId" +
			"\n 		and mm.DocumentType in (" + DocumentTypes.WarehouseTransferInward.type() + "," + DocumentTypes.WarehouseTransferOutward.type() + ")" +
			"\n 	group by" +
			"\n 		ProductId" +
			"\n 		, CompanyId" +
			"\n 		, DocumentType" +
			"\n 		, DocumentSubType" +
			"\n 		, SapDocumentType" +
			"\n 	) mm" +
			"\n 	, Towar t" +
			"\n 	, Firma f" +
			"\n where" +
			"\n 	mm.ProductId = t.lTowarRef" +
			"\n 	and mm.CompanyId = f.lFirmaRef(+)" +
			"\n 	and (:excluded_product_type is null or t.bytyp <> :excluded_product_type)" +
			"\n order by" +
			"\n 	mm.DocumentPositionId";
	
	/**
	 * Locks the header row; with nowait, Oracle fails at once instead of waiting when another
	 * session already holds the lock.
	 */
	private static final String MOVEMENT_LOCK = 
			"\n select * from SapMaterialMovement s" +
			"\n where s.SapMaterialMovementId = :SapMaterialMovementId" +
			"\n for update nowait";
	
	/**
	 * Writes back the values prepared by fillUpdateStatementParams for the movement that was sent.
	 */
	private static final String MOVEMENT_UPDATE = 
			"\n update SapMaterialMovement" +
			"\n set SapDocumentNumber = :SapDocumentNumber" +
			"\n 	, exportStatus = :ExportStatus" +
			"\n where SapMaterialMovementId = :SapMaterialMovementId";
}
