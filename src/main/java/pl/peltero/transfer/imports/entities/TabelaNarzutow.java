/*
 * Import record pairing the string odbiorcaguid with a list of PozycjaNarzutu entries; clear()
 * resets both for reuse.
 */
package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class TabelaNarzutow extends BaseImportEntity {

    private String odbiorcaguid;
    private List<PozycjaNarzutu> pozycjaNarzutuList = new ArrayList<PozycjaNarzutu>();

    @Override
    public void clear() {
        odbiorcaguid = null;
        // Empties the held list in place, so any list given to setPozycjaNarzutuList or obtained
        // from getPozycjaNarzutuList is emptied too.
        pozycjaNarzutuList.clear();
    }

    public String getOdbiorcaguid() {
        return odbiorcaguid;
    }

    public void setOdbiorcaguid(String odbiorcaguid) {
        this.odbiorcaguid = odbiorcaguid;
    }

    public List<PozycjaNarzutu> getPozycjaNarzutuList() {
        return pozycjaNarzutuList;
    }

    public void setPozycjaNarzutuList(List<PozycjaNarzutu> pozycjaNarzutuList) {
        this.pozycjaNarzutuList = pozycjaNarzutuList;
    }
}
