/*
 * Holds one imported product record as nullable fields plus four child lists: PLU entries,
 * JednostkaMiary units, Skladnik components and hierarchy levels. Callers fill it through setters
 * and read it back through getters. clear() overrides the base entity's reset: it sets every
 * scalar back to null and empties each list in place, so one instance can be reloaded for another
 * record. The logic beyond plain storage is small. Two index setters turn null into an empty
 * string, and two helpers scan pluList, one dropping entries whose status marks them as deleted or
 * due for deletion, the other testing for a given code.
 */
package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.business.towar.PluStatus;
import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * Every scalar uses a wrapper type, so null stands for a value that was not set, and clear()
 * restores that state for all of them. Fields with a b prefix are not typed alike: bwagowy,
 * betykieta and bmetka are Boolean, while bzablokowany and bselfservicenotallowed are Integer.
 * Callers therefore have to read each one with its own type rather than assume a common
 * convention.
 */
public class Towar extends BaseImportEntity {
	/**
	 * Stored exactly as given, null included; no accessor in this class derives or checks it.
	 */
	private Long		ltowarref;
	/**
	 * sartindex and sgrindex are the only fields whose setters replace null, but they still start
	 * as null and return to null on clear() until their setter runs again.
	 */
	private String	sartindex;
	private String	sgrindex;
	private String	snazwa;
	/**
	 * Kept apart from snazwa and skrnazwa; no accessor fills one from another, so each must be set
	 * on its own.
	 */
	private String  full_name_multilang;
	private String	skrnazwa;
	/**
	 * Three separate Integer values with plain accessors; nothing here checks them against
	 * alternativevatrate or onsitevatrateid.
	 */
	private Integer	byvat;
	private Integer	bycode;
	private Integer	bytyp;
	private Integer	njmsprz;
	private Integer	njmbase;
	private Integer	njmporown;
	/**
	 * Two Double values stored as given; no other field is computed from them in this class, and
	 * null is accepted.
	 */
	private Double	dprzeliczniksprz2base;
	private Double	dprzeljmporown;
	private String	smarka;
	private Double	nmarza;
	private String	sindexopak;
  /**
   * Long reference and String guid pairs such as this one, lklasaref with klasaguid and
   * lpoziomnarzuturef with poziomnarzutuguid are set independently. Nothing in this class keeps
   * the two halves of a pair consistent, so either half may be null while the other is filled.
   */
  private Long lglownydostawcaref;
	private String glownydostawcaguid;
	private Boolean	bwagowy;
	private Boolean	byeletyk;
	/**
	 * Integer and Double values stored unchanged; no range or sign check is applied by their
	 * setters.
	 */
	private Integer	nokresusred;
	private Double	niloscpierwzam;
	private Integer	nsposobzam;
	private String	ssposobzamarg;
	private Integer	nzapasdnimin;
	private Integer	nzapasdniopt;
	private Integer nstatusaktywnosci;
	/**
	 * Three numbered mask fields and three numbered value fields, each a separate Long with its
	 * own accessors. The class does not combine them or compare them with each other.
	 */
	private Long	batrmask1;
	private Long	batrmask2;
	private Long	batrmask3;
	private Long	batrwart1;
	private Long	batrwart2;
	private Long	batrwart3;
	private Integer ncadenciernr;
	private Integer byrabatowy;
	private String	spkwiu;
	private Integer nokresprzydatnosci;
	private Integer nokresprzydatnoscimag;
  /**
   * Separate from byvat and onsitevatrateid; each keeps whatever its own setter received.
   */
  private Integer alternativevatrate;
  private Long lklasaref;
  private String klasaguid;
	/**
	 * Three Integer fields and the Double after them are stored separately; no value among them is
	 * derived from the others here.
	 */
	private Integer	nszerokosc;
	private Integer	nwysokosc;
	private Integer	nglebokosc;
	private Double	dobjetosc;
	/**
	 * The Boolean here and the Integer on the next line are set independently, as are bmetka and
	 * ntypmetki. A type value can be present while its Boolean is null or false.
	 */
	private Boolean	betykieta;
	private Integer	ntypetykiety;
	private String	sisbn;
	private String	sinfo;
	private Boolean	bwielewydan;
	private Boolean	bwielecen;
  private Long lpoziomnarzuturef;
  private String poziomnarzutuguid;
  private Boolean bcenaotwarta;
  private Boolean bmetka;
  private Integer ntypmetki;
  
  /**
   * A free-form String stored as given; unlike sartindex, null is kept as null.
   */
  private String sskladsurowcowytowaru;

  private Integer byweighttype;  // typ zadawania ceny i wagi POS
  private Integer npurchaseagelimit;
  private Integer bselfservicenotallowed;  // zakaz sprzedaży samoobsługowej
  
  /**
   * Two Integer values unrelated in this class to the Plu entries in pluList; setting them changes
   * no list content.
   */
  private Integer wagasekcja;
  private Integer wagaplu;

