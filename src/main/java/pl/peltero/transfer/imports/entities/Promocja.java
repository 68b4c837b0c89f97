/*
 * Holds one imported promotion record as mutable boxed fields plus two child lists, PromocjaPoz
 * rows and PromocjaKorzysc rows, so one instance can be filled and then reused. Every scalar field
 * starts null and stays null until its setter runs, while the two lists start empty and non-null.
 * clear() overrides the BaseImportEntity hook and returns the object to that starting state,
 * emptying the lists in place rather than replacing them.
 */
package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Promocja extends BaseImportEntity {

  private Date purchasedatefrom;
  private Date purchasedateto;
  private String snazwa;
  private String guid;
  private Integer nstatus;
  private String skomunikat;
  private Double dminilosc;
  private Double dminwartosc; 
  private Integer npriorytet;
  private Boolean anulowana;
  private Date saledatefrom;
  private Date saledateto;
  private Boolean print_promotion_label_enabled;
  /**
   * Initialized here so a caller can append to getPromocjaPozList() at once without a null check;
   * the getter returns this same live list, so added items land in the entity.
   */
  private List<PromocjaPoz> promocjaPozList = new ArrayList<PromocjaPoz>();
  private List<PromocjaKorzysc> promocjaKorzList = new ArrayList<PromocjaKorzysc>();

  /**
   * Nulls every scalar field and empties both child lists; because the lists are cleared rather
   * than reassigned, any list handed in through a setter, and any reference a caller kept from a
   * getter, is emptied too.
   */
  @Override
  public void clear() {

    purchasedatefrom = null;
    purchasedateto = null;
    snazwa = null;
    guid = null;
    skomunikat = null;
    dminilosc = null; 
    dminwartosc = null; 
    npriorytet = null;
    anulowana = null;
    nstatus = null;
    saledatefrom = null;
    saledateto = null;
    print_promotion_label_enabled = null;
    promocjaPozList.clear();
    promocjaKorzList.clear();
    
  }
  
  public Date getPurchasedatefrom() {
  	return purchasedatefrom;
  }
  
  public void setPurchasedatefrom(Date purchasedatefrom) {
  	this.purchasedatefrom = purchasedatefrom;
  }
  
  public Date getPurchasedateto() {
  	return purchasedateto;
  }
  
  public void setPurchasedateto(Date purchasedateto) {
  	this.purchasedateto = purchasedateto;
  }
  
  public String getSnazwa() {
  	return snazwa;
  }
  
  public void setSnazwa(String snazwa) {
  	this.snazwa = snazwa;
  }
  
  public String getGuid() {
  	return guid;
  }
  
  public void setGuid(String guid) {
  	this.guid = guid;
  }
  
  public Integer getNstatus() {
  	return nstatus;
  }
  
  public void setNstatus(Integer nstatus) {
    this.nstatus = nstatus;
  }
  
  public String getSkomunikat() {
  	return skomunikat;
  }
  
  public void setSkomunikat(String skomunikat) {
  	this.skomunikat = skomunikat;
  }
  
  public Double getDminilosc() {
  	return dminilosc;
  }
  
  public void setDminilosc(Double dminilosc) {
  	this.dminilosc = dminilosc;
  }
  
  public Double getDminwartosc() {
  	return dminwartosc;
  }
  
  public void setDminwartosc(Double dminwartosc) {
  	this.dminwartosc = dminwartosc;
  }
  
  public Integer getNpriorytet() {
  	return npriorytet;
  }
  
  public void setNpriorytet(Integer npriorytet) {
  	this.npriorytet = npriorytet;
  }
  
  public List<PromocjaPoz> getPromocjaPozList() {
  	return promocjaPozList;
  }
  
  /**
   * Stores the given list reference itself, not a copy, so later changes made through either
   * reference show in both and a later clear() empties the caller's list.
   */
  public void setPromocjaPozList(List<PromocjaPoz> pozList) {
  	this.promocjaPozList = pozList;
  }
  
  public List<PromocjaKorzysc> getPromocjaKorzList() {
  	return promocjaKorzList;
  }
  
  public void setPromocjaKorzList(List<PromocjaKorzysc> korzList) {
  	this.promocjaKorzList = korzList;
  }

  public Boolean getAnulowana() {
  	return anulowana;
  }

  public void setAnulowana(Boolean anulowana) {
    this.anulowana = anulowana;
  }
  
  public Date getSaledatefrom() {
    return saledatefrom;
  }

  public void setSaledatefrom(Date saledatefrom) {
    this.saledatefrom = saledatefrom;
  }

  public Date getSaledateto() {
    return saledateto;
  }
  
  public void setSaledateto(Date saledateto) {
    this.saledateto = saledateto;
  }
  
  public Boolean getPrint_promotion_label_enabled() {
		return print_promotion_label_enabled;
	}

	public void setPrint_promotion_label_enabled(
			Boolean print_promotion_label_enabled) {
		this.print_promotion_label_enabled = print_promotion_label_enabled;
	}
  
}
