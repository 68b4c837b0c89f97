/*
 * Holds one Warunek record: a String code, Long references, three Double values, two Dates, a
 * version string and several info fields. Every field is a nullable wrapper with a plain getter
 * and setter. There are no defaults or checks, and clear() nulls every field so the instance can
 * be refilled.
 */
package pl.peltero.transfer.imports.entities.listyasortymentowe;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Warunek extends BaseImportEntity {

    private String skodlokalizacji;
    private Long nranking;
    private Double dfacing;
    /**
     * dfacing, dfront and dzapas are Double wrappers, so unset values read back as null rather
     * than 0.0, and unboxing them without a check throws NullPointerException.
     */
    private Double dfront;
    private Double dzapas;
    private Long lplanogramref;
    private Long lplanogramposref;
    private Long lasortposref;

    private String nazwapelna;

    private Date dataod;
    private Date datado;
    private String version;
    private String mandatory_info;
    /**
     * There is no default helper for this flag, unlike PozycjaListy.getNowoscWithDefault(), so
     * getNovelty() can return null and must be tested before unboxing.
     */
    private Boolean novelty;
    private String removal_info;

    public Warunek() {
    }

    /**
     * Resets all fifteen fields to null. The order differs from the declarations but every field
     * is covered, so a new field must be added here too or its old value would survive a reset.
     */
    public void clear() {
        lplanogramposref = null;
        lplanogramref = null;
        skodlokalizacji = null;
        nranking = null;
        dfacing = null;
        dfront = null;
        dzapas = null;
        lasortposref =  null;
        nazwapelna = null;
        dataod = null;
        datado = null;
        version = null;
        mandatory_info = null;
        novelty = null;
        removal_info = null;
    }

    public String getSkodlokalizacji() {
        return skodlokalizacji;
    }

    public void setSkodlokalizacji(String skodlokalizacji) {
        this.skodlokalizacji = skodlokalizacji;
    }

    public Long getNranking() {
        return nranking;
    }

    public void setNranking(Long nranking) {
        this.nranking = nranking;
    }

    public Double getDfacing() {
        return dfacing;
    }

    /**
     * Writes dfacing despite the parameter's name, and any Double, including null, is stored
     * unchanged. setDfront below follows the same pattern.
     */
    public void setDfacing(Double nfacing) {
        this.dfacing = nfacing;
    }

    public Double getDfront() {
        return dfront;
    }

    public void setDfront(Double nfront) {
        this.dfront = nfront;
    }

    public Double getDzapas() {
        return dzapas;
    }

    public void setDzapas(Double dzapas) {
        this.dzapas = dzapas;
    }

    public Long getLplanogramref() {
        return lplanogramref;
    }

    public void setLplanogramref(Long lplanogramref) {
        this.lplanogramref = lplanogramref;
    }

    public Long getLplanogramposref() {
        return lplanogramposref;
    }

    public void setLplanogramposref(Long lplanogramposref) {
        this.lplanogramposref = lplanogramposref;
    }

    public Long getLasortposref() {
        return lasortposref;
    }

    public void setLasortposref(Long lasortposref) {
        this.lasortposref = lasortposref;
    }

    public String getNazwapelna() {
        return nazwapelna;
    }

    public void setNazwapelna(String nazwapelna) {
        this.nazwapelna = nazwapelna;
    }


    /**
     * The Date accessors hand over the same object, not a copy, so mutating a returned Date
     * changes this record.
     */
    public Date getDataod() {
        return dataod;
    }
    public void setDataod(Date dataod) {
        this.dataod = dataod;
    }

    public Date getDatado() {
        return datado;
    }

    public void setDatado(Date datado) {
        this.datado = datado;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMandatory_info() {
        return mandatory_info;
    }

    public void setMandatory_info(String mandatoryInfo) {
        this.mandatory_info = mandatoryInfo;
    }

    /**
     * Returns the stored wrapper as is: null after clear() or before any set, otherwise the
     * Boolean last passed to setNovelty.
     */
    public Boolean getNovelty() {
        return novelty;
    }

    public void setNovelty(Boolean novelty) {
        this.novelty = novelty;
    }

    public String getRemoval_info() {
        return removal_info;
    }

    public void setRemoval_info(String removalInfo) {
        this.removal_info = removalInfo;
    }
}