  /**
   * Three Integer values, each with a plain getter and setter and reset to null by clear().
   */
  private Integer notfordutyfreeeusale;
  private Integer dutyfreezonerestrictions;
  private Integer dutyfreezonevatrateshandling;
	private String skodplanogramu;
	/**
	 * Ten numbered String fields with one setter each. The setters store the value as given, so a
	 * null line stays null; setSline10 sits between setSline1 and setSline2 in the accessor order,
	 * which has no effect on behaviour.
	 */
	private String sline1;
	private String sline2;
	private String sline3;
	private String sline4;
	private String sline5;
	private String sline6;
	private String sline7;
	private String sline8;
	private String sline9;
	private String sline10;
	/**
	 * Three forms of commission group data, a String guid, an Integer number and a Long id, each
	 * stored on its own; no setter fills one from another.
	 */
	private String commissiongroupguid;
	private Integer commissiongroupnumber;
	private Long	commissiongroupid;
	private Integer bzablokowany;
	private Double maximalstock;
	private Long	financialtransactiontypeid;
	private String	financialtransactiontypeguid;
	private Integer ncommissioncalculationtype;
	private Double dproductcommission;
	/**
	 * Stored apart from npurchaseagelimit; both are Integer and independent of each other.
	 */
	private Integer nsaleagelimit;
	private Boolean bincreasedrisk;
	private Integer nweighttolerance;
	private Integer nsecurityweight;
	private Boolean orderingmandatory;
	private Boolean	localorderingdisallowed;
	/**
	 * Long reference kept separately from the String sindexopak; the class does not link the two.
	 */
	private Long	lopakref;
	private Double weight;
	private Double gross_weight;
	/**
	 * An index String, a percentage Double and an id Long, each set independently; the percentage
	 * is not range-checked here.
	 */
	private String	vatsplittableproductindex;
	private Double vatsplittablevaluepercentage;
	private Long	vatsplittableproductid;
	private Integer onsitevatrateid;
	private Integer productcategory;
	private Integer manufacturerwarranty;
	private Integer maximalorderquantity;
	private Integer excludedfromsetcompensation;
	/**
	 * The successor's String index and Long id are independent fields; either can be null while
	 * the other is set.
	 */
	private String successorindex;
	private Long successorid;
	private Double minstockinsaleunit;
	private Integer complementtominsaleustock;
	private Boolean hasnewproductclassattributes;
	private Boolean alternativepricesallowed;
	private Boolean stockmanagement;
	private Boolean quantityrequired;
  private Boolean split_payment_enabled;
	/**
	 * classification_code and classification_id are separate members with their own setters;
	 * exporttoperspectiv sits between them and is unrelated.
	 */
	private String classification_code;
	private Boolean exporttoperspectiv;
	private Long classification_id;

	/**
	 * Added last among the scalars; clear() resets these four after the lists, which changes
	 * nothing since each step touches only its own field.
	 */
	private Boolean  only_for_automatic_sale;
	private Integer linked_product_quantity;
	private Integer var_qnty_linked_prod_handling;
	private Integer linked_product_cancellation;
	
	/**
	 * Each list starts as an empty ArrayList, and clear() empties it in place rather than
	 * replacing it. A list installed through a setter is stored by reference, so clear() also
	 * empties that caller's list. A null one makes clear() throw NullPointerException.
	 */
	private List<Plu>	pluList	= new ArrayList<Plu>();
	private List<JednostkaMiary> jednostkaMiaryList= new ArrayList<JednostkaMiary>();
	private List<Skladnik> skladnikList = new ArrayList<Skladnik>();
	private List<Hierarchy_level> hierarchy_levels = new ArrayList<Hierarchy_level>();

