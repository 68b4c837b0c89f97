/*
 * Calculates footers only for positions reported as modified, with purchase and sale sums both
 * turned on. The base amount is quantity plus corrected quantity, times the original price, under
 * the original VAT rate. The corrected amount is corrected quantity times corrected price, under
 * the corrected rate, and is posted with the opposite sign.
 */
package pl.peltero.business.document.commit.misc.doc.footer;

import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.misc.AbstractPositionStatus;

class CorrectionFooterUpdater extends BaseFooterUpdater {
    @Override
    protected boolean processPosition(AbstractPosition p) {
        return AbstractPositionStatus.isPositionModified(p);
    }

    @Override
    protected Integer getCorrectedSaleVatRate(AbstractPosition p) {
        return p.getPoprVat();
    }

    @Override
    protected Double getSaleGrossValue(AbstractPosition p) {
        return (p.getIlosc() + p.getPoprIlosc()) * p.getCenaDet();
    }

    @Override
    protected Double getCorrectedSaleGrossValue(AbstractPosition p) {
        return p.getPoprIlosc() * p.getPoprCenaDet();
    }

    @Override
    protected Integer getCorrectedPurchaseVatRate(AbstractPosition p) {
        return p.getPoprVat();
    }

    /**
     * Example with sign 1: Ilosc 5, PoprIlosc 3, CenaZak 10 and PoprCenaZak 12 add (5+3)*10 = 80
     * to the original rate's net and subtract 3*12 = 36 from the corrected rate's net, leaving 44
     * when both rates match.
     */
    @Override
    protected Double getPurchaseNetValue(AbstractPosition p) {
        return (p.getIlosc() + p.getPoprIlosc()) * p.getCenaZak();
    }

    @Override
    protected Double getCorrectedPurchaseNetValue(AbstractPosition p) {
        return p.getPoprIlosc() * p.getPoprCenaZak();
    }

    @Override
    protected Double getPurchaseGrossValue(AbstractPosition p) {
        return (p.getIlosc() + p.getPoprIlosc()) * p.getCenaZakBrutto();
    }

    @Override
    protected Double getCorrectedPurchaseGrossValue(AbstractPosition p) {
        return p.getPoprIlosc() * p.getPoprCenaZakBrutto();
    }

    @Override
    protected boolean updateSaleValues() {
        return true;
    }

    @Override
    protected boolean updatePurchaseValues() {
        return true;
    }
}
