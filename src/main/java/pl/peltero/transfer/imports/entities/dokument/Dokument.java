/*
 * Groups a Naglowek, a list of Pozycja and a list of VATPodsum with a separately stored
 * liczba_pozycji, which nothing here keeps equal to pozycje.size(). clear() empties the contained
 * objects in place, so references taken earlier from the getters stay valid.
 */
package pl.peltero.transfer.imports.entities.dokument;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Dokument extends BaseImportEntity {
	private Naglowek naglowek = new Naglowek();
	private Integer liczba_pozycji;
	private List<Pozycja> pozycje = new ArrayList<Pozycja>();
	private List<VATPodsum> stopka = new ArrayList<VATPodsum>();

	/**
	 * This resets in place rather than allocating, so naglowek and both lists must be non-null
	 * here. A list passed to a setter is also emptied for its caller.
	 */
	public void clear() {
		this.naglowek.clear();
		this.liczba_pozycji = null;
		this.pozycje.clear();
		this.stopka.clear();
	}

	public Naglowek getNaglowek() {
		return naglowek;
	}

	public List<Pozycja> getPozycje() {
		return pozycje;
	}

	public List<VATPodsum> getStopka() {
		return stopka;
	}

	public void setNaglowek(Naglowek naglowek) {
		this.naglowek = naglowek;
	}

	public void setPozycje(List<Pozycja> pozycje) {
		this.pozycje = pozycje;
	}

	public void setStopka(List<VATPodsum> stopka) {
		this.stopka = stopka;
	}

	public Integer getLiczba_pozycji() {
		return liczba_pozycji;
	}

	public void setLiczba_pozycji(Integer liczba_pozycji) {
		this.liczba_pozycji = liczba_pozycji;
	}

}
