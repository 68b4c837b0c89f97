package pl.peltero.transfer.imports.entities;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.docentities.Firma;

/**
 * One turnover-correction record from the import layout below. Instances are reused: clear() nulls
 * every field and empties the supplier in place.
 */
public class KorektaObrotu extends BaseImportEntity{

    /*
    DATE    D   Data
    BYVAT   I   Czy wartość jest bezwzględna (brutto)
    UE  I   =0 - resty krajowe, =1 - resty EU
    SARTINDEX   S   Indeks artykułu – 50 znaków
    SGRINDEX    S   Indeks grupy towarowej – 50 znaków
    SUPPLIER_GUID   S   GUID dostawcy – 50 znaków
    PROMOCJAGUID    S   GUID promocji – 50 znaków : jeżeli promocja głowna( promocja zbiorcza) wpisać słówko GŁÓWNA
    LTOWARREF   L   Id artykułu
    LPROMOCJAREF    L   Id promocji

    NNRWYDANIA  I   Nr wydania/lata : np. 2005
    WARTSPRZZAK D   Wartość (bazowa korekty)
    WARTSPRZZAKBRUTTO   D   Wartość brutto używana przy korektach promocji z wartością bezwzględną
    SGRINDEX    S   indeks grupy towarowej
    */

    private Date date;
    private Integer byvat;
    private Integer ue;

    private String sartindex;
    private String sgrindex;
    /**
     * Created once per instance. clear() needs it to be non-null, so after setSupplier(null) the
     * next clear() throws NullPointerException.
     */
    private Firma supplier = new Firma();

    private String promocjaguid;
    private Integer nnrwydania;

    private Double wartsprzzak;
    private Double wartsprzzakbrutto;
    
    private Long ltowarref;
    private Long lpromocjaref;

    @Override
    public void clear() {
        date=null;
        byvat=null;
        ue=null;
        sartindex=null;
        sgrindex=null;
        supplier.clear();
        promocjaguid=null;
        nnrwydania = null;
        wartsprzzak=null;
        ltowarref=null;
        lpromocjaref = null;
        wartsprzzakbrutto=null;
    }

    public String getSartindex() {
        return sartindex;
    }

    public void setSartindex(String sartindex) {
        // The index is trimmed, so " A1 " is stored as "A1"; null stays null. sgrindex in this
        // class is stored untrimmed.
        if(sartindex!=null) {
            this.sartindex = sartindex.trim();
        }
        else this.sartindex=null;
    }

    public Long getLpromocjaref() {
        return lpromocjaref;
    }

    /**
     * Unboxes, so it throws NullPointerException while lpromocjaref is null. Use getLpromocjaref()
     * where the reference may be missing.
     */
    public long getLpromocjarefVal() {
        return lpromocjaref;
    }

    public void setLpromocjaref(Long lpromocjaref) {
        this.lpromocjaref = lpromocjaref;
    }

    /**
     * Java picks this overload for primitive long arguments. The Long overload takes boxed values
     * and null.
     */
    public void setLpromocjaref(long lpromocjaref) {
        this.lpromocjaref = new Long(lpromocjaref);
    }

    public Integer getNnrwydania() {
        return nnrwydania;
    }

    public void setNnrwydania(Integer nnrwydania) {
        this.nnrwydania = nnrwydania;
    }

    public Long getLtowarref() {
        return ltowarref;
    }

    public long getLtowarrefVal() {
        return ltowarref;
    }

    public void setLtowarref(Long ltowarref) {
        this.ltowarref = ltowarref;
    }

    public void setLtowarref(long ltowarref) {
        this.ltowarref = new Long(ltowarref);
    }

    public Firma getSupplier() {
        return supplier;
    }

    public void setSupplier(Firma value) {
        supplier = value;
    }

    public String getPromocjaguid() {
        return promocjaguid;
    }

    public void setPromocjaguid(String promocjaguid) {
        this.promocjaguid = promocjaguid;
    }

    public Double getWartsprzzak() {
        return wartsprzzak;
    }

    public void setWartsprzzak(Double wartsprzzak) {
        this.wartsprzzak = wartsprzzak;
    }

    public Double getWartsprzzakbrutto() {
        return wartsprzzakbrutto;
    }

    public void setWartsprzzakbrutto(Double wartsprzzakbrutto) {
        this.wartsprzzakbrutto = wartsprzzakbrutto;
    }

    public String getSgrindex() {
        return sgrindex;
    }

    public void setSgrindex(String sgrindex) {
        this.sgrindex = sgrindex;
    }

    public Integer getByvat() {
        return byvat;
    }

    public void setByvat(Integer byvat) {
        this.byvat = byvat;
    }

    public Integer getUe() {
        return ue;
    }

    public void setUe(Integer ue) {
        this.ue = ue;
    }
    
    /**
     * A missing flag counts as 1, which the layout gives as the EU case. An explicit 0 is returned
     * unchanged.
     */
    public Integer getUeDefault() {
        return ue==null?new Integer(1):ue;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
    

}
