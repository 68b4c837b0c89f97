/*
 * Holds header values as nullable Long, String and Date fields and does no checks or conversion.
 * Each setter stores its argument as given. clear() sets every field back to null, so
 * ListaAsortymentowa.clear() can reset and reuse this same header object.
 */
package pl.peltero.transfer.imports.entities.listyasortymentowe;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Naglowek extends BaseImportEntity {

    private Long lasortmentref;
    private String snazwa;
    private String guid;
    /**
     * The Date accessors pass the Date object itself, not a copy, so a caller mutating a returned
     * Date also changes this header.
     */
    private Date dataod;
    private Date datado;
    private Long bpelenexport;
    private String sadreswww;
    private Long noffsetdatydostawy;
    private String version;
    /**
     * The underscored name carries through to getDelivery_schedule_guid and
     * setDelivery_schedule_guid, so JavaBeans introspection sees a property named
     * delivery_schedule_guid, matching the field.
     */
    private String delivery_schedule_guid;

    public Naglowek() {
    }

    /**
     * Nulls all ten fields. Nothing nested is owned here, so unlike ListaAsortymentowa.clear()
     * there is nothing to empty, and a field added later must be added here or its value survives
     * a reset.
     */
    public void clear() {
        lasortmentref = null;
        snazwa = null;
        guid = null;
        dataod = null;
        datado = null;
        bpelenexport = null;
        sadreswww = null;
        noffsetdatydostawy = null;
        version = null;
        delivery_schedule_guid = null;
    }

    public Long getLasortmentref() {
        return lasortmentref;
    }

    public void setLasortmentref(Long lasortmentref) {
        this.lasortmentref = lasortmentref;
    }

    public String getSnazwa() {
        return snazwa;
    }

    public void setSnazwa(String snazwa) {
        this.snazwa = snazwa;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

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

    public Long getBpelenexport() {
        return bpelenexport;
    }

    public void setBpelenexport(Long bpelenexport) {
        this.bpelenexport = bpelenexport;
    }

    public String getSadreswww() {
        return sadreswww;
    }

    public void setSadreswww(String sadreswww) {
        this.sadreswww = sadreswww;
    }

    public Long getNoffsetdatydostawy() {
        return noffsetdatydostawy;
    }

    public void setNoffsetdatydostawy(Long noffsetdatydostawy) {
        this.noffsetdatydostawy = noffsetdatydostawy;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDelivery_schedule_guid() {
        return delivery_schedule_guid;
    }

    public void setDelivery_schedule_guid(String deliveryScheduleGuid) {
        this.delivery_schedule_guid = deliveryScheduleGuid;
    }

}
