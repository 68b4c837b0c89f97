/*
 * Pairs a guid string with a numeric reference, both nullable; clear() nulls them and equals
 * compares both.
 */
package pl.peltero.transfer.imports.entities.megapromocje;

import java.util.Objects;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Platnosc extends BaseImportEntity {

    private String guid;
    private Long lplatnoscref;

    public Platnosc() {

    }

    @Override
    public void clear() {
        guid = null;
        lplatnoscref = null;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public Long getLplatnoscref() {
        return lplatnoscref;
    }

    public void setLplatnoscref(Long lplatnoscref) {
        this.lplatnoscref = lplatnoscref;
    }

    @Override
    public boolean equals(Object ob) {
        // instanceof returns false for null and for other types, and lets subclass instances
        // compare equal to a Platnosc.
        if (!(ob instanceof Platnosc)) {
            return false;
        }
        Platnosc plat = (Platnosc) ob;
        return Objects.equals(plat.getGuid(), guid)
                && Objects.equals(plat.getLplatnoscref(), lplatnoscref);
    }
}
