/*
 * Groups one import document as a Naglowek, a list of Pozycja, a list of VATPodsum and a
 * liczba_pozycji count. clear() resets the Naglowek and both lists in place instead of creating
 * new ones, so one instance can be refilled for each document.
 */
package pl.peltero.transfer.imports.entities.dokument.XNPS;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.dokument.VATPodsum;

public class Dokument extends BaseImportEntity
{
    private Naglowek naglowek = new Naglowek();
    /**
     * Set on its own; nothing here keeps it equal to the size of pozycje.
     */
    private Integer liczba_pozycji;

    private List<Pozycja> pozycje = new ArrayList<Pozycja>();
    private List<VATPodsum> stopka = new ArrayList<VATPodsum>();

    /**
     * Delegates to naglowek.clear() and List.clear(), so after setNaglowek(null) or a null list
     * setter this throws NullPointerException.
     */
    @Override
    public void clear()
    {
        naglowek.clear();
        liczba_pozycji = null;
        pozycje.clear();
        stopka.clear();
    }

    public Naglowek getNaglowek()
    {
        return naglowek;
    }

    public List<Pozycja> getPozycje()
    {
        return pozycje;
    }

    public List<VATPodsum> getStopka()
    {
        return stopka;
    }

    public void setNaglowek(Naglowek naglowek)
    {
        this.naglowek = naglowek;
    }

    public void setPozycje(List<Pozycja> pozycje)
    {
        this.pozycje = pozycje;
    }

    public void setStopka(List<VATPodsum> stopka)
    {
        this.stopka = stopka;
    }

    public Integer getLiczba_pozycji() {
        return liczba_pozycji;
    }

    public void setLiczba_pozycji(Integer liczba_pozycji) {
        this.liczba_pozycji = liczba_pozycji;
    }
}
