/*
 * Exports stock-movement command documents that are still marked NOT_EXPORTED to XNPS XML files,
 * reusing the base class loop. The lock and update queries each address one dok row by document id
 * and store id. For each row, getEntity resolves company guids and maps the document subtype to an
 * export document type. It then fills the header infos and positions from two further queries,
 * which are prepared once in the constructor and rebound for every document. Status is written
 * back per row by the base class.
 */
package pl.peltero.transfer.exports.exporter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import org.w3c.dom.Document;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.exports.creator.ExportCreator;
import pl.peltero.transfer.exports.creator.ExportHeader;
import pl.peltero.transfer.imports.entities.dokument.DocumentHeaderInfo;

public class XnpsStockMovementDocumentsExporter extends BaseXnpsExporter {

    /**
     * Maps stock-movement command subtypes to the document type written to the export. Only the
     * three subtypes set in the static block are mapped; any other subtype yields null.
     */
    private static final HashMap<Integer, DocumentTypes> subtypeToDocumentTypeConverter;

    /**
     * Created once and rebound with new documentid and storeid values for each document.
     */
    NamedFieldQuery documentAdditionalInfosQuery;
    NamedFieldQuery documentPositionsQuery;

    /**
     * Lines of one document, joined with towar to obtain the article index sArtIndex.
     */
    private static final String DOC_POSITIONS = "\n select \n" +
            " \td.lTowarRef,\n" +
            " \td.nJmSprz,\n" +
            " \td.byVat,\n" +
            " \td.dIlosc, \n" +
            " \td.dCenaDet, \n" +
            "\t\tt.sArtIndex \n" +
            "\tfrom\n" +
            "\t\tdokPoz d, \n" +
            "\t\ttowar t\n" +
            "\twhere \n" +
            " \td.lDokRef = :documentid\n" +
            "\t\tand d.lpsref = :storeid\n" +
            "\t\tand d.ltowarref = t.ltowarref";

    /**
     * Additional header infos of one document, each returned as an info-type guid and a value.
     */
    private static final String DOC_INFOS = "\n select\n" +
            " \tdit.guid\n" +
            " \t, di.value\n" +
            " from dokInfo di, dokInfoType dit\n" +
            " where\n" +
            " \tdi.lDokRef = :documentid\n" +
            " \tand di.lPsRef = :storeid\n" +
            " \tand di.lDokInfoTypeRef = dit.lDokInfoTypeRef";

    /**
     * The document type and the NOT_EXPORTED code are concatenated into the SQL text when the
     * class loads. As a result, only unexported stock-movement commands are returned. The
     * referenceNumber alias is read by getEntity.
     */
    private static final String DOC_SELECT = "\n select \n" +
            " \td.lDokRef,\n" +
            " \td.lpsRef,\n" +
            " \td.dataDok,\n" +
            " \td.lFirmaRef,\n" +
            " \td.sNumer,\n" +
            "\t\td.nPodTyp,\n" +
            "\t\td.sNumer,\n" +
            "\t\td.sNumerRefer referenceNumber\n" +
            " from \n" +
            "\t\tdok d \n" +
            "\twhere \n" +
            "\t\td.nTyp = " + DocumentTypes.StockMovementCommand.type() + "\n" +
            " \tand d.exportStatus = " + ExportStatus.NOT_EXPORTED.toInt();

    /**
     * FOR UPDATE NOWAIT fails at once when another transaction holds the row instead of waiting;
     * the base loop checks such failures with SQLTools.testIfLockException.
     */
    private static final String DOC_LOCK = "\n select \n" +
            "\t\t* \n" +
            " from \n" +
            "\t\tdok d\n" +
            "\twhere \n" +
            "\t\td.lDokRef = :documentid \n" +
            "\t\tand d.lpsref = :storeid\n" +
            "\tfor\n" +
            " \tupdate nowait";

    /**
     * Sets the status code of one document; its parameters are bound by fillUpdateQuery.
     */
    private static final String DOC_UPDATE = "\n update \n" +
            "\t\tdok d \n" +
            " set \n" +
            " \td.exportStatus = :exportstatus \n" +
            "\twhere \n" +
            "\t\td.lDokRef = :documentid \n" +
            "\t\tand d.lpsref = :storeid";

