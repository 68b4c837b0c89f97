/*
 * Applies imported complaint statuses and accepted quantities to the positions of a return order
 * document. write finds the document by number, then checks every incoming position through
 * loadPositionData, and stores them through writePosition only if all pass, so one bad position
 * leaves the whole document untouched. init must run before write, because it keeps the import and
 * opens both DAOs on the import's session; close releases them. Validation failures go to the
 * import logger instead of being thrown.
 */
package pl.peltero.transfer.imports.writers.XNPS.returnorderpositionsstatus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.peltero.business.document.DocumentPositionInfoTypes;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.common.market.documents.IDocumentDao;
import pl.peltero.common.market.documents.model.DocumentPositionData;
import pl.peltero.common.market.documents.oracle.DocumentDao;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.returnorderpositionsstatus.PositionStatus;
import pl.peltero.transfer.imports.entities.returnorderpositionsstatus.ReturnOrderStatus;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.XNPS.document.DocumentInfoDAO;

/**
 * Import statusów pozycji reklamacji aktualizujący informacje o statusach dla dokumentów zamówień odbioru.
 */
public class ReturnOrderPositionsStatusWriter implements IEntityWriter {

    /**
     * Gives the session used by init and the logger used by logError.
     */
    private Import imp;
    private IDocumentDao documentDao;
    private DocumentInfoDAO documentInfoDao;

    @Override
    public void init(Import imp) throws Exception {
        this.imp = imp;
        this.documentDao = new DocumentDao(imp.getSession());
        this.documentInfoDao = new DocumentInfoDAO(imp.getSession());
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(documentDao);
        ResourceCloser.close(documentInfoDao);
    }

    /**
     * Returns normally for a missing document or an invalid position, so the import can go on with
     * the next entity after the error is logged.
     */
    @Override
    public void write(Object entity) throws Exception {
        ReturnOrderStatus documentStatuses = (ReturnOrderStatus) entity;

        String documentNumber = documentStatuses.getReturnOrderHeader().getNumber();
        Long documentId = documentDao.getDocumentIdByTypeAndNumber(
                DocumentTypes.ReturnOrder.type(), documentNumber);
        // A document that is not a return order with this number also ends here.
        if (documentId == null) {
            logError(Messages.tr("Brak zamówienia odbioru o danym numerze."), documentNumber);
            return;
        }

        // Positions are collected first and written in a second loop, so nothing is stored until
        // every position has passed validation.
        List<PositionData> positionDataList = new ArrayList<PositionData>();
        for (PositionStatus positionStatus : documentStatuses.getPositions()) {
            PositionData data = loadPositionData(positionStatus, documentId);
            // Stops at the first failing position, so later positions are neither checked nor
            // reported.
            if (data.errorMessage != null) {
                logError(data.errorMessage, documentNumber);
                return;
            }
            positionDataList.add(data);
        }

        for (PositionData data : positionDataList) {
            writePosition(data);
        }
    }

    /**
     * Dane rozszerzenia pozycji niezbędne do aktualizacji rozszerzeń
     */
    private class PositionData {
        Long positionId;
        String complaintStatus;
        String acceptedQuantity;
        /**
         * A non-null value marks the position as invalid, and the other fields then stay null.
         */
        String errorMessage;
    }

    private PositionData incorrectPosition(String errorMessage) {
        PositionData result = new PositionData();
        result.errorMessage = errorMessage;
        return result;
    }

    /**
     * Checks run in this order: the position exists in the document, its product index matches the
     * import, and a complaint status is present. The first check that fails returns its message.
     */
    private PositionData loadPositionData(PositionStatus positionStatus, Long documentId) throws SQLException {
        Long positionNumber = positionStatus.getPosition_number();
        DocumentPositionData documentPosition = documentDao.lookupDocumentPositionByNumber(documentId, positionNumber);

        if (documentPosition == null) {
            return incorrectPosition(Messages.tr("Brak pozycji o numerze: {0}.", positionNumber));
        }

        // Compared as exact strings, so a difference in case or spacing counts as a mismatch.
        if (!documentPosition.getProductIndex().equals(positionStatus.getProduct_index())) {
            return incorrectPosition(Messages.tr("Pozycja numer {0} zawiera towar o indeksie {1}, " +
                    "a w imporcie statusów zamówienia odbioru jest indeks {2}.",
                    positionNumber, documentPosition.getProductIndex(), positionStatus.getProduct_index()));
        }

        if (positionStatus.getComplaint_status() == null) {
            return incorrectPosition(Messages.tr("Pozycja numer {0} nie posiada statusu reklamacji.", positionNumber));
        }

        PositionData result = new PositionData();
        result.positionId = documentPosition.getPositionId();
        result.complaintStatus = positionStatus.getComplaint_status().toString();
        if (positionStatus.getAccepted_quantity() != null) {
            // Locale.ROOT keeps a dot as the decimal separator whatever the default locale, so 2.5
            // is stored as "2.500".
            result.acceptedQuantity = String.format(Locale.ROOT, "%.3f", positionStatus.getAccepted_quantity());
        }

        return result;
    }

    private void writePosition(PositionData data) throws Exception {
        documentInfoDao.insertDocumentPositionInfo(data.positionId, DocumentPositionInfoTypes.RETURN_ORDER_COMPLAINT_STATUS.getType(),
                data.complaintStatus);

        // With no accepted quantity in the import, any stored value for this position is deleted,
        // so an old quantity does not outlive the new status.
        if (data.acceptedQuantity != null) {
            documentInfoDao.insertDocumentPositionInfo(data.positionId, DocumentPositionInfoTypes.RETURN_ORDER_ACCEPTED_QUANTITY.getType(),
                    data.acceptedQuantity);
        } else {
            documentInfoDao.deleteDocumentPositionInfo(data.positionId, DocumentPositionInfoTypes.RETURN_ORDER_ACCEPTED_QUANTITY.getType());
        }
    }

    /**
     * Logs two entries, first a header with the document number and then the detailed reason.
     */
    private void logError(String errorMessage, String documentNumber) {
        imp.getLogger().logError(Messages.tr("Import statusów pozycji reklamacji dla dokumentu o numerze: {0} nie został wykonany z powodu błędu:", documentNumber));
        imp.getLogger().logError(errorMessage);
    }
}
