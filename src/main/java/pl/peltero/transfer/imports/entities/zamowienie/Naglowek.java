/*
 * Holds an order header: scalar Integer, Long, Double, String and Date values plus two Firma
 * objects and one Uzytkownik. The nested objects are created in the constructor. clear() resets
 * them in place while nulling every other field, so after clear() the header still owns the same
 * three nested instances. opisref and zamowienieid also have setters taking a primitive long, and
 * getOpisrefVal unboxes opisref.
 */
package pl.peltero.transfer.imports.entities.zamowienie;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.docentities.Firma;
import pl.peltero.transfer.imports.entities.docentities.Uzytkownik;

public class Naglowek extends BaseImportEntity
{
	private Long zamowienieid;
	
	private Integer typ;
	private Integer podtyp;
	private Firma wystawca;
	private Firma odbiorca;
	private String numer;
	private Date data;
	private Date datadostawy;
	private Date datawaznosci;
	private Date dataksieg;
	private Date datazaplaty;
	private Date datawyslania;
	/**
	 * Amounts are nullable Double, so an unset amount stays null rather than zero.
	 */
	private Double wartoscnetto;
	private Double wartoscbrutto;
	/**
	 * Status values are nullable Integer with no range check in this class.
	 */
	private Integer statusrealizacji;
	private Integer statusrozliczenia;
	private Integer statuswyslania;
	private Integer statusrealdost;
	private Double wartoscrealizacji;
	private String extmagazyn;
		
	private String opis;
	private String platnoscguid;
	
	/**
	 * Created in the constructor like the two Firma objects, and cleared in place by clear().
	 */
	private Uzytkownik uzytkownik;
	
	/**
	 * These Long references are nullable; only opisref also has a primitive getter, getOpisrefVal.
	 */
	private Long platnoscref;
	private Long opisref;
	private Integer mandatory;
	
	private Integer createdlocally;
	private Integer exportstatus;
	private Integer creationmethod;
		
	public Naglowek(){
		// Creating the nested objects here is what lets clear() call clear() on them without a
		// null check.
		wystawca = new Firma();
		odbiorca = new Firma();
		uzytkownik = new Uzytkownik();
	}
	
	public void clear()
	{
		zamowienieid = null;
		typ = null;
		podtyp = null;
		// Nested objects are cleared rather than set to null, so whichever Firma instance a setter
		// last stored is the one emptied here.
		wystawca.clear();
		odbiorca.clear();
		numer = null;
		data = null;
		datadostawy = null;
		datawaznosci = null;
		dataksieg = null;
		datazaplaty = null;
		datawyslania = null;
		wartoscnetto = null;
		wartoscbrutto = null;
		statusrealizacji = null;
		statusrozliczenia = null;
		statuswyslania = null;
		statusrealdost = null;
		wartoscrealizacji = null;
		extmagazyn = null;		
		opis = null;
		platnoscguid = null;
		uzytkownik.clear();
		platnoscref = null;
		opisref = null;
		mandatory = null;		
		createdlocally = null;
		exportstatus = null;
		creationmethod = null;
	}

	public Integer getTyp() {
		return typ;
	}

	public void setTyp(Integer typ) {
		this.typ = typ;
	}

	public Integer getPodtyp() {
		return podtyp;
	}

	public void setPodtyp(Integer podtyp) {
		this.podtyp = podtyp;
	}

	public Firma getOdbiorca() {
		return odbiorca;
	}

	public Firma getWystawca() {
		return wystawca;
	}

	/**
	 * Stores the given Firma itself, not a copy, so the caller and this header share it, including
	 * through clear().
	 */
	public void setOdbiorca(Firma firma) {
		this.odbiorca = firma;
	}

	public void setWystawca(Firma firma) {
		this.wystawca = firma;
	}

	public String getNumer() {
		return numer;
	}

	public void setNumer(String numer) {
		this.numer = numer;
	}

	/**
	 * java.util.Date is mutable and the stored instance is returned, so changing the result
	 * changes this header.
	 */
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Date getDatadostawy() {
		return datadostawy;
	}

	public void setDatadostawy(Date datadostawy) {
		this.datadostawy = datadostawy;
	}

	public Date getDatawaznosci() {
		return datawaznosci;
	}

	public void setDatawaznosci(Date datawaznosci) {
		this.datawaznosci = datawaznosci;
	}

	public Date getDataksieg() {
		return dataksieg;
	}

