/*
 * Mutable import record holding a number, a description and an integer status, all nullable, whose
 * clear() resets every field so one instance can be refilled.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class StatusPrzetwarzaniaDokumentu extends BaseImportEntity {

    private String numer;
    private String opis;
    private Integer statusprzetwarzania;

    /**
     * Sets all three fields back to null, the state a new instance starts in.
     */
    public void clear() {
        numer = null;
        opis = null;
        statusprzetwarzania = null;
    }

    public String getNumer() {
        return numer;
    }

    public void setNumer(String numer) {
        this.numer = numer;
    }

    public Integer getStatusprzetwarzania() {
        return statusprzetwarzania;
    }

    public void setStatusprzetwarzania(Integer statusrealdost) {
        this.statusprzetwarzania = statusrealdost;
    }

    public String getOpis() {
        return opis;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }


}
