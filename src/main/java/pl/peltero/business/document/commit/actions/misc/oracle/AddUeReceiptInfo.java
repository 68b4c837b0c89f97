/*
 * When duty-free handling is enabled for the session, finds the receipt the document refers to and
 * stores its EU status as "UE", "NUE" or "BRAK" in the ReceiptUeStatus info entry. The receipt is
 * matched by the document's reference date plus the transaction and cash register numbers parsed
 * from its reference number.
 */
package pl.peltero.business.document.commit.actions.misc.oracle;

import java.sql.SQLException;

import pl.peltero.business.DutyFreeProperty;
import pl.peltero.business.document.DocumentInfoTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.DocumentInfoCollection;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;

/**
 * <p>
 * Jeżeli obsługa strefy wolnocłowej jest włączona, dodaje do nagłówka dokumentu informację o statusie UE paragonu: 
 * «UE» jeżeli to paragon UE, «NUE» jeżeli nie jest paragonem UE, «BRAK» jeżeli dokument nie odnosi się do paragonu
 * lub paragon nie ma statusu UE.
 * </p>
 */
public final class AddUeReceiptInfo implements IOnEnd {

    @Override
    public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
        // Checked on each commit. When duty-free handling is off, the info entry is not written at
        // all.
        if(!new DutyFreeProperty(context.getSession()).isDutyFreeEnabled()) return;
        
                
        DocumentInfoCollection infoCollection = cache.getDocumentHeader().getDocumentInfoCollection();
        String receiptUeStatus = getReceiptUeStatus(cache.getDocumentHeader(), context.getSession());
        infoCollection.getDocumentInfo(DocumentInfoTypes.ReceiptUeStatus).setValue(receiptUeStatus);
    }

    private String getReceiptUeStatus(DocumentHeader header, ISession session) {
        try{
                       
            try(NamedFieldQuery query = session.createNamedFieldQuery(sql)){
                // numer referencyjny: rodzaj, numer transakcji, numer kasy
                String[] refNumber = header.getNumerRefer().split(" ");
                // The reference number is space separated as kind, transaction, register; kind "0"
                // means no receipt and is answered before any query runs. For example, "1 345 7"
                // looks up transaction 345 on register 7.
                if(refNumber[0].equals("0")) {
                    return "BRAK";
                }
                
                // The reference date is bound with setBorlandDate to be compared with the receipt
                // date column.
                query.setBorlandDate("receipt_date", header.getDataRefer());
                query.setLong("cr_id", Long.parseLong(refNumber[2]));
                query.setLong("transaction_id", Long.parseLong(refNumber[1]));
                
                // BoxingResultSet lets the ue column be read as a nullable Integer, so a NULL
                // status stays distinct from 0.
                BoxingResultSet rs = new BoxingResultSet(query.executeQuery());
                if (rs.next()) {
                    // Only the first matching receipt is read. A missing receipt is an ordinary
                    // commit error.
                    Integer value = rs.getIntObject("ue");
                    // Mapping: NULL gives "BRAK", 1 gives "UE", 0 gives "NUE", and any other value
                    // stops the commit with a critical error.
                    if (value == null) return "BRAK";
                    else if (value == 1) return "UE";
                    else if (value == 0) return "NUE";
                    else throw new DocumentCommitCriticalError(Messages.tr("Nieznany status UE paragonu: {0}",value));
                }
                else 
                    throw new DocumentCommitError(Messages.tr("Brak paragonu do dokumentu"));
            }
        }
        catch (SQLException e) {
            // SQL failures are wrapped as an ordinary, not critical, commit error.
            throw new DocumentCommitError(e.getMessage(),e);
        }
    }
    
    /**
     * The receipt is selected by date, cash register number and transaction number, matching the
     * three bound parameters.
     */
    private String sql = ""
            + "\n select"
            + "\n \tpn.ue"
            + "\n from paragnag pn"
            + "\n where pn.data = :receipt_date"
            + "\n \tand pn.nkasnr = :cr_id"
            + "\n \tand pn.ntransnr = :transaction_id";
}