	/**
	 * Returns every scalar field to null and empties the four lists. Every field added to the
	 * class needs a line here, or its value from the previous record survives the reset. After
	 * clear(), sartindex and sgrindex read as null rather than the empty string their setters
	 * produce.
	 */
	@Override
	public void clear() {
		this.ltowarref = null;
		this.sartindex = null;
		this.sgrindex = null;
		this.snazwa = null;
    this.full_name_multilang = null;
		this.skrnazwa = null;
		this.byvat = null;
		this.bycode = null;
		this.bytyp = null;
		this.njmsprz = null;
		this.njmbase = null;
		this.njmporown = null;
		this.dprzeliczniksprz2base = null;
		this.dprzeljmporown = null;
		this.smarka = null;
		this.nmarza = null;
		this.sindexopak = null;
    this.lglownydostawcaref = null;
		this.glownydostawcaguid = null;
    this.bwagowy = null;
    this.byeletyk = null;
    this.nokresusred = null;
    this.niloscpierwzam = null;
    this.nsposobzam = null;
    this.ssposobzamarg = null;
    this.nzapasdnimin = null;
    this.nzapasdniopt = null;
    this.nstatusaktywnosci = null;
    this.batrmask1 = null;
    this.batrmask2 = null;
    this.batrmask3 = null;
    this.batrwart1 = null;
    this.batrwart2 = null;
    this.batrwart3 = null;
		this.ncadenciernr = null;
		this.byrabatowy = null;
		this.spkwiu = null;
		this.nokresprzydatnosci = null;
		this.nokresprzydatnoscimag=null;
    this.alternativevatrate = null;
		this.lklasaref = null;
		this.klasaguid = null;
    this.nszerokosc = null;
    this.nwysokosc = null;
    this.nglebokosc = null;
    this.dobjetosc = null;
    this.betykieta = null;
    this.ntypetykiety= null;
    this.sisbn = null;
    this.sinfo = null;
    this.bwielewydan = null;
    this.bwielecen = null;
		this.lpoziomnarzuturef = null;
		this.poziomnarzutuguid = null;
    this.bcenaotwarta = null;
    this.bmetka = null;
    this.ntypmetki = null;
    this.sskladsurowcowytowaru = null;
    this.byweighttype = null;
    this.npurchaseagelimit = null;
    this.bselfservicenotallowed = null;
    this.wagasekcja = null;
    this.wagaplu = null;
    this.notfordutyfreeeusale = null;
    this.dutyfreezonerestrictions = null;
    this.dutyfreezonevatrateshandling = null;
		this.skodplanogramu = null;
		this.sline1 = null;
		this.sline2 = null;
		this.sline3 = null;
		this.sline4 = null;
		this.sline5 = null;
		this.sline6 = null;
		this.sline7 = null;
		this.sline8 = null;
		this.sline9 = null;
		this.sline10 = null;
		this.commissiongroupguid= null;
    this.commissiongroupnumber= null;
    this.commissiongroupid = null;
		this.bzablokowany = null;
		this.maximalstock = null;
		this.financialtransactiontypeid = null;
		this.financialtransactiontypeguid = null;
		this.ncommissioncalculationtype = null;
		this.dproductcommission = null;
		this.nsaleagelimit = null;
		this.bincreasedrisk = null;
		this.nweighttolerance = null;
		this.nsecurityweight = null;
		this.orderingmandatory = null;
		this.localorderingdisallowed = null;
		this.lopakref=null;
		this.weight=null;
		this.gross_weight=null;
		this.vatsplittableproductindex=null;
		this.vatsplittablevaluepercentage=null;
		this.vatsplittableproductid=null;
		this.onsitevatrateid=null;
		this.productcategory=null;
		this.manufacturerwarranty=null;
		this.maximalorderquantity=null;
		this.excludedfromsetcompensation=null;
		this.successorindex=null;
		this.successorid=null;
		this.minstockinsaleunit=null;
		this.complementtominsaleustock=null;
		this.hasnewproductclassattributes=null;
		this.alternativepricesallowed=null;
		this.stockmanagement=null;
		this.quantityrequired=null;
		this.classification_code=null;
		this.exporttoperspectiv=null;
    this.split_payment_enabled=null;
		this.classification_id=null;

		// Emptied with List.clear() so the same list objects stay referenced; a caller that kept a
		// list from a getter sees it become empty.
		this.pluList.clear();
		this.skladnikList.clear();
		this.jednostkaMiaryList.clear();
		this.hierarchy_levels.clear();

		// Reset after the lists; the order of steps inside clear() does not matter because each
		// statement touches only its own field.
		this.only_for_automatic_sale=null;
		this.linked_product_quantity=null;
		this.var_qnty_linked_prod_handling=null;
		this.linked_product_cancellation=null;
	}

	
	public Long getLtowarref() {
		return ltowarref;
	}

	public void setLtowarref(final Long ltowarref) {
		this.ltowarref = ltowarref;
	}

	public String getSartindex() {
		return sartindex;
	}

	/**
	 * A null argument is stored as an empty string, so until clear() runs, getSartindex returns a
	 * non-null value. For example, setSartindex(null) followed by getSartindex() yields "", while
	 * a non-null value is kept unchanged.
	 */
	public void setSartindex(final String sartindex) {
		this.sartindex = (sartindex!=null?sartindex:"");
	}

	public String getSgrindex() {
		return sgrindex;
	}

	/**
	 * Same null-to-empty rule as setSartindex: setSgrindex(null) stores "", and any other value is
	 * stored unchanged.
	 */
	public void setSgrindex(final String sgrindex) {
		this.sgrindex = (sgrindex!=null?sgrindex:"");
	}

	public String getSnazwa() {
		return snazwa;
	}

	/**
	 * Unlike the two index setters, this and the other name setters store null unchanged.
	 */
	public void setSnazwa(final String snazwa) {
		this.snazwa = snazwa;
	}

  public String getFull_name_multilang() {
    return full_name_multilang;
  }

  public void setFull_name_multilang(String full_name_multilang) {
    this.full_name_multilang = full_name_multilang;
  }

	public String getSkrnazwa() {
		return skrnazwa;
	}

	public void setSkrnazwa(final String skrnazwa) {
		this.skrnazwa = skrnazwa;
	}

	public Integer getByvat() {
		return byvat;
	}

	public void setByvat(final Integer byvat) {
		this.byvat = byvat;
	}

	public Integer getBycode() {
		return bycode;
	}

	public void setBycode(final Integer bycode) {
		this.bycode = bycode;
	}

	public Integer getBytyp() {
		return bytyp;
	}

	public void setBytyp(final Integer bytyp) {
		this.bytyp = bytyp;
	}

