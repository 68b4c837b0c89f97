/*
 * Holder for one imported record of nineteen nullable boxed fields plus a list of
 * ReceiptPositionInfo entries, all with plain accessors that neither validate nor copy. The
 * clear() override of the BaseImportEntity method nulls the nineteen scalar fields but empties the
 * list in place rather than replacing it. So the same list object survives resets, and anyone
 * still holding it sees it emptied.
 */
package pl.peltero.transfer.imports.entities.receipts;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Pozycja extends BaseImportEntity
{
	private Integer nlp;         // Int32,
	private String sartindex;    // String,
	private String sgrindex;     // String,
	private String splu;         // String,
	private Integer byvat;       // Int32,
	private Double dilosc;       // Double,
	private Double dcenasprz;    // Double,
	private Double dwartosc;     // Double,
	private Double drabat;       // Double,
	private Long ldokpozref;     // Int64,
	private Integer nnrwydania;  // Int32,
	private String zestawindex;  // String,
	private Integer njm;         // Int32,
	private Integer bysaletype;  // Int32
	private String financialtransactiontypeguid;
	private Double net_purchase_value;
	/**
	 * Created eagerly as an empty ArrayList, so a fresh instance returns a usable list and items
	 * can be added without calling the setter first. clear() calls clear() on whatever list is
	 * held here, so the field must not be null, and the list must allow removal, when clear()
	 * runs.
	 */
	private List<ReceiptPositionInfo> receiptpositioninfos =new ArrayList<>();
	private Long ltowarref; //Int64
	private Long lzestawref; //Int64
	private Long financialtransactiontypeid; //Int64 
	
	

    public Long getLtowarref() {
		return ltowarref;
	}
	public void setLtowarref(Long ltowarref) {
		this.ltowarref = ltowarref;
	}
	public Long getLzestawref() {
		return lzestawref;
	}
	public void setLzestawref(Long lzestawref) {
		this.lzestawref = lzestawref;
	}
	public Integer getBysaletype() {
        return bysaletype;
    }

    public void setBysaletype(Integer bysaletype) {
        this.bysaletype = bysaletype;
    }

    public Integer getByvat() {
        return byvat;
    }

    public void setByvat(Integer byvat) {
        this.byvat = byvat;
    }

    public Double getDcenasprz() {
        return dcenasprz;
    }

    public void setDcenasprz(Double dcenasprz) {
        this.dcenasprz = dcenasprz;
    }

    public Double getDilosc() {
        return dilosc;
    }

    public void setDilosc(Double dilosc) {
        this.dilosc = dilosc;
    }

    public Double getDrabat() {
        return drabat;
    }

    public void setDrabat(Double drabat) {
        this.drabat = drabat;
    }

    public Double getDwartosc() {
        return dwartosc;
    }

    public void setDwartosc(Double dwartosc) {
        this.dwartosc = dwartosc;
    }

    public Long getLdokpozref() {
        return ldokpozref;
    }

    public void setLdokpozref(Long ldokpozref) {
        this.ldokpozref = ldokpozref;
    }

    public Integer getNjm() {
        return njm;
    }

    public void setNjm(Integer njm) {
        this.njm = njm;
    }

    public Integer getNlp() {
        return nlp;
    }

    public void setNlp(Integer nlp) {
        this.nlp = nlp;
    }

    public Integer getNnrwydania() {
        return nnrwydania;
    }

    public void setNnrwydania(Integer nnrwydania) {
        this.nnrwydania = nnrwydania;
    }

    public String getSartindex() {
        return sartindex;
    }

    public void setSartindex(String sartindex) {
        this.sartindex = sartindex;
    }

    public String getSgrindex() {
        return sgrindex;
    }

    public void setSgrindex(String sgrindex) {
        this.sgrindex = sgrindex;
    }

    public String getSplu() {
        return splu;
    }

    public void setSplu(String splu) {
        this.splu = splu;
    }

    public String getZestawindex() {
        return zestawindex;
    }

    public void setZestawindex(String zestawindex) {
        this.zestawindex = zestawindex;
    }
    
	public String getFinancialtransactiontypeguid() {
		return financialtransactiontypeguid;
	}
	public void setFinancialtransactiontypeguid(String financialtransactiontypeguid) {
		this.financialtransactiontypeguid = financialtransactiontypeguid;
	}
	public Long getFinancialtransactiontypeid() {
			return financialtransactiontypeid;
	}
	public void setFinancialtransactiontypeid(Long financialtransactiontypeid) {
			this.financialtransactiontypeid = financialtransactiontypeid;
	}
	/**
	 * Returns the live list rather than a copy, so callers may add ReceiptPositionInfo items to it
	 * directly.
	 */
	public List<ReceiptPositionInfo> getReceiptpositioninfos() {
		return receiptpositioninfos;
	}
	/**
	 * Stores the caller's list by reference. A later clear() on this object will empty that same
	 * list, and passing null leaves clear() with no list to empty.
	 */
	public void setReceiptpositioninfos(List<ReceiptPositionInfo> receiptposinfos) {
		this.receiptpositioninfos = receiptposinfos;
	}
	public Double getNet_purchase_value() {
		return net_purchase_value;
	}
	public void setNet_purchase_value(Double net_purchase_value) {
		this.net_purchase_value = net_purchase_value;
	}
	
	 /**
	  * Resets the nineteen scalar fields to null and then empties the list. A scalar field added
	  * to the class must also be nulled here, or it would carry its value into the next record.
	  */
	 @Override
	 public void clear() {
       nlp                              = null;        
       sartindex                        = null;   
       sgrindex                         = null;    
	   splu                             = null;        
	   byvat                            = null;      
	   dilosc                           = null;     
	   dcenasprz                        = null;  
	   dwartosc                         = null;   
	   drabat                           = null;     
	   ldokpozref                       = null;     
	   nnrwydania                       = null;  
	   zestawindex                      = null;
	   njm                              = null;
	   bysaletype                       = null;
	   ltowarref 						= null;
		 lzestawref							= null;
		 financialtransactiontypeguid = null;
		 financialtransactiontypeid = null;
		 net_purchase_value = null;
	   // Empties the existing list instead of assigning a new one. For example, a list set by the
	   // caller with two items is left with zero items, and the caller sees the same change.
	   receiptpositioninfos.clear();

	 }

}
