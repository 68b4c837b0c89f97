/*
 * Imports a correction of an earlier market document by checking it against the stored
 * material-movement positions of the corrected document. It then hands the ExportCreator a
 * correction Document, a DocumentInfo with complaint statuses, or both, and stores the new
 * corrected quantities. write runs the base write and then validateData, which fills positions,
 * supplierGuid and correctedDocumentType and sets the two create flags. write then reads those to
 * build the entities, and savePositionInfo reuses the positions map, so validateData must run
 * first.
 */
package pl.peltero.transfer.webservices.imports;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.exports.creator.ExportCreator;
import pl.peltero.transfer.exports.creator.entities.Document;
import pl.peltero.transfer.exports.creator.entities.DocumentInfo;
import pl.peltero.transfer.webservices.entities.DocumentCorrection;
import pl.peltero.transfer.webservices.entities.DocumentCorrectionPosition;
import pl.peltero.transfer.webservices.tools.SapConverters;

public class XnpsCorrectionDocumentWriter extends BaseXnpsDocumentWriter<DocumentCorrection> {

    public XnpsCorrectionDocumentWriter(DocumentCorrection entity) {
        super(entity);
    }

    @Override
    protected String getEntityId() {
        return entity.getCorrectionNumber();
    }

    @Override
    protected String getOperationGuid() {
        return "{574642D8-279A-4EDF-A813-B39254AEF6AC}";
    }

    @Override
    protected String getOperationName() {
        return "Zapis korekty dokumentu";
    }

    @Override
    protected String getDocumentNumber() {
        return entity.getCorrectionNumber();
    }

    @Override
    protected ImportInfo getImportInfo() {
        ImportInfo info = new ImportInfo();
        info.setDocumentType(DocumentTypes.Correction.docType());
        info.setImportType(ImportType.DOCUMENT);
        return info;
    }

    @Override
    protected Integer getStoreNumber() {
        return entity.getStoreNumber();
    }

    /**
     * One stored row of the corrected document, kept in positions under its document position id;
     * previousQuantity is the quantity left by the latest earlier correction, or the initial
     * quantity when there was none.
     */
    private class PositionInfo {

        String productIndex;
        Double initialQuantity;
        Double previousQuantity;
        Long sapMaterialMovementProductId;
    }

    @Override
    protected void write(Session session, ExportCreator creator) throws Exception {
        super.write(session, creator);
        validateData(session);

        // Built only when some position's quantity differs from the previously stored one. The
        // issuer is the recipient and the recipient is the supplier read in validateData, and the
        // corrected document's number serves as both document and reference number.
        if (createCorrectionEntity) {
            Document correctionDocument = new Document()
                .addHeader()
                .setDocumentDate(entity.getCorrectionDate())
                .setDocumentNumber(entity.getCorrectedDocumentNumber())
                .setIssuerGuid(recipientInfo.getGuid())
                .setRecipentGuid(supplierGuid)
                .setCorrectedDocumentType(correctedDocumentType.type())
                .setReferenceNumber(entity.getCorrectedDocumentNumber())
                .setGrossValueIndicator(false)
                .setDescription("Dokument korygujący o numerze " + getDocumentNumber() + " w SAP.")
                .getParent();
            for (pl.peltero.transfer.webservices.entities.DocumentCorrectionPosition pos : entity.getPositions()) {
                correctionDocument.addPosition()
                    .setProductIndex(pos.getProductIndex())
                    .setMeasureUnitId(SapConverters.convertSapMeasureUnitToMarket(pos.getSapMeasureUnitCode()).code())
                    .setQuantity(pos.getCorrectQuantity())
                    .setDocumentPositionId(pos.getDocumentPositionId());
            }
            creator.addEntity(correctionDocument);
        }
        // One info position is added per correction position carrying a complaint status;
        // positions without one are skipped, so the DocumentInfo may hold fewer positions than the
        // correction.
        if (createDocumentInfoEntity) {
            DocumentInfo documentInfo = new DocumentInfo();
            for (pl.peltero.transfer.webservices.entities.DocumentCorrectionPosition pos : entity.getPositions()) {
                if (pos.getComplaintStatus() == null) {
                    continue;
                }
                documentInfo.addInfoPosition()
                    .setPositionId(pos.getDocumentPositionId())
                    .setGuid("{D4B1E41F-98DE-470B-B473-F66EBF4FA366}")
                    .setValue(pos.getComplaintStatus());
            }
            creator.addEntity(documentInfo);
        }
        // Writing the corrected quantities back lets a later correction of the same document
        // compare against them as its previous quantities.
        if (positions != null) {
            savePositionInfo(session);
        }
    }