	public Integer getNjmsprz() {
		return njmsprz;
	}

	public void setNjmsprz(final Integer njmsprz) {
		this.njmsprz = njmsprz;
	}

	public Integer getNjmbase() {
		return njmbase;
	}

	public void setNjmbase(final Integer njmbase) {
		this.njmbase = njmbase;
	}

	public Integer getNjmporown() {
		return njmporown;
	}

	public void setNjmporown(final Integer njmporown) {
		this.njmporown = njmporown;
	}

	public Double getDprzeliczniksprz2base() {
		return dprzeliczniksprz2base;
	}

	public void setDprzeliczniksprz2base(final Double dprzeliczniksprz2base) {
		this.dprzeliczniksprz2base = dprzeliczniksprz2base;
	}

	public Double getDprzeljmporown() {
		return dprzeljmporown;
	}

	public void setDprzeljmporown(final Double dprzeljmporown) {
		this.dprzeljmporown = dprzeljmporown;
	}

	public String getSmarka() {
		return smarka;
	}

	public void setSmarka(final String smarka) {
		this.smarka = smarka;
	}

	public Double getNmarza() {
		return nmarza;
	}

	public void setNmarza(final Double nmarza) {
		this.nmarza = nmarza;
	}

	public String getSindexopak() {
		return sindexopak;
	}

	public void setSindexopak(final String sindexopak) {
		this.sindexopak = sindexopak;
	}

  public Long getLglownydostawcaref() {
    return lglownydostawcaref;
  }

  /**
   * Stores the reference without touching glownydostawcaguid; callers that change one half of the
   * pair must set the other themselves.
   */
  public void setLglownydostawcaref(Long lglownydostawcaref) {
    this.lglownydostawcaref = lglownydostawcaref;
	}
	
	public String getGlownydostawcaguid() {
		return glownydostawcaguid;
	}

	public void setGlownydostawcaguid(final String glownydostawcaguid) {
		this.glownydostawcaguid = glownydostawcaguid;
	}

  public Boolean getBwagowy() {
    return bwagowy;
  }

  public void setBwagowy(Boolean bwagowy) {
    this.bwagowy = bwagowy;
  }

  public Boolean getByeletyk() {
    return byeletyk;
  }

  public void setByeletyk(Boolean byeletyk) {
    this.byeletyk = byeletyk;
  }

  public Integer getNokresusred() {
    return nokresusred;
  }

  public void setNokresusred(Integer nokresusred) {
    this.nokresusred = nokresusred;
  }

  public Double getNiloscpierwzam() {
    return niloscpierwzam;
  }

  public void setNiloscpierwzam(Double niloscpierwzam) {
    this.niloscpierwzam = niloscpierwzam;
  }

  public Integer getNsposobzam() {
    return nsposobzam;
  }

  public void setNsposobzam(Integer nsposobzam) {
    this.nsposobzam = nsposobzam;
  }

  public String getSsposobzamarg() {
    return ssposobzamarg;
  }

  public void setSsposobzamarg(String ssposobzamarg) {
    this.ssposobzamarg = ssposobzamarg;
  }

  public Integer getNzapasdnimin() {
    return nzapasdnimin;
  }

  public void setNzapasdnimin(Integer nzapasdnimin) {
    this.nzapasdnimin = nzapasdnimin;
  }

  public Integer getNzapasdniopt() {
    return nzapasdniopt;
  }

  public void setNzapasdniopt(Integer nzapasdniopt) {
    this.nzapasdniopt = nzapasdniopt;
  }

  public Integer getNstatusaktywnosci() {
    return nstatusaktywnosci;
  }

  public void setNstatusaktywnosci(Integer nstatusaktywnosci) {
    this.nstatusaktywnosci = nstatusaktywnosci;
  }

  public Long getBatrmask1() {
    return batrmask1;
  }

  public void setBatrmask1(Long batrmask1) {
    this.batrmask1 = batrmask1;
  }

  public Long getBatrmask2() {
    return batrmask2;
  }

  public void setBatrmask2(Long batrmask2) {
    this.batrmask2 = batrmask2;
  }

  public Long getBatrmask3() {
    return batrmask3;
  }

  public void setBatrmask3(Long batrmask3) {
    this.batrmask3 = batrmask3;
  }

  public Long getBatrwart1() {
    return batrwart1;
  }

  public void setBatrwart1(Long batrwart1) {
    this.batrwart1 = batrwart1;
  }

  public Long getBatrwart2() {
    return batrwart2;
  }

  public void setBatrwart2(Long batrwart2) {
    this.batrwart2 = batrwart2;
  }

  public Long getBatrwart3() {
    return batrwart3;
  }

  public void setBatrwart3(Long batrwart3) {
    this.batrwart3 = batrwart3;
  }

  public Integer getNcadenciernr() {
    return ncadenciernr;
  }

  public void setNcadenciernr(Integer ncadenciernr) {
    this.ncadenciernr = ncadenciernr;
  }

	public Integer getByrabatowy() {
		return byrabatowy;
	}

	public void setByrabatowy(final Integer byrabatowy) {
		this.byrabatowy = byrabatowy;
	}