	public void setDataksieg(Date dataksieg) {
		this.dataksieg = dataksieg;
	}

	public Date getDatazaplaty() {
		return datazaplaty;
	}

	public void setDatazaplaty(Date datazaplaty) {
		this.datazaplaty = datazaplaty;
	}

	public Date getDatawyslania() {
		return datawyslania;
	}

	public void setDatawyslania(Date datawyslania) {
		this.datawyslania = datawyslania;
	}
	
	public Double getWartoscnetto() {
		return wartoscnetto;
	}

	public void setWartoscnetto(Double wartoscnetto) {
		this.wartoscnetto = wartoscnetto;
	}

	public Double getWartoscbrutto() {
		return wartoscbrutto;
	}

	public void setWartoscbrutto(Double wartoscbrutto) {
		this.wartoscbrutto = wartoscbrutto;
	}

	public Integer getStatusrealizacji() {
		return statusrealizacji;
	}

	public void setStatusrealizacji(Integer statusrealizacji) {
		this.statusrealizacji = statusrealizacji;
	}

	public Integer getStatusrozliczenia() {
		return statusrozliczenia;
	}

	public void setStatusrozliczenia(Integer statusrozliczenia) {
		this.statusrozliczenia = statusrozliczenia;
	}

	public Integer getStatuswyslania() {
		return statuswyslania;
	}

	public void setStatuswyslania(Integer statuswyslania) {
		this.statuswyslania = statuswyslania;
	}

	public Integer getStatusrealdost() {
		return statusrealdost;
	}

	public void setStatusrealdost(Integer statusrealdost) {
		this.statusrealdost = statusrealdost;
	}

	public Double getWartoscrealizacji() {
		return wartoscrealizacji;
	}

	public void setWartoscrealizacji(Double wartoscrealizacji) {
		this.wartoscrealizacji = wartoscrealizacji;
	}
	
	public String getExtmagazyn() {
		return extmagazyn;
	}

	public void setExtmagazyn(String exMag) {
		this.extmagazyn = exMag;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getPlatnoscguid() {
		return platnoscguid;
	}

	public void setPlatnoscguid(String platnoscguid) {
		this.platnoscguid = platnoscguid;
	}

	public Long getOpisref() {
		return opisref;
	}

	public void setOpisref(Long ref) {
		this.opisref = ref;
	}
	
	public void setOpisref(long ref) {
		// Boxes the primitive into a Long; a long argument picks this overload, while a Long
		// argument, including null, picks the one above.
		this.opisref = new Long(ref);
	}

	/**
	 * Unboxes opisref, so it throws NullPointerException while opisref is null, e.g. right after
	 * construction or clear(). BeanUtils derives the field name opisrefVal from this getter, finds
	 * no such field and prints nothing for it.
	 */
	public long getOpisrefVal()
	{
		return opisref.longValue();
	}
	
	public Long getPlatnoscref() {
		return platnoscref;
	}

	public void setPlatnoscref(Long ref) {
		this.platnoscref = ref;
	}

	public Uzytkownik getUzytkownik() {
		return uzytkownik;
	}
	
	/**
	 * Replaces the constructor's Uzytkownik; a later clear() then empties the instance passed in
	 * here.
	 */
	public void setUzytkownik(Uzytkownik uzytkownik) {
		this.uzytkownik = uzytkownik;
	}

	public Long getZamowienieid() {
		return zamowienieid;
	}

	public void setZamowienieid(Long zamowienieid) {
		this.zamowienieid = zamowienieid;
	}
	
	/**
	 * Same boxing overload as setOpisref(long); a Long argument, including null, goes to the
	 * setter above.
	 */
	public void setZamowienieid(long zamowienieid) {
		this.zamowienieid = new Long(zamowienieid);
	}

	public Integer getMandatory() {
		return mandatory;
	}

	public void setMandatory(Integer mandatory) {
		this.mandatory = mandatory;
	}

	public Integer getCreatedlocally()
	{
		return createdlocally;
	}

	public void setCreatedlocally(Integer createdlocally)
	{
		this.createdlocally = createdlocally;
	}

	public Integer getExportstatus() {
		return exportstatus;
	}

	public void setExportstatus(Integer exportstatus) {
		this.exportstatus = exportstatus;
	}

	public Integer getCreationmethod() {
		return creationmethod;
	}

	public void setCreationmethod(Integer creationmethod) {
		this.creationmethod = creationmethod;
	}

}