    /**
     * Loads every stored position of the corrected document for this store and rejects the
     * correction unless it matches them position by position. Along the way it sets supplierGuid,
     * correctedDocumentType and both create flags for write.
     */
    private void validateData(Session session) throws SQLException {
        try (NamedFieldQuery query = session.createNamedFieldQuery("\n"
            + " select\n"
            + " \tsmmp.sapmaterialmovementproductid\n"
            + " \t, smm.movementdate\n"
            + " \t, d.guid supplierguid\n"
            + " \t, d.lfirmaref supplierid\n"
            + " \t, smmp.documenttype\n"
            + " \t, smmp.documentsubtype\n"
            + " \t, smmp.documentpositionid\n"
            + " \t, t.sartindex productindex\n"
            + " \t, smmp.quantity\n"
            + " \t, smmp.correctedquantity\n"
            + " from sapmaterialmovement smm, sapmaterialmovementproduct smmp, firma s, firma d, towar t\n"
            + " where smm.sapmaterialmovementid = smmp.sapmaterialmovementid\n"
            + " and s.lfirmaref = smm.storeid\n"
            + " and d.lfirmaref = smmp.companyid\n"
            + " and t.ltowarref = smmp.productid\n"
            + " and smmp.marketdocumentnumber = :marketdocumentnumber\n"
            + " and s.inrfirmy = :storenumber")) {
            query.setString("marketdocumentnumber", entity.getCorrectedDocumentNumber());
            query.setInt("storenumber", getStoreNumber());

            ResultSet rs = query.executeQuery();

            // Rows are keyed by documentpositionid, so a repeated id keeps only its last row;
            // supplierGuid and correctedDocumentType are overwritten on each row, so the last
            // row's values remain.
            positions = new HashMap<>();
            while (rs.next()) {
                PositionInfo pi = new PositionInfo();
                pi.productIndex = rs.getString("productindex");
                pi.initialQuantity = rs.getDouble("quantity");
                // A position never corrected before (NULL correctedquantity) has its original
                // quantity as the previous one.
                pi.previousQuantity = rs.getDouble("correctedQuantity");
                if (rs.wasNull())
                    pi.previousQuantity = pi.initialQuantity;
                pi.sapMaterialMovementProductId = rs.getLong("sapmaterialmovementproductid");
                positions.put(rs.getLong("documentpositionid"), pi);
                supplierGuid = rs.getString("supplierguid");
                correctedDocumentType = DocumentTypes.get(rs.getInt("documenttype"), rs.getInt("documentsubtype"));
            }

            // No rows means the document number and store number matched nothing.
            if (positions.isEmpty()) {
                throw new InvalidDataException("Nie odnaleziono korygowanego dokumentu o numerze " + entity.getCorrectedDocumentNumber()
                    + " dla sklepu o numerze " + getStoreNumber());
            }

            // The correction must list as many positions as the stored document has.
            if (positions.size() != entity.getPositions().size()) {
                throw new InvalidDataException("Korekta nie zawiera wszystkich pozycji oryginalnego dokumentu");
            }

            // The type checked is the one read from the last row.
            if (!allowedDocumentTypes.contains(correctedDocumentType)) {
                throw new InvalidDataException("Nieprawidłowy typ korygowanego dokumentu.");
            }

            for (pl.peltero.transfer.webservices.entities.DocumentCorrectionPosition pos : entity.getPositions()) {
                // One position with a complaint status is enough to make write emit the
                // DocumentInfo.
                createDocumentInfoEntity = createDocumentInfoEntity || pos.getComplaintStatus() != null;

                PositionInfo pi = positions.get(pos.getDocumentPositionId());
                if (pi == null) {
                    throw new InvalidDataException("Na korygowanym dokumencie nie odnaleziono pozycji o identyfikatorze "
                        + pos.getDocumentPositionId());
                }
                if (pi.productIndex.compareTo(pos.getProductIndex()) != 0) {
                    throw new InvalidDataException("Korygowana pozycja o identyfikatorze "
                        + pos.getDocumentPositionId() + " nie zawiera towaru o indeksie " + pos.getProductIndex());
                }
                // All three quantities are rounded to three places before comparing, so
                // comparisons ignore differences past the third decimal place.
                double correctQuantity = Tools.round(pos.getCorrectQuantity(), 3);
                double initialQuantity = Tools.round(pi.initialQuantity, 3);
                double previousQuantity = Tools.round(pi.previousQuantity, 3);
                // A correction may only lower a quantity or keep it; equal to the initial quantity
                // passes.
                if (correctQuantity > initialQuantity) {
                    throw new InvalidDataException("Ilość po korekcie jest większa niż przed korektą dla towaru"
                        + " o indeksie " + pos.getProductIndex());
                }
                // An accepted complaint requires the corrected quantity to equal the initial one,
                // while a rejected complaint requires it to differ.
                if (pos.getComplaintStatus() != null) {
                    ComplaintStatus complaintStatus = ComplaintStatus.get(pos.getComplaintStatus());
                    if (complaintStatus == ComplaintStatus.Accepted && correctQuantity != initialQuantity) {
                        throw new InvalidDataException("Dla pozycji o identyfikatorze " + pos.getDocumentPositionId()
                            + " zaakceptowano reklamację, ale skorygowana ilość jest różna od ilości przed korektą.");
                    }
                    if (complaintStatus == ComplaintStatus.Rejected && correctQuantity == initialQuantity) {
                        throw new InvalidDataException("Dla pozycji o identyfikatorze " + pos.getDocumentPositionId()
                            + " odrzucono reklamację, ale skorygowana ilość jest równa ilości przed korektą.");
                    }
                }
                // The comparison is with the previous quantity, not the initial one. Example:
                // initial 10, previous 8, corrected 8 changes nothing for this position, while
                // corrected 7 sets the flag.
                createCorrectionEntity = createCorrectionEntity || correctQuantity != previousQuantity;
            }
        }
        // A correction that neither changes a quantity nor carries any complaint status is
        // rejected as empty.
        if (!createCorrectionEntity && !createDocumentInfoEntity) {
            throw new InvalidDataException("Brak pozycji do skorygowania. Brak statusów reklamacji.");
        }
    }

