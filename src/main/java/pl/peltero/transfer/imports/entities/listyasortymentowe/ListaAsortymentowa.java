/*
 * Groups one Naglowek with a list of PozycjaListy, both created at construction. clear() empties
 * each in place rather than replacing it, so both must stay non-null, and a list handed to
 * setPozycje is itself emptied by a reset.
 */
package pl.peltero.transfer.imports.entities.listyasortymentowe;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class ListaAsortymentowa extends BaseImportEntity {

    private Naglowek naglowek = new Naglowek();

    private List<PozycjaListy> pozycje = new ArrayList<PozycjaListy>();

    public ListaAsortymentowa() {
    }

    public void clear() {
        naglowek.clear();
        pozycje.clear();
    }

    public Naglowek getNaglowek() {
        return naglowek;
    }

    public void setNaglowek(Naglowek naglowek) {
        this.naglowek = naglowek;
    }

    public List<PozycjaListy> getPozycje() {
        return pozycje;
    }

    public void setPozycje(List<PozycjaListy> pozycje) {
        this.pozycje = pozycje;
    }

}
