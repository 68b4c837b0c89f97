/*
 * Records payments against documents and keeps each document's getZaplacono total and settlement
 * status in step. setPending saves a Settlement in the cache and marks the document Pending.
 * process later applies that settlement's value to the document and deletes it from the cache.
 * Status becomes Settled when the paid total equals the document's settlement value, and only then
 * is the commit date written as the settlement date.
 */
package pl.peltero.business.document.commit.misc.doc.settlement;

import pl.peltero.business.document.SettlementStatus;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.Settlement;
import pl.peltero.tools.Tools;

public class SettlementProcessor
{
    /**
     * The dataset where settlements are saved and deleted.
     */
    private ICachedDataset cache;
    /**
     * Supplies the commit date used as the settlement date.
     */
    private DocumentCommitContext context;

    public SettlementProcessor(
            ICachedDataset cache, DocumentCommitContext context)
    {
        this.cache = cache;
        this.context = context;
    }

    public void setPending(DocumentHeader document, DocumentHeader paymentDocument, Double paymentValue)
    {
        // A document whose settlement status is null gets no Settlement record and keeps its null
        // status.
        if (document.getSettlementStatus() == null)
            return;
        createSettlement(document, paymentDocument, paymentValue);
        updateSettlementStatus(document, SettlementStatus.Pending);
    }

    public void process(Settlement settlement)
    {
        // The payment is applied before the settlement is deleted, so the document total and
        // status already reflect it when the record leaves the cache.
        updateDocumentPayment(settlement.getDocument(), settlement.getValue());
        cache.deleteSettlement(settlement);
    }

    public void updateDocumentPayment(DocumentHeader document, Double value)
    {
        // The payment is rounded to two places before it is added, and a null getZaplacono counts
        // as zero.
        document.setZaplacono(Tools.coalesce(document.getZaplacono(), (double) 0) + Tools.round(value, 2));

        Double totalPaymentValue = getPaymentValue(document);
        // Worked example: getZaplacono was null and a payment of 49.999 is rounded to 50.00. With
        // a settlement value of 50, the status becomes Settled; with 80 it becomes Unsettled.
        SettlementStatus status = Tools.equalDouble(document.getZaplacono(),
                totalPaymentValue) ?
                SettlementStatus.Settled :
                SettlementStatus.Unsettled;

        updateSettlementStatus(document, status);
    }

    /**
     * Reads the header from the cache passed in, not from the field.
     */
    public Double getTotalPaymentValue(ICachedDataset cache)
    {
        return getPaymentValue(cache.getDocumentHeader());
    }

    /**
     * A missing settlement value counts as zero.
     */
    private Double getPaymentValue(DocumentHeader header)
    {
        return Tools.coalesce(header.getSettlementValue(), 0d);
    }

    private void createSettlement(DocumentHeader document, DocumentHeader paymentDocument, Double paymentValue)
    {
        Settlement settlement = new Settlement();
        settlement.setDocument(document);
        settlement.setValue(paymentValue);
        settlement.setPaymentDocument(paymentDocument);
        cache.saveSettlement(settlement);
    }

    /**
     * Pending and Unsettled leave any earlier settlement date unchanged.
     */
    private void updateSettlementStatus(DocumentHeader document, SettlementStatus status)
    {
        document.setSettlementStatus(status);
        if (status == SettlementStatus.Settled)
            document.setSettlementDate(context.getCommitDate());
    }

    public ICachedDataset getCache()
    {
        return cache;
    }

    public DocumentCommitContext getContext()
    {
        return context;
    }
}
