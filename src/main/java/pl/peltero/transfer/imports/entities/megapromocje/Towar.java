/*
 * Carries four nullable values for one imported item, with getters, setters and a clear() that
 * resets them: a String indeks, the Integers kod and wielecen, and a Long ltowarref.
 */
package pl.peltero.transfer.imports.entities.megapromocje;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Towar extends BaseImportEntity {

    @Override
    public void clear() {
        indeks = null;
        kod = null;
        ltowarref = null;
        wielecen = null;
    }

    public String getIndeks() {
        return indeks;
    }

    public void setIndeks(String indeks) {
        this.indeks = indeks;
    }

    public Integer getKod() {
        return kod;
    }

    public void setKod(Integer kod) {
        this.kod = kod;
    }

    public void setLtowarref(Long ltowarref) {
        this.ltowarref = ltowarref;
    }

    public Long getLtowarref() {
        return ltowarref;
    }

    public Integer getWielecen() {
        return wielecen;
    }

    public void setWielecen(Integer wielecen) {
        this.wielecen = wielecen;
    }

    private String indeks = null;
    private Integer kod = null;
    private Integer wielecen = null;
    private Long ltowarref = null;
}
