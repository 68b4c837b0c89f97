/*
 * Mutable holder for one imported record made of nineteen nullable boxed fields, each exposed
 * through a plain getter and setter. No setter validates or converts its argument, so a getter
 * returns exactly what was last stored, null included. The clear() override of the
 * BaseImportEntity method sets every field back to null, so one instance can be filled, read and
 * refilled record after record without carrying values over.
 */
package pl.peltero.transfer.imports.entities.receipts;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Naglowek extends BaseImportEntity
{
	/**
	 * Every field uses a wrapper type rather than a primitive, so null can mean "not set". Each
	 * field starts as null and clear() returns it to null.
	 */
	private Long lparagref;          // Int64,
	/**
	 * java.util.Date is mutable, and setData stores the reference it is given while getData hands
	 * back that same reference. A caller that changes the Date after setting it also changes the
	 * value held here.
	 */
	private Date data;                // DateTime,
	private Integer ngodzina;        // Int32,
	private Integer nkasnr;          // Int32,
	private Integer ntransnr;        // Int32,
	private String snumer;           // String,
	private Double dwartsprzed;		 // Double,
	private Double dwartrabat;       // Double,
	private Double nsprzednr;        // Double,
	private Long ldokref;			 // Int64,
	private Integer bystatus;        // Int32,
	private String snrkartyplatn;    // String,
	private String snrkartyklienta;  // String,
	private Long npktkartaklienta;   // Int64,
	/**
	 * Held the same way as data: the Date reference is stored and returned as is, with no copy.
	 */
	private Date czasutworzenia;     // DateTime,
	private Integer ue;              // Int,
	private Long lzwrotowyparagref;  //Int64,
	private String numerparagonuzwrotowego; //String,
	private String customer_nip;

    public Integer getBystatus() {
        return bystatus;
    }

    public void setBystatus(Integer bystatus) {
        this.bystatus = bystatus;
    }

    public Date getCzasutworzenia() {
        return czasutworzenia;
    }

    public void setCzasutworzenia(Date czasutworzenia) {
        this.czasutworzenia = czasutworzenia;
    }

    /**
     * Returns the stored Date reference itself, not a copy.
     */
    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public Double getDwartrabat() {
        return dwartrabat;
    }

    public void setDwartrabat(Double dwartrabat) {
        this.dwartrabat = dwartrabat;
    }

    public Double getDwartsprzed() {
        return dwartsprzed;
    }

    public void setDwartsprzed(Double dwartsprzed) {
        this.dwartsprzed = dwartsprzed;
    }

    public Long getLdokref() {
        return ldokref;
    }

    public void setLdokref(Long ldokref) {
        this.ldokref = ldokref;
    }

    public Long getLparagref() {
        return lparagref;
    }

    public void setLparagref(Long lparagref) {
        this.lparagref = lparagref;
    }

    public Integer getNgodzina() {
        return ngodzina;
    }

    public void setNgodzina(Integer ngodzina) {
        this.ngodzina = ngodzina;
    }

    public Integer getNkasnr() {
        return nkasnr;
    }

    public void setNkasnr(Integer nkasnr) {
        this.nkasnr = nkasnr;
    }

    public Long getNpktkartaklienta() {
        return npktkartaklienta;
    }

    public void setNpktkartaklienta(Long npktkartaklienta) {
        this.npktkartaklienta = npktkartaklienta;
    }

    public Double getNsprzednr() {
        return nsprzednr;
    }

    public void setNsprzednr(Double nsprzednr) {
        this.nsprzednr = nsprzednr;
    }

    public Integer getNtransnr() {
        return ntransnr;
    }

    public void setNtransnr(Integer ntransnr) {
        this.ntransnr = ntransnr;
    }

    public String getSnrkartyklienta() {
        return snrkartyklienta;
    }

    public void setSnrkartyklienta(String snrkartyklienta) {
        this.snrkartyklienta = snrkartyklienta;
    }

    public String getSnrkartyplatn() {
        return snrkartyplatn;
    }

    public void setSnrkartyplatn(String snrkartyplatn) {
        this.snrkartyplatn = snrkartyplatn;
    }

    public String getSnumer() {
        return snumer;
    }

    public void setSnumer(String snumer) {
        this.snumer = snumer;
    }

    public Integer getUe() {
        return ue;
    }

    public void setUe(Integer ue) {
        this.ue = ue;
    }

    public Long getLzwrotowyparagref() {
        return lzwrotowyparagref;
    }

    public void setLzwrotowyparagref(Long lzwrotowyparagref) {
        this.lzwrotowyparagref = lzwrotowyparagref;
    }

    public String getNumerparagonuzwrotowego() {
        return numerparagonuzwrotowego;
    }

    public void setNumerparagonuzwrotowego(String numerparagonuzwrotowego) {
        this.numerparagonuzwrotowego = numerparagonuzwrotowego;
    }

    /**
     * The accessor names keep the underscore of the field name, unlike the other accessors of this
     * class.
     */
    public String getCustomer_nip() {
        return customer_nip;
    }

    public void setCustomer_nip(String customer_nip) {
        this.customer_nip = customer_nip;
    }


    /**
     * Nulls all nineteen fields in declaration order. A field added to the class must also be
     * nulled here, or a reused instance would keep the old value for the next record while all
     * other fields read as unset.
     */
    @Override
    public void clear() {
        lparagref = null;			
        data = null;              
        ngodzina = null;       	       
        nkasnr = null;
        ntransnr = null;
        snumer =  null;         		 
        dwartsprzed = null;
        dwartrabat = null;       
        nsprzednr = null;
        ldokref = null;
        bystatus = null;       
        snrkartyplatn = null;   
        snrkartyklienta = null;
        npktkartaklienta = null;   
        czasutworzenia = null;     
        ue = null;             
        lzwrotowyparagref = null; 
        numerparagonuzwrotowego = null;
        customer_nip = null;

    }

}