	public String getSpkwiu() {
		return spkwiu;
	}

	public void setSpkwiu(final String spkwiu) {
		this.spkwiu = spkwiu;
	}

  public Integer getNokresprzydatnosci() {
    return nokresprzydatnosci;
  }

  public void setNokresprzydatnosci(Integer nokresprzydatnosci) {
    this.nokresprzydatnosci = nokresprzydatnosci;
  }

  public Long getLklasaref() {
    return lklasaref;
	}

	/**
	 * Updates only lklasaref; klasaguid keeps its previous value until set separately.
	 */
	public void setLklasaref(Long lklasaref) {
		this.lklasaref = lklasaref;
	}
	
	public String getKlasaguid() {
		return klasaguid;
	}

	public void setKlasaguid(final String klasaguid) {
		this.klasaguid = klasaguid;
	}

  public Integer getNszerokosc() {
    return nszerokosc;
  }

  public void setNszerokosc(Integer nszerokosc) {
    this.nszerokosc = nszerokosc;
  }

  public Integer getNwysokosc() {
    return nwysokosc;
  }

  public void setNwysokosc(Integer nwysokosc) {
    this.nwysokosc = nwysokosc;
  }

  public Integer getNglebokosc() {
    return nglebokosc;
  }

  public void setNglebokosc(Integer nglebokosc) {
    this.nglebokosc = nglebokosc;
  }

  public Double getDobjetosc() {
    return dobjetosc;
  }

  public void setDobjetosc(Double dobjetosc) {
    this.dobjetosc = dobjetosc;
  }

  public Boolean getBetykieta() {
    return betykieta;
  }

  public void setBetykieta(Boolean betykieta) {
    this.betykieta = betykieta;
  }

  public Integer getNtypetykiety() {
    return ntypetykiety;
  }

  public void setNtypetykiety(Integer ntypetykiety) {
    this.ntypetykiety = ntypetykiety;
  }

  public String getSisbn() {
    return sisbn;
  }

  public void setSisbn(String sisbn) {
    this.sisbn = sisbn;
  }

  public String getSinfo() {
    return sinfo;
  }

  public void setSinfo(String sinfo) {
    this.sinfo = sinfo;
  }

  public Boolean getBwielewydan() {
    return bwielewydan;
  }

  public void setBwielewydan(Boolean bwielewydan) {
    this.bwielewydan = bwielewydan;
  }

  public Boolean getBwielecen() {
    return bwielecen;
  }

  public void setBwielecen(Boolean bwielecen) {
    this.bwielecen = bwielecen;
	}
	
	public Long getLpoziomnarzuturef() {
		return lpoziomnarzuturef;
	}

	/**
	 * Updates only lpoziomnarzuturef; poziomnarzutuguid is not cleared or recomputed.
	 */
	public void setLpoziomnarzuturef(Long lpoziomnarzuturef) {
		this.lpoziomnarzuturef = lpoziomnarzuturef;
	}
	
	public String getPoziomnarzutuguid() {
		return poziomnarzutuguid;
	}

	public void setPoziomnarzutuguid(String poziomnarzutuguid) {
		this.poziomnarzutuguid = poziomnarzutuguid;
	}

  public Boolean getBcenaotwarta() {
    return bcenaotwarta;
  }

  public void setBcenaotwarta(Boolean bcenaotwarta) {
    this.bcenaotwarta = bcenaotwarta;
  }

  public Boolean getBmetka() {
    return bmetka;
  }

  public Integer getNtypmetki() {
    return ntypmetki;
  }

  public void setBmetka(Boolean bmetka) {
    this.bmetka = bmetka;
  }

  public void setNtypmetki(Integer ntypmetki) {
    this.ntypmetki = ntypmetki;
  }

  public String getSskladsurowcowytowaru() {
    return sskladsurowcowytowaru;
  }

  public void setSskladsurowcowytowaru(String sskladsurowcowytowaru) {
    this.sskladsurowcowytowaru = sskladsurowcowytowaru;
  }

  /**
   * weight and gross_weight are independent Double values; no setter compares them or fills one
   * from the other.
   */
  public Double getWeight() {
    return weight;
  }

  public void setWeight(Double weight) {
    this.weight = weight;
  }
	
  public Double getGross_weight() {
    return gross_weight;
  }

  public void setGross_weight(Double gross_weight) {
    this.gross_weight = gross_weight;
  }

  /**
   * Returns the stored list itself, not a copy. Additions or removals by the caller change this
   * entity's PLU entries, including what getNotDeletedPluList and hasPlu see.
   */
  public List<Plu> getPluList() {
		return pluList;
  }