    /**
     * super(session) has already created the selection, lock and update queries; the two detail
     * queries are created afterwards.
     */
    public XnpsStockMovementDocumentsExporter(Session session) throws SQLException {
        super(session);
        documentPositionsQuery = session.createNamedFieldQuery(DOC_POSITIONS);
        documentAdditionalInfosQuery = session.createNamedFieldQuery(DOC_INFOS);
    }

    @Override
    protected NamedFieldQuery getSelectionQuery() throws SQLException {
        return session.createNamedFieldQuery(DOC_SELECT);
    }

    @Override
    protected NamedFieldQuery getUpdateQuery() throws SQLException {
        return session.createNamedFieldQuery(DOC_UPDATE);
    }

    @Override
    protected NamedFieldQuery getLockQuery() throws SQLException {
        return session.createNamedFieldQuery(DOC_LOCK);
    }


    @Override
    protected Document getEntity(ResultSet rsDocument) throws Exception {
        ExportCreator creator = new ExportCreator("XNPS");
        // Both guids come from firma, one for lFirmaRef and one for the store id lpsRef. Either is
        // null when no firma row matches.
        String recipientGuid = getCompanyGuid(rsDocument.getLong("lFirmaRef"));
        String sourceGuid = getCompanyGuid(rsDocument.getLong("lpsRef"));

        pl.peltero.transfer.exports.creator.entities.Document stockDoc
                = new pl.peltero.transfer.exports.creator.entities.Document();
        pl.peltero.transfer.exports.creator.entities.Document.Header documentHeader
                = stockDoc.addHeader();

        // A subtype missing from the converter map sets a null document type.
        documentHeader.setDocumentDate(DateTime.getDate(rsDocument.getDouble("dataDok")))
                .setDocumentNumber(rsDocument.getString("sNumer"))
                .setReferenceNumber(rsDocument.getString("referenceNumber"))
                .setIssuerGuid(recipientGuid)
                .setRecipentGuid(sourceGuid)
                .setDocumentType(subtypeToDocumentTypeConverter.get(rsDocument.getInt("nPodTyp")))
                .setGrossValueIndicator(false)
                .getParent();

        Long documentId = rsDocument.getLong("lDokRef");
        Long storeId = rsDocument.getLong("lpsRef");

        addHeaderInfos(documentHeader, documentId, storeId);
        addPositions(stockDoc, documentId, storeId);

        // The export header is addressed from the head-office guid to the store's guid and stamped
        // with the current time.
        creator.addExportHeader(new ExportHeader()
                .setDate(new Date())
                .setProtocolVersion("1.0")
                .setDestinationGuid(sourceGuid)
                .setSourceGuid(getHqGuid()))
                .addEntity(stockDoc);

        return creator.create();
    }

    static {
        // Internal movement maps to the primary outward warehouse transfer; external return and
        // external delivery map to their primary document types.
        subtypeToDocumentTypeConverter = new HashMap<>();
        subtypeToDocumentTypeConverter.put(DocumentTypes.StockMovementCommand_InternalMovement.subType(),
                DocumentTypes.WarehouseTransferOutward_Primary);
        subtypeToDocumentTypeConverter.put(DocumentTypes.StockMovementCommand_ExternalReturn.subType(),
                DocumentTypes.ExternalReturn_Primary);
        subtypeToDocumentTypeConverter.put(DocumentTypes.StockMovementCommand_ExternalDelivery.subType(),
                DocumentTypes.ExternalDelivery_Primary);
    }

    /**
     * Adds one additional info per DOC_INFOS row, so a document without infos gets none.
     */
    private void addHeaderInfos(pl.peltero.transfer.exports.creator.entities.Document.Header documentHeader,
                                Long documentId,
                                Long storeId) throws SQLException {
        documentAdditionalInfosQuery.setLong("documentid", documentId);
        documentAdditionalInfosQuery.setLong("storeid", storeId);

        ResultSet headerInfos = documentAdditionalInfosQuery.executeQuery();
        while(headerInfos.next()) {
            DocumentHeaderInfo additionalInfo = new DocumentHeaderInfo();

            additionalInfo.setGuid(headerInfos.getString("guid"));
            additionalInfo.setValue(headerInfos.getString("value"));

            documentHeader.addAdditionalInfo(additionalInfo);
        }
    }

