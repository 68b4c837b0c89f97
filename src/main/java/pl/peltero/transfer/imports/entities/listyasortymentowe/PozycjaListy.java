/*
 * Holds one list entry with two Long references, a String, two Boolean flags and a list of Warunek
 * objects. The list is created with the entry, and clear() empties it in place, so it must not be
 * set to null before a reset.
 */
package pl.peltero.transfer.imports.entities.listyasortymentowe;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class PozycjaListy extends BaseImportEntity {

    private Long lasortref;
    private Long lasortposref;
    private String sartindex;
    private Boolean bydeleted;
    private Boolean nowosc;

    /**
     * Any list given to setWarunki_lokalizacyjne is kept by reference, and a later clear() empties
     * the caller's list too.
     */
    private List<Warunek> warunki_lokalizacyjne = new ArrayList<Warunek>();

    public PozycjaListy() {
    }

    public List<Warunek> getWarunki_lokalizacyjne() {
        return warunki_lokalizacyjne;
    }

    public void setWarunki_lokalizacyjne(List<Warunek> warunki_lokalizacyjne) {
        this.warunki_lokalizacyjne = warunki_lokalizacyjne;
    }

    public Boolean getBydeleted() {
        return bydeleted;
    }

    public void setBydeleted(Boolean bydeleted) {
        this.bydeleted = bydeleted;
    }

    public Long getLasortposref() {
        return lasortposref;
    }

    public void setLasortposref(Long lasortposref) {
        this.lasortposref = lasortposref;
    }

    public Long getLasortref() {
        return lasortref;
    }

    public void setLasortref(Long lasortref) {
        this.lasortref = lasortref;
    }

    public String getSartindex() {
        return sartindex;
    }

    public void setSartindex(String sartindex) {
        this.sartindex = sartindex;
    }

    public Boolean getNowosc() {
        return nowosc;
    }

    public void setNowosc(Boolean nowosc) {
        this.nowosc = nowosc;
    }

    /**
     * Treats an unset flag as false: null gives false, true gives true and false gives false, so
     * callers can unbox the result without a null check, unlike getNowosc().
     */
    public Boolean getNowoscWithDefault() {
      return this.nowosc != null ? this.nowosc : false;
    }

    @Override
    public void clear() {
        lasortref =  null;
        lasortposref = null;
        sartindex = null;
        bydeleted = null;
        nowosc = null;
        warunki_lokalizacyjne.clear();
    }
}
