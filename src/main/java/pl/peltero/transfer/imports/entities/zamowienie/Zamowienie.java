/*
 * Holds one order as a Naglowek header, a count and a list of Pozycja lines. The header and list
 * are created in the constructor, and clear() empties both in place while nulling the count.
 */
package pl.peltero.transfer.imports.entities.zamowienie;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Zamowienie extends BaseImportEntity
{
    private Naglowek naglowek;
    /**
     * Stored on its own; nothing here keeps it equal to the size of pozycje.
     */
    private Integer liczba_pozycji;
    private List<Pozycja> pozycje;
    
    public Zamowienie()
    {
        naglowek = new Naglowek();
        pozycje = new ArrayList<Pozycja>();
    }

    @Override
    public void clear()
    {
        naglowek.clear();
        liczba_pozycji = null;
        pozycje.clear();
    }

    public Naglowek getNaglowek()
    {
        return naglowek;
    }

    public List<Pozycja> getPozycje()
    {
        return pozycje;
    }

    public void setNaglowek(Naglowek naglowek)
    {
        this.naglowek = naglowek;
    }

    public void setPozycje(List<Pozycja> list)
    {
        this.pozycje = list;
    }

    public Integer getLiczba_pozycji() {
            return liczba_pozycji;
    }

    public void setLiczba_pozycji(Integer liczba_pozycji) {
            this.liczba_pozycji = liczba_pozycji;
    }

}
