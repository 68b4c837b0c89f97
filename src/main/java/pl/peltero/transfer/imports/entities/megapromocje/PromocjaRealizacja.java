/*
 * Holds one imported record of seven nullable values as a plain bean on top of BaseImportEntity: a
 * guid, two Long counts, three Double amounts and a Date. Every field starts as null and clear()
 * returns the object to that state, so an instance filled again after clear() keeps nothing from
 * its earlier contents; the fields are read and written only through the paired getters and
 * setters.
 */
package pl.peltero.transfer.imports.entities.megapromocje;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class PromocjaRealizacja extends BaseImportEntity {

    @Override
    public void clear() {
        guid = null;
        liczbaudzielonychpromocji = null;
        liczbaklientow = null;
        wartoscprzyznanychkorzysci = null;
        iloscprzyznanychpunktow = null;
        wartoscprzyznanychbonow = null;
        datarealizacji = null;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public Double getIloscprzyznanychpunktow() {
        return iloscprzyznanychpunktow;
    }

    public void setIloscprzyznanychpunktow(Double iloscprzyznanychpunktow) {
        this.iloscprzyznanychpunktow = iloscprzyznanychpunktow;
    }

    public Long getLiczbaklientow() {
        return liczbaklientow;
    }

    public void setLiczbaklientow(Long liczbaklientow) {
        this.liczbaklientow = liczbaklientow;
    }

    public Long getLiczbaudzielonychpromocji() {
        return liczbaudzielonychpromocji;
    }

    public void setLiczbaudzielonychpromocji(Long liczbaudzielonychpromocji) {
        this.liczbaudzielonychpromocji = liczbaudzielonychpromocji;
    }

    public Double getWartoscprzyznanychbonow() {
        return wartoscprzyznanychbonow;
    }

    public void setWartoscprzyznanychbonow(Double wartoscprzyznanychbonow) {
        this.wartoscprzyznanychbonow = wartoscprzyznanychbonow;
    }

    public Double getWartoscprzyznanychkorzysci() {
        return wartoscprzyznanychkorzysci;
    }

    public void setWartoscprzyznanychkorzysci(Double wartoscprzyznanychkorzysci) {
        this.wartoscprzyznanychkorzysci = wartoscprzyznanychkorzysci;
    }

    /**
     * The Date is stored as given, not copied, so later changes to the caller's Date object show
     * up through getDatarealizacji.
     */
    public void setDatarealizacji(Date datarealizacji) {
        this.datarealizacji = datarealizacji;
    }

    public Date getDatarealizacji() {
        return datarealizacji;
    }

    private String guid = null;
    private Long liczbaudzielonychpromocji = null;
    private Long liczbaklientow = null;
    private Double wartoscprzyznanychkorzysci = null;
    private Double iloscprzyznanychpunktow = null;
    private Double wartoscprzyznanychbonow = null;
    private Date datarealizacji = null;
}