    /**
     * Each position carries its quantity as both quantity and maximum quantity, with fixed
     * purchase prices of 1.0 before and after discount. SQL NULL numbers read as 0 through getInt
     * and getDouble.
     */
    private void addPositions(pl.peltero.transfer.exports.creator.entities.Document document,
                              Long documentId,
                              Long storeId) throws SQLException {
        documentPositionsQuery.setLong("documentid", documentId);
        documentPositionsQuery.setLong("storeid", storeId);
        ResultSet rsPositions = documentPositionsQuery.executeQuery();

        while(rsPositions.next()) {
            document.addPosition().setProductIndex(rsPositions.getString("sArtIndex"))
                    .setMeasureUnitId(rsPositions.getInt("nJmSprz"))
                    .setVatRateId(rsPositions.getInt("byVat"))
                    .setQuantity(rsPositions.getDouble("dIlosc"))
                    .setMaxQuantity(rsPositions.getDouble("dIlosc"))
                    .setSalePrice(rsPositions.getDouble("dCenaDet"))
                    .setPurchasePrice(1.0)
                    .setPurchasePriceBeforeDiscount(1.0);
        }
    }

    /**
     * The id is concatenated into the SQL text. Returns the guid of the first matching firma row,
     * or null when there is none.
     */
    private String getCompanyGuid(Long companyId) throws SQLException {
        try (NamedFieldQuery query = session.createNamedFieldQuery(
                "\n select\n" +
                        "\t\tguid\n" +
                        " from\n" +
                        "\t\tfirma \n" +
                        " where \n" +
                        " \tlFirmaRef = " + companyId.toString())) {
            ResultSet rs = query.executeQuery();
            if (rs.next()) {
                return rs.getString("guid");
            }
        }
        return null;
    }

    @Override
    protected void fillSelectionQuery(ResultSet rs) {
    }

    @Override
    protected void fillUpdateQuery(ResultSet rs, BaseXnpsExporter.ExportStatus exportStatus) throws SQLException {
        // JDBC matches column labels without regard to case, so "lpsref" reads the selected lpsRef
        // column.
        entityUpdateQuery.setLong("documentid", rs.getLong("lDokRef"));
        entityUpdateQuery.setLong("storeid", rs.getLong("lpsref"));
        entityUpdateQuery.setInt("exportstatus", exportStatus.toInt());
    }

    @Override
    protected void fillLockQuery(ResultSet rs) throws SQLException {
        entityLockQuery.setLong("documentid", rs.getLong("lDokRef"));
        entityLockQuery.setLong("storeid", rs.getLong("lpsref"));
    }

    @Override
    protected String getFileName(ResultSet rs) throws SQLException {
        // Store "42" and number "MM/1" give "00000042" followed by 20 zeros and then "MM_1". The
        // base class adds the "XNPS_" prefix.
        return StringTools.convertFileName(StringTools.lpad(getStoreNumber(rs), 8, '0') + StringTools.lpad(rs.getString("sNumer"), 24, '0'));
    }

    /**
     * Reads the company number INrFirmy from the firma row of the document's store. Returns null
     * when that row is missing.
     */
    @Override
    protected String getStoreNumber(ResultSet rs) throws SQLException {
        try (NamedFieldQuery query = session.createNamedFieldQuery(
                "\n select\n" +
                        "\t\tINrFirmy \n" +
                        " from\n" +
                        "\t\tfirma \n" +
                        " where \n" +
                        " \tlFirmaRef = "
                        + Long.toString(rs.getLong("lpsref")))) {
            ResultSet innerRs = query.executeQuery();
            if (innerRs.next()) {
                return innerRs.getString("INrFirmy");
            }
        }
        return null;
    }

    @Override
    protected String getLogStartMessage(ResultSet rs) throws SQLException {
        // The id is logged as document id then store id, for example "15/3".
        return "Exporting stock movement document with id: " + rs.getLong("lDokRef")
                + "/" + rs.getLong("lpsref");
    }

    @Override
    protected String getLogLockErrorMessage(ResultSet rs) throws SQLException {
        // Uses the same document id / store id pair as the start message, so lock skips can be
        // matched to rows.
        return "Error occurred while locking document with id: " + rs.getLong("lDokRef")
                + "/" + rs.getLong("lpsref");
    }

}
