/*
 * Holds one order line: nullable numeric and string values plus a Towar object created in the
 * constructor. clear() nulls every field except towar, which it clears in place, so the line keeps
 * its Towar instance. The artindex accessors have no field of their own and pass straight through
 * to towar. zamref and promoref also accept a primitive long.
 */
package pl.peltero.transfer.imports.entities.zamowienie;

import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.docentities.Towar;

public class Pozycja extends BaseImportEntity
{
	private Long pozycjaid;

	private Integer lp;
	private Towar towar;
	private Integer jmsprz;
	private Integer jmzam;
	/**
	 * Prices and quantities are nullable Double, so an unset value stays null rather than zero.
	 */
	private Double cenazakwaluta;
	private Double cenazak;
	private Double cenazakprzedrab;
	private Double iloscjmsprz;
	private Double iloscjmzam;
	private Double maxdostawailoscjmsprz;
	private Double zrealiloscjmsprz;
	private Integer vat;
	
	private Integer dostawaukonczona;
	private String promocjaguid;
	private Integer lpzamowienia;
	private String numerzamowienia;
	private Double cenasprzed;

	private Integer priorytet;
	private Double suggestedpurchaseunitquantity;
	
	private Long zamref;
	private Long promoref;
	/**
	 * pozycjaid and id are separate Long fields with separate accessors; setting one does not
	 * touch the other.
	 */
	private Long id;
	private Integer sourceid;
	
	public Pozycja()
	{
		// Creating the Towar here lets clear() and the artindex accessors use it without a null
		// check.
		towar = new Towar();
	}
	
	public void clear()
	{
		pozycjaid = null;

		lp = null;
		// Cleared rather than nulled, so the instance stored by setTowar or the constructor is the
		// one emptied.
		towar.clear();
		jmsprz = null;
		jmzam = null;
		cenazakwaluta = null;
		cenazak = null;
		cenazakprzedrab = null;
		iloscjmsprz = null;
		iloscjmzam = null;
		maxdostawailoscjmsprz = null;
		zrealiloscjmsprz = null;
		vat = null;
		
		dostawaukonczona = null;
		promocjaguid = null;
		zamref = null;
		promoref = null;
		lpzamowienia = null;
		numerzamowienia = null;
		sourceid = null;
		cenasprzed = null;
		priorytet = null;
		suggestedpurchaseunitquantity = null;
		
		id = null;
	}

	public Double getCenazakwaluta() {
		return cenazakwaluta;
	}

	public Double getCenazak() {
		return cenazak;
	}

	public Double getCenazakprzedrab() {
		return cenazakprzedrab;
	}

	public Double getIloscjmsprz() {
		return iloscjmsprz;
	}

	public Double getIloscjmzam() {
		return iloscjmzam;
	}

	public Integer getJmsprz() {
		return jmsprz;
	}

	public Integer getJmzam() {
		return jmzam;
	}

	public Integer getLp() {
		return lp;
	}

	public Double getMaxdostawailoscjmsprz() {
		return maxdostawailoscjmsprz;
	}

	public Long getPozycjaid() {
		return pozycjaid;
	}

	public String getPromocjaguid() {
		return promocjaguid;
	}

	public Towar getTowar() {
		return towar;
	}

	public Integer getVat() {
		return vat;
	}

	public Double getZrealiloscjmsprz() {
		return zrealiloscjmsprz;
	}
	
	public Integer getSourceid()
	{
		return sourceid;
	}

	public Double getCenasprzed() {
		return cenasprzed;
	}

	public void setCenasprzed(Double cenaSprzed) {
		this.cenasprzed = cenaSprzed;
	}


	public void setCenazakwaluta(Double value) {
		this.cenazakwaluta = value;
	}

	public void setCenazak(Double value) {
		this.cenazak = value;
	}

	public void setCenazakprzedrab(Double value) {
		this.cenazakprzedrab = value;
	}

	public void setIloscjmsprz(Double value) {
		this.iloscjmsprz = value;
	}

	public void setIloscjmzam(Double value) {
		this.iloscjmzam = value;
	}

	public void setJmsprz(Integer value) {
		this.jmsprz = value;
	}

	public void setJmzam(Integer value) {
		this.jmzam = value;
	}

	public void setLp(Integer value) {
		this.lp = value;
	}

	public void setMaxdostawailoscjmsprz(Double value) {
		this.maxdostawailoscjmsprz = value;
	}

	public void setPozycjaid(Long value) {
		this.pozycjaid = value;
	}

	public void setPromocjaguid(String value) {
		this.promocjaguid = value;
	}

	/**
	 * Stores the caller's Towar itself, which then also backs getArtindex and setArtindex.
	 */
	public void setTowar(Towar towar)
	{
		this.towar = towar;
	}

	public void setVat(Integer value) {
		this.vat = value;
	}

	public void setZrealiloscjmsprz(Double value) {
		this.zrealiloscjmsprz = value;
	}
	
	public Long getPromoref() {
		return promoref;
	}

	public void setPromoref(Long value) {
		this.promoref = value;
	}
	
	public void setPromoref(long value) {
		// Boxes the primitive; a Long argument, including null, selects the overload above
		// instead.
		this.promoref = new Long(value);
	}
	
	public Long getZamref() {
		return zamref;
	}

	public void setZamref(Long value) {
		this.zamref = value;
	}
	
	public void setZamref(long value) {
		this.zamref = new Long(value);
	}

	/**
	 * Reads from towar, not from a field here. BeanUtils derives the name artindex from this
	 * getter, finds no declared field by that name in this class, and so does not print it.
	 */
	public String getArtindex() {
		return towar.getArtindex();
	}

	public void setArtindex(String val) {
		// Writes into the shared Towar, so the value lasts only until clear() runs towar.clear()
		// or setTowar swaps in another object.
		towar.setArtindex(val);
	}

	public Integer getDostawaukonczona() {
		return dostawaukonczona;
	}

	public void setDostawaukonczona(Integer dostawaukonczona) {
		this.dostawaukonczona = dostawaukonczona;
	}

	public Integer getLpzamowienia() {
		return lpzamowienia;
	}

	public void setLpzamowienia(Integer lpzamowienia) {
		this.lpzamowienia = lpzamowienia;
	}

	public String getNumerzamowienia() {
		return numerzamowienia;
	}

	public void setNumerzamowienia(String numerzamowienia) {
		this.numerzamowienia = numerzamowienia;
	}

	public void setSourceid(Integer sourceId)
	{
		this.sourceid = sourceId;
	}

	public void setPriorytet(Integer priorytet)
	{
		this.priorytet = priorytet;		
	}
	
	public Integer getPriorytet()
	{
		return this.priorytet;
	}

	/**
	 * BeanUtils turns this getter's name into suggestedpurchaseunitquantity, which matches the
	 * field, so it gets a printer when that field passes its filter.
	 */
	public Double getSuggestedpurchaseunitquantity()
	{
		return suggestedpurchaseunitquantity;
	}

	public void setSuggestedpurchaseunitquantity(Double val)
	{
		suggestedpurchaseunitquantity = val;
	}

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

}
