/*
 * Holds one footer row of a document: three purchase amounts (nettoZak, vatZak, bruttoZak) and
 * three sale amounts, tied to stopkaRef and dokRef together with a vat value. Every setter and
 * both clear methods mark the row modified through Entity. reset zeroes all six amounts and then
 * drops that flag. isZero reports whether all six amounts come out as zero after rounding to two
 * places.
 */
package pl.peltero.business.document.commit.entities;

import pl.peltero.tools.Tools;

public final class DocumentFooterItem extends Entity {

    private Long stopkaRef;
    private Long dokRef;
    private Integer vat;
    private Double nettoZak;
    private Double vatZak;
    private Double bruttoZak;
    private Double netSaleValue;
    private Double vatSaleValue;
    private Double grossSaleValue;

    public Double getNetSaleValue() {
        return netSaleValue;
    }

    public void setNetSaleValue(Double netSaleValue) {
        this.netSaleValue = netSaleValue;
        setModified();
    }

    public Double getVatSaleValue() {
        return vatSaleValue;
    }

    public void setVatSaleValue(Double vatSaleValue) {
        this.vatSaleValue = vatSaleValue;
        setModified();
    }

    public Double getGrossSaleValue() {
        return grossSaleValue;
    }

    public void setGrossSaleValue(Double grossSaleValue) {
        this.grossSaleValue = grossSaleValue;
        setModified();
    }

    public Double getBruttoZak() {
        return bruttoZak;
    }

    public void setBruttoZak(Double bruttoZak) {
        this.bruttoZak = bruttoZak;
        setModified();
    }

    public Long getDokRef() {
        return dokRef;
    }

    public void setDokRef(Long dokRef) {
        this.dokRef = dokRef;
        setModified();
    }

    public Double getNettoZak() {
        return nettoZak;
    }

    public void setNettoZak(Double nettoZak) {
        this.nettoZak = nettoZak;
        setModified();
    }

    public Long getStopkaRef() {
        return stopkaRef;
    }

    public void setStopkaRef(Long stopkaRef) {
        this.stopkaRef = stopkaRef;
        setModified();
    }

    public Integer getVat() {
        return vat;
    }

    public void setVat(Integer vat) {
        this.vat = vat;
        setModified();
    }

    public Double getVatZak() {
        return vatZak;
    }

    public void setVatZak(Double vatZak) {
        this.vatZak = vatZak;
        setModified();
    }

    /**
     * Order matters: clear marks the row modified, so resetModified must run after it for the row
     * to end zeroed yet unmodified.
     */
    public void reset() {
        clear();
        resetModified();
    }

    public void clear() {
        clearPurchaseValues();
        clearSaleValues();
    }

    /**
     * Sets the amounts to 0 rather than null, so isZero can read them afterwards; sale amounts,
     * vat and the two refs stay untouched.
     */
    public void clearPurchaseValues() {
        this.nettoZak = 0d;
        this.vatZak = 0d;
        this.bruttoZak = 0d;
        setModified();
    }

    public void clearSaleValues() {
        this.netSaleValue = 0d;
        this.vatSaleValue = 0d;
        this.grossSaleValue = 0d;
        setModified();
    }

    /**
     * True only when every one of the six amounts, passed through Tools.round with 2 places,
     * equals 0; stopkaRef, dokRef and vat play no part. Calling clear or reset beforehand ensures
     * that all six hold a number.
     */
    public boolean isZero() {
        return Tools.round(nettoZak, 2) == 0d &&
                Tools.round(vatZak, 2) == 0d &&
                Tools.round(bruttoZak, 2) == 0d &&
                Tools.round(netSaleValue, 2) == 0d &&
                Tools.round(vatSaleValue, 2) == 0d &&
                Tools.round(grossSaleValue, 2) == 0d;
    }

}