  /**
   * Builds a new list holding the same Plu objects and leaves pluList unchanged. An entry is
   * dropped only when its status is non-null and its int value equals PluStatus.DOUSUNIECIA or
   * PluStatus.USUNIETE. For example, three entries with statuses null, DOUSUNIECIA and some other
   * value yield a list of the first and third, in their original order. An empty pluList gives an
   * empty list.
   */
  public List<Plu> getNotDeletedPluList() {
    List<Plu> tmpPlu = new ArrayList<Plu>();
    for (Plu plu: pluList) {
      // The null check has to come first, because calling intValue() on a null status would throw;
      // an entry with no status is therefore kept.
      if (plu.getBystatus() != null &&
            (plu.getBystatus().intValue() == PluStatus.DOUSUNIECIA.intVal() ||
            plu.getBystatus().intValue() == PluStatus.USUNIETE.intVal())) continue;

      // Kept entries are added in iteration order, so the result preserves the relative order of
      // pluList.
      tmpPlu.add(plu);
    }

    return tmpPlu;
  }

  
  /**
   * Returns true on the first entry whose getSplu() value equals the argument, and false for an
   * empty list or no match. equals is called on each entry's own code, so every entry must hold a
   * non-null code. Unlike getNotDeletedPluList, this ignores status, so a code on an entry marked
   * for deletion still counts.
   */
  public boolean hasPlu(String plu) {
    for (Plu pl: pluList) {
      if (pl.getSplu().equals(plu)) return true;
    }

    return false;
  }
  
  /**
   * Stores the caller's list by reference. Later changes on either side are shared, and passing
   * null makes getNotDeletedPluList, hasPlu and clear throw NullPointerException.
   */
  public void setPluList(final List<Plu> pluList) {
		this.pluList = pluList;
  }

	public List<Skladnik> getSkladnikList() {
		return skladnikList;
	}

	/**
	 * Stored by reference like setPluList, so clear() later empties the list the caller passed in.
	 */
	public void setSkladnikList(List<Skladnik> skladnikList) {
		this.skladnikList = skladnikList;
	}

  public Integer getByweighttype() {
    return byweighttype;
  }

  public void setByweighttype(Integer byweighttype) {
    this.byweighttype = byweighttype;
  }

  public Integer getNpurchaseagelimit() {
    return npurchaseagelimit;
  }

  public void setNpurchaseagelimit(Integer npurchaseagelimit) {
    this.npurchaseagelimit = npurchaseagelimit;
  }

  public Integer getBselfservicenotallowed() {
    return bselfservicenotallowed;
  }

  public void setBselfservicenotallowed(Integer bselfservicenotallowed) {
    this.bselfservicenotallowed = bselfservicenotallowed;
  }

	public List<JednostkaMiary> getJednostkaMiaryList() {
		return jednostkaMiaryList;
	}

	/**
	 * Stored by reference; a null list would make clear() throw when it empties
	 * jednostkaMiaryList.
	 */
	public void setJednostkaMiaryList(List<JednostkaMiary> jednostkaMiaryList) {
		this.jednostkaMiaryList = jednostkaMiaryList;
	}

	public Integer getNokresprzydatnoscimag() {
		return nokresprzydatnoscimag;
	}

	/**
	 * Writes to nokresprzydatnoscimag, which clear() resets alongside nokresprzydatnosci; the two
	 * are set independently.
	 */
	public void setNokresprzydatnoscimag(Integer okresPrzydatnosciMag) {
		this.nokresprzydatnoscimag = okresPrzydatnosciMag;
	}
  
  public Integer getWagasekcja() {
    return wagasekcja;
  }

  public void setWagasekcja(Integer wagasekcja) {
    this.wagasekcja = wagasekcja;
  }

  public Integer getWagaplu() {
    return wagaplu;
  }

  public void setWagaplu(Integer wagaplu) {
    this.wagaplu = wagaplu;
  }

  public String getSkodplanogramu() {
		return skodplanogramu;
	}

	public void setSkodplanogramu(String skodplanogramu) {
		this.skodplanogramu = skodplanogramu;
	}

	public String getSline1() {
		return sline1;
	}

	public void setSline1(String line1) {
		this.sline1 = line1;
	}

	public String getSline10() {
		return sline10;
	}

	public void setSline10(String line10) {
		this.sline10 = line10;
	}

	public String getSline2() {
		return sline2;
	}

	public void setSline2(String line2) {
		this.sline2 = line2;
	}

	public String getSline3() {
		return sline3;
	}

	public void setSline3(String line3) {
		this.sline3 = line3;
	}

	public String getSline4() {
		return sline4;
	}

	public void setSline4(String line4) {
		this.sline4 = line4;
	}

	public String getSline5() {
		return sline5;
	}

	public void setSline5(String line5) {
		this.sline5 = line5;
	}

	public String getSline6() {
		return sline6;
	}

	public void setSline6(String line6) {
		this.sline6 = line6;
	}

	public String getSline7() {
		return sline7;
	}

	public void setSline7(String line7) {
		this.sline7 = line7;
	}

	public String getSline8() {
		return sline8;
	}

	public void setSline8(String line8) {
		this.sline8 = line8;
	}

	public String getSline9() {
		return sline9;
	}

	public void setSline9(String line9) {
		this.sline9 = line9;
	}

  public Integer getAlternativevatrate() {
    return alternativevatrate;
  }

  public void setAlternativevatrate(Integer alternativevatrate) {
    this.alternativevatrate = alternativevatrate;
  }

  public Integer getNotfordutyfreeeusale() {
    return notfordutyfreeeusale;
  }