    /**
     * Runs one update per correction position, looking up its movement row through the positions
     * map. It stores the unrounded corrected quantity that validateData later reads back as
     * correctedquantity.
     */
    private void savePositionInfo(Session session) throws SQLException {
        String sql = "update sapmaterialmovementproduct\n"
            + " set correctedquantity = :correctedquantity\n"
            + " where sapmaterialmovementproductid = :sapmaterialmovementproductid";
        try (NamedFieldQuery updateMaterialMovementQuantity = session.createNamedFieldQuery(sql)) {
            for (pl.peltero.transfer.webservices.entities.DocumentCorrectionPosition pos : entity.getPositions()) {
                PositionInfo pi = positions.get(pos.getDocumentPositionId());
                updateMaterialMovementQuantity.setLong("sapmaterialmovementproductid", pi.sapMaterialMovementProductId);
                updateMaterialMovementQuantity.setDouble("correctedquantity", pos.getCorrectQuantity());
                updateMaterialMovementQuantity.execute();
            }
        }
    }
    /**
     * State shared by validateData, write and savePositionInfo. The flags are only ever switched
     * on, never reset in this class.
     */
    private boolean createDocumentInfoEntity = false;
    private boolean createCorrectionEntity = false;
    private Map<Long, PositionInfo> positions = null;
    private String supplierGuid = null;
    private DocumentTypes correctedDocumentType = null;
    /**
     * The three corrected-document types a correction may target; any other type read from the
     * database is rejected.
     */
    private static Set<DocumentTypes> allowedDocumentTypes
        = EnumSet.of(DocumentTypes.ExternalDelivery_Excess, DocumentTypes.ExternalReturn_Deficiency,
            DocumentTypes.ExternalReturn_Primary);
}