  public void setNotfordutyfreeeusale(Integer notfordutyfreeeusale) {
    this.notfordutyfreeeusale = notfordutyfreeeusale;
  }

  public Integer getDutyfreezonerestrictions() {
    return dutyfreezonerestrictions;
  }

  public void setDutyfreezonerestrictions(Integer dutyfreezonerestrictions) {
    this.dutyfreezonerestrictions = dutyfreezonerestrictions;
  }

  public Integer getDutyfreezonevatrateshandling() {
    return dutyfreezonevatrateshandling;
  }

  public void setDutyfreezonevatrateshandling(Integer dutyfreezonevatrateshandling) {
    this.dutyfreezonevatrateshandling = dutyfreezonevatrateshandling;
  }

  public String getCommissiongroupguid() {
    return commissiongroupguid;
  }

  public void setCommissiongroupguid(String commissiongroupguid) {
    this.commissiongroupguid = commissiongroupguid;
  }

  public Integer getCommissiongroupnumber() {
    return commissiongroupnumber;
  }

  public void setCommissiongroupnumber(Integer commissiongroupnumber) {
    this.commissiongroupnumber = commissiongroupnumber;
  }

  public Long getCommissiongroupid() {
    return commissiongroupid;
  }

  public void setCommissiongroupid(Long commissiongroupid) {
    this.commissiongroupid = commissiongroupid;
  }

  public Integer getBzablokowany() {
    return bzablokowany;
  }

  public void setBzablokowany(Integer bzablokowany) {
    this.bzablokowany = bzablokowany;
  }

  public Double getMaximalstock() {
    return maximalstock;
  }

  public void setMaximalstock(Double maximalstock) {
    this.maximalstock = maximalstock;
  }

  public Long getFinancialtransactiontypeid() {
    return financialtransactiontypeid;
  }

  public void setFinancialtransactiontypeid(Long financialtransactiontypeid) {
    this.financialtransactiontypeid = financialtransactiontypeid;
  }

  public String getFinancialtransactiontypeguid() {
    return financialtransactiontypeguid;
  }

  public void setFinancialtransactiontypeguid(String financialtransactiontypeguid) {
    this.financialtransactiontypeguid = financialtransactiontypeguid;
  }

  public Integer getNcommissioncalculationtype() {
    return ncommissioncalculationtype;
  }

  public void setNcommissioncalculationtype(Integer ncommissioncalculationtype) {
    this.ncommissioncalculationtype = ncommissioncalculationtype;
  }

  public Double getDproductcommission() {
    return dproductcommission;
  }

  public void setDproductcommission(Double dproductcommission) {
    this.dproductcommission = dproductcommission;
  }

  public Integer getNsaleagelimit() {
    return nsaleagelimit;
  }

  public void setNsaleagelimit(Integer nsaleagelimit) {
    this.nsaleagelimit = nsaleagelimit;
  }

  public Boolean getBincreasedrisk() {
    return bincreasedrisk;
  }

  public void setBincreasedrisk(Boolean bincreasedrisk) {
    this.bincreasedrisk = bincreasedrisk;
  }

  public Integer getNweighttolerance() {
    return nweighttolerance;
  }

  public void setNweighttolerance(Integer nweighttolerance) {
    this.nweighttolerance = nweighttolerance;
  }

  public Integer getNsecurityweight() {
    return nsecurityweight;
  }

  public void setNsecurityweight(Integer nsecurityweight) {
    this.nsecurityweight = nsecurityweight;
  }

  public Boolean getOrderingmandatory() {
    return orderingmandatory;
  }

  public void setOrderingmandatory(Boolean orderingmandatory) {
    this.orderingmandatory = orderingmandatory;
  }

  public Boolean getLocalorderingdisallowed() {
    return localorderingdisallowed;
  }

  public void setLocalorderingdisallowed(Boolean localorderingdisallowed) {
    this.localorderingdisallowed = localorderingdisallowed;
  }

	public Long getLopakref() {
		return lopakref;
	}

	public void setLopakref(Long lopakref) {
		this.lopakref = lopakref;
	}
	
	public String getVatsplittableproductindex() {
		return vatsplittableproductindex;
	}

	/**
	 * Sets only the index; vatsplittableproductid is left as it was.
	 */
	public void setVatsplittableproductindex(String vatsplittableproductIndex) {
		this.vatsplittableproductindex = vatsplittableproductIndex;
	}
	

	public Double getVatsplittablevaluepercentage() {
		return vatsplittablevaluepercentage;
	}

	public void setVatsplittablevaluepercentage(Double vatsplittableValuePercentage) {
		this.vatsplittablevaluepercentage = vatsplittableValuePercentage;
	}

	public Long getVatsplittableproductid() {
		return vatsplittableproductid;
	}

	public void setVatsplittableproductid(Long vatsplittableproductid) {
		this.vatsplittableproductid = vatsplittableproductid;
	}

	public Integer getOnsitevatrateid() {
		return onsitevatrateid;
	}

	public void setOnsitevatrateid(Integer onsitevatrateid) {
		this.onsitevatrateid = onsitevatrateid;
	}
	
	public Integer getProductcategory() {
		return productcategory;
	}

	public void setProductcategory(Integer productCategory) {
		this.productcategory = productCategory;
	}

	public Integer getManufacturerwarranty() {
		return manufacturerwarranty;
	}

	public void setManufacturerwarranty(Integer manufacturerwarranty) {
		this.manufacturerwarranty = manufacturerwarranty;
	}

	public Integer getMaximalorderquantity() {
		return maximalorderquantity;
	}

	public void setMaximalorderquantity(Integer maximalOrderQuantity) {
		this.maximalorderquantity = maximalOrderQuantity;
	}

	public Boolean getAlternativepricesallowed() {
		return alternativepricesallowed;
	}

	public void setAlternativepricesallowed(Boolean alternativePricesAllowed) {
		this.alternativepricesallowed = alternativePricesAllowed;
	}

	public Integer getExcludedfromsetcompensation() {
		return excludedfromsetcompensation;
	}

	public void setExcludedfromsetcompensation(Integer excludedFromSetCompensation) {
		this.excludedfromsetcompensation = excludedFromSetCompensation;
	}

	public Long getSuccessorid() {
		return successorid;
	}

	/**
	 * Sets only the id; successorindex is not updated to match.
	 */
	public void setSuccessorid(Long successorid) {
		this.successorid = successorid;
	}

	public String getSuccessorindex() {
		return successorindex;
	}

	public void setSuccessorindex(String successorindex) {
		this.successorindex = successorindex;
	}

	public Double getMinstockinsaleunit() {
		return minstockinsaleunit;
	}

	public void setMinstockinsaleunit(Double minStockInSaleUnit) {
		this.minstockinsaleunit = minStockInSaleUnit;
	}

	public Integer getComplementtominsaleustock() {
		return complementtominsaleustock;
	}

	public void setComplementtominsaleustock(Integer complementToMinSaleUStock) {
		this.complementtominsaleustock = complementToMinSaleUStock;
	}

	public Boolean getHasnewproductclassattributes() {
		return hasnewproductclassattributes;
	}

	public void setHasnewproductclassattributes(Boolean hasNewProductClassAttributes) {
		this.hasnewproductclassattributes = hasNewProductClassAttributes;
	}

	public Boolean getStockmanagement() {
		return stockmanagement;
	}

	public void setStockmanagement(Boolean stockmanagement) {
		this.stockmanagement = stockmanagement;
	}

	public Boolean getQuantityrequired() {
		return quantityrequired;
	}

	public void setQuantityrequired(Boolean quantityRequired) {
		this.quantityrequired = quantityRequired;
	}

	public String getClassification_code() {
		return classification_code;
	}

	public void setClassification_code(String classification_code) {
		this.classification_code = classification_code;
	}

	public Boolean getExporttoperspectiv() {
		return exporttoperspectiv;
	}

	public void setExporttoperspectiv(Boolean exportToPerspectiv) {
		this.exporttoperspectiv = exportToPerspectiv;
	}

  public Long getClassification_id() {
    return classification_id;
  }

  /**
   * Sets only classification_id; classification_code keeps its previous value.
   */
  public void setClassification_id(Long classification_id) {
    this.classification_id = classification_id;
  }

	public List<Hierarchy_level> getHierarchy_levels() {
		return hierarchy_levels;
	}

	/**
	 * Stored by reference like the other list setters, so clear() empties the caller's list and a
	 * null list makes clear() throw.
	 */
	public void setHierarchy_levels(List<Hierarchy_level> hierarchy_levels) {
		this.hierarchy_levels = hierarchy_levels;
	}

  public Boolean getSplit_payment_enabled() {
    return split_payment_enabled;
  }

  /**
   * Stores the Boolean as given; null is accepted and is also what clear() sets.
   */
  public void setSplit_payment_enabled(Boolean splitpaymentenabled) {
    this.split_payment_enabled = splitpaymentenabled;
  }

	public Boolean  getOnly_for_automatic_sale() {
		return only_for_automatic_sale;
	}

	/**
	 * Plain Boolean storage; null is kept, so callers must treat null separately from false.
	 */
	public void setOnly_for_automatic_sale(Boolean only_for_automatic_sale) {
		this.only_for_automatic_sale = only_for_automatic_sale;
	}

	public Integer getLinked_product_quantity() {
		return linked_product_quantity;
	}

	/**
	 * The linked-product Integer values are stored without range checks; clear() resets all four
	 * at the very end of the reset.
	 */
	public void setLinked_product_quantity(Integer linked_product_quantity) {
		this.linked_product_quantity = linked_product_quantity;
	}

	public Integer getVar_qnty_linked_prod_handling() {
		return var_qnty_linked_prod_handling;
	}

	public void setVar_qnty_linked_prod_handling(Integer var_qnty_linked_prod_handling) {
		this.var_qnty_linked_prod_handling = var_qnty_linked_prod_handling;
	}
	public Integer getLinked_product_cancellation() {
		return linked_product_cancellation;
	}

	public void setLinked_product_cancellation(Integer linked_product_cancellation) {
		this.linked_product_cancellation = linked_product_cancellation;
	}
}
