/*
 * Represents one position of a document under commit, typed DokPoz or Obr, as a mutable entity
 * whose boxed fields stay null until set and whose setters mostly store the value and then call
 * setModified. Positions reference each other through magazPosition with its reverseMagazPosition
 * back-link, and through finansPosition and sourcePosition. The link setters assert that both ends
 * agree on isWritable, and the stock links also compare the towarRef taken from the product. The
 * constructors are package-private and are exposed by BasicAbstractPositionCreator, while
 * BasicAbstractPositionCloner reaches cloneEntity, which copies a position without its ref and
 * with its own info collection. The nested Key gives value equality on type and ref, and the
 * extra-info collection is readable only for DokPoz positions.
 */
package pl.peltero.business.document.commit.entities;

import java.util.Objects;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;

public final class AbstractPosition extends Entity {
   /**
    * Final and set by both constructors; getPositionInfoCollection checks it before handing out
    * the info collection.
    */
   private final AbstractPositionType positionType;
   /**
    * Null until given; setRef refuses zero, and cloneEntity clears it on the copy.
    */
   private Long ref;
   private Product product;
   private Integer zmianaStanu; 
   private Double ilosc;
   private Double poprIlosc;
   private Double iloscPozostala;
   private Long parentRef;

   /**
    * Paired with reverseMagazPosition: setMagazPosition stores the partner here and points the
    * partner's reverseMagazPosition back at this position.
    */
   private AbstractPosition magazPosition;
   private AbstractPosition reverseMagazPosition;
   private AbstractPosition finansPosition;
   private AbstractPosition sourcePosition;

   private Double cenaZak;
   private Double poprCenaZak;
   private Double finalPoprCenaZak;
   private Double finalPoprCenaZakBrutto;   
   private Double cenaZakBrutto;
   private Double poprCenaZakBrutto;   
   private Double cenaDet;
   private Double poprCenaDet;
   private Integer vat;
   private Integer poprVat;
   private Double cenaPrzedRab;
   private Double cenaZakWaluta;
   private Long promoRef;
   private Double wartRabat;
   private Long nrWydania;
   private Integer lp;
   private Integer originalLp;
   private Double maxIlosc;
   private Double stanPo;
   private Double zwroty;
   private Integer brutto;
   private Integer jmSprz;
   private Integer statusPrzetwPoz;
   private Integer statusKolekt;
   private Double czasKsiegPoz;
   private Long zamowPozRef;
   private Double stanPoNaDostawie;
   private Long referenceNumber;
   private Long paragRef;
   private Integer paragPozLp;
   private Double purchaseUnitCapacity;
   private Double correctedDiscount;

   /**
    * Created at construction, so an untouched position already has an empty collection to fill.
    */
   private AbstractPositionInfoCollection positionInfoCollection = new AbstractPositionInfoCollection();

   /* package */ AbstractPosition cloneEntity() throws CloneNotSupportedException
   {
      // Starts from clone() and then changes two fields, so the copy has no ref and does not share
      // this position's info map.
      AbstractPosition o = (AbstractPosition)clone();
      // The copy begins with no ref of its own; setRef can assign one later.
      o.ref = null;
      // The collection's clone builds a new map of cloned entries, so infos added to the copy do
      // not show up on this position.
      o.positionInfoCollection = positionInfoCollection.clone();
      return o;
   }  

   /* package */ AbstractPosition(AbstractPositionType positionType)
   {
      // Leaves ref null, so the position has no ref until setRef is called.
      this.positionType = positionType;
   }
  
   /* package */ AbstractPosition(AbstractPositionType positionType, Long ref)
   {
      // Stores the ref without the zero check that setRef applies.
      this.positionType = positionType;
      this.ref = ref;
   }
  
   public void setIlosc(Double ilosc) {
      this.ilosc = ilosc;
      setModified();
   }

   /**
    * Reads through the product and returns null when no product is set; the stock-link checks
    * compare this value with Objects.equals.
    */
   public Long getTowarRef() {
      if (getProduct() == null)
         return null;
      else
         return getProduct().getTowarRef();
   }

   /**
    * The product's towarRef must be non-null; a null product fails earlier with
    * NullPointerException on the getTowarRef call.
    */
   public void setProduct(Product product) {
      Assert.assertNotNull(product.getTowarRef());
      this.product = product;
      setModified();
   }

   /**
    * Null is accepted and zero is refused: setRef(null) and setRef(15L) pass, while setRef(0L)
    * fails the assertion.
    */
   public void setRef(Long ref) {
      Assert.assertFalse((ref != null) && (ref.longValue() == 0),
         "Zerowy ref AbstractPosition.");
      this.ref = ref;
      setModified();
   }

   public void setIloscPozostala(Double iloscPozostala) {
      this.iloscPozostala = iloscPozostala;
      setModified();
   }

   public void setParentRef(Long parentRef) {
      this.parentRef = parentRef;
      setModified();
   }

   /**
    * Links this position to a stock partner and sets the partner's back-link; passing null clears
    * only this side's field.
    */
   public void setMagazPosition(AbstractPosition magazPosition)
   {
      if (magazPosition == null) {
         this.magazPosition = magazPosition;
         setModified();
      } else {
         // Both ends must agree on isWritable.
         Assert.assertTrue(isWritable() == magazPosition.isWritable());
         // Product refs must match, or the partner may have none: with this towarRef 5, a partner
         // with 5 or null passes, and one with 7 fails.
         Assert.assertTrue(Objects.equals(getTowarRef(), magazPosition.getTowarRef()) || (magazPosition.getTowarRef() == null),
            "Próba powiązania magazynowego z pozycją dotyczącą innego towaru.");
         // The back-link below is written to the partner's field directly because
         // setReverseMagazPosition demands an equal towarRef and would reject a partner with a
         // null towarRef, which the check above allows.
         this.magazPosition = magazPosition;
         setModified();
         // the linked position points back to this one
         magazPosition.reverseMagazPosition = this;
      }
   }

   public void setReverseMagazPosition(AbstractPosition reverseMagazPosition)
   {
      // Stricter than setMagazPosition: a non-null partner must have exactly the same towarRef, so
      // null matches only null.
      Assert.assertTrue((reverseMagazPosition == null) ||
        Objects.equals(getTowarRef(), reverseMagazPosition.getTowarRef()));
      // The writable check needs a partner, so it runs only for a non-null one.
      if (reverseMagazPosition != null) {
         Assert.assertTrue(isWritable() == reverseMagazPosition.isWritable());
      }
      this.reverseMagazPosition = reverseMagazPosition;
      setModified();
   }

   public void setZmianaStanu(Integer zmianaStanu) {
      this.zmianaStanu = zmianaStanu;
      setModified();
   }

   public void setBrutto(Integer brutto) {
      this.brutto = brutto;
      setModified();
   }

   public void setPoprVat(Integer poprVat) {
      this.poprVat = poprVat;
      setModified();
  }
   public void setVat(Integer vat) {
      this.vat = vat;
      setModified();
   }

   public void setCenaDet(Double cenaDet) {
      this.cenaDet = cenaDet;
      setModified();
   }

   public void setCenaZak(Double cenaZak) {
      this.cenaZak = cenaZak;
      setModified();
   }

   public void setCenaZakBrutto(Double cenaZakBrutto) {
      this.cenaZakBrutto = cenaZakBrutto;
      setModified();
   }

   public void setCzasKsiegPoz(Double czasKsiegPoz) {
      this.czasKsiegPoz = czasKsiegPoz;
      setModified();
   }

   /**
    * Only isWritable agreement is asserted; product refs are not compared and no back-link is set
    * on the partner.
    */
   public void setFinansPosition(AbstractPosition finansPosition)
   {
      if (finansPosition != null) {
         Assert.assertTrue(isWritable() == finansPosition.isWritable());
      }
      this.finansPosition = finansPosition;
      setModified();
   }

   /**
    * Same rule as setFinansPosition: a non-null partner must agree on isWritable, and nothing else
    * is checked.
    */
   public void setSourcePosition(AbstractPosition sourcePosition)
   {
      if (sourcePosition != null) {
         Assert.assertTrue(isWritable() == sourcePosition.isWritable());
      }
      this.sourcePosition = sourcePosition;
      setModified();
   }

   public void setJmSprz(Integer jmSprz) {
      this.jmSprz = jmSprz;
      setModified();
   }

   public void setLp(Integer lp) {
      this.lp = lp;
      setModified();
   }

   /**
    * The argument, named lp, is stored in originalLp; the lp field is left as it was.
    */
   public void setOriginalLp(Integer lp) {
      this.originalLp = lp;
      setModified();
   }

   public void setMaxIlosc(Double maxIlosc) {
      this.maxIlosc = maxIlosc;
      setModified();
   }

   public void setNrWydania(Long nrWydania) {
      this.nrWydania = nrWydania;
      setModified();
   }

   public void setPoprCenaDet(Double poprCenaDet) {
      this.poprCenaDet = poprCenaDet;
      setModified();
   }

   public void setPoprCenaZak(Double poprCenaZak) {
      this.poprCenaZak = poprCenaZak;
      setModified();
   }

   public void setFinalPoprCenaZak(Double finalPoprCenaZak) {
      this.finalPoprCenaZak = finalPoprCenaZak;
   }

   public void setFinalPoprCenaZakBrutto(Double finalPoprCenaZakBrutto) {
      this.finalPoprCenaZakBrutto = finalPoprCenaZakBrutto;
   }   
   
   public void setPoprCenaZakBrutto(Double poprCenaZakBrutto) {
      this.poprCenaZakBrutto = poprCenaZakBrutto;   
      setModified();
   }

   public void setPoprIlosc(Double poprIlosc) {
      this.poprIlosc = poprIlosc;
      setModified();
   }

   public void setPromoRef(Long promoRef) {
      this.promoRef = promoRef;
      setModified();
   }

   public void setStanPo(Double stanPo) {
      this.stanPo = stanPo;
      setModified();
   }

   public void setStatusPrzetwPoz(Integer statusPrzetwPoz) {
      this.statusPrzetwPoz = statusPrzetwPoz;
      setModified();
   }

   public void setStatusKolekt(Integer statusKolekt) {
      this.statusKolekt = statusKolekt;
      setModified();
   }

   public void setWartRabat(Double wartRabat) {
      this.wartRabat = wartRabat;
      setModified();
   }

   public void setZamowPozRef(Long zamowPozRef) {
      this.zamowPozRef = zamowPozRef;
      setModified();
   }

   public void setZwroty(Double zwroty) {
      this.zwroty = zwroty;
      setModified();
   }

   public void setCenaPrzedRab(Double cenaPrzedRab) {
      this.cenaPrzedRab = cenaPrzedRab;
      setModified();
   }

   public void setCenaZakWaluta(Double cenaZakWaluta) {
      this.cenaZakWaluta = cenaZakWaluta;
      setModified();
   }

   public void setParagPozLp(Integer paragPozLp) {
      this.paragPozLp = paragPozLp;
      setModified();
   }

   public void setParagRef(Long paragRef) {
      this.paragRef = paragRef;
      setModified();
   }
   
   public void setStanPoNaDostawie(Double stanPoNaDostawie) {
      this.stanPoNaDostawie = stanPoNaDostawie;
      setModified();
   }
   
   public void setReferenceNumber(Long referenceNumber) {
      this.referenceNumber = referenceNumber;
	  setModified();
   }
   
   public void setPurchaseUnitCapacity(Double purchaseUnitCapacity) {
      this.purchaseUnitCapacity = purchaseUnitCapacity;
      setModified();
    }

    public void setCorrectedDiscount(Double correctedDiscount) {
        this.correctedDiscount = correctedDiscount;
        setModified();
    }

   /**
    * Value key of a position type and ref; both fields must be non-null, since equals and hashCode
    * call methods on them.
    */
   public static class Key {
      public final AbstractPositionType type;
      public final Long ref;

      public Key(AbstractPositionType type, Long ref)
      {
         this.type = type;
         this.ref = ref;
      }

      @Override
      public boolean equals(Object o)
      {
         if (o instanceof Key) {
            Key key = (Key)o;
            // Equal only when both ref and type match; any object that is not a Key compares
            // unequal.
            return key.ref.equals(ref) && key.type.equals(type);
         } else {
           return false;
         }
      }

      @Override
      public int hashCode() {
         // XOR of the two hashes, so keys that are equal by type and ref also hash alike.
         return type.hashCode() ^ ref.hashCode();
      }
   }

   public AbstractPositionInfoCollection getPositionInfoCollection()
   {
      // Only DokPoz positions expose the collection; on an Obr position this throws
      // DocumentCommitCriticalError instead of returning it.
      if (this.getPositionType() != AbstractPositionType.DokPoz) {
         throw new DocumentCommitCriticalError(Messages.tr("Dodatkowe informacje pozycji są dostępne tylko dla pozycji dokumentu."));
      }
      return positionInfoCollection;
   }

   /**
    * Unlike the getter, applies no type check and stores the given collection as it is, null
    * included.
    */
   public void setPositionInfoCollection(AbstractPositionInfoCollection col)
   {
      this.positionInfoCollection = col;
      setModified();
   }

   public AbstractPositionType getPositionType()
   {
      return positionType;
   }

   public Long getRef()
   {
      return ref;
   }

   public Product getProduct()
   {
      return product;
   }

   public Integer getZmianaStanu()
   {
      return zmianaStanu;
   }

   public Double getIlosc()
   {
      return ilosc;
   }

   public Double getPoprIlosc()
   {
      return poprIlosc;
   }

   public Double getIloscPozostala()
   {
      return iloscPozostala;
   }

   public Long getParentRef()
   {
      return parentRef;
   }

   public AbstractPosition getMagazPosition()
   {
      return magazPosition;
   }

   public AbstractPosition getReverseMagazPosition()
   {
      return reverseMagazPosition;
   }

   public AbstractPosition getFinansPosition()
   {
      return finansPosition;
   }

   public AbstractPosition getSourcePosition()
   {
      return sourcePosition;
   }

   public Double getCenaZak()
   {
      return cenaZak;
   }

   public Double getPoprCenaZak()
   {
      return poprCenaZak;
   }

   public Double getFinalPoprCenaZak()
   {
      return finalPoprCenaZak;
   }

   public Double getFinalPoprCenaZakBrutto()
   {
      return finalPoprCenaZakBrutto;
   }

   public Double getCenaZakBrutto()
   {
      return cenaZakBrutto;
   }

   public Double getPoprCenaZakBrutto()
   {
      return poprCenaZakBrutto;
   }

   public Double getCenaDet()
   {
      return cenaDet;
   }

   public Double getPoprCenaDet()
   {
      return poprCenaDet;
   }

   public Integer getVat()
   {
      return vat;
   }

   public Integer getPoprVat()
   {
      return poprVat;
   }

   public Double getCenaPrzedRab()
   {
      return cenaPrzedRab;
   }

   public Double getCenaZakWaluta()
   {
      return cenaZakWaluta;
   }

   public Long getPromoRef()
   {
      return promoRef;
   }

   public Double getWartRabat()
   {
      return wartRabat;
   }

   public Long getNrWydania()
   {
      return nrWydania;
   }

   public Integer getLp()
   {
      return lp;
   }

   public Integer getOriginalLp()
   {
      return originalLp;
   }

   public Double getMaxIlosc()
   {
      return maxIlosc;
   }

   public Double getStanPo()
   {
      return stanPo;
   }

   public Double getZwroty()
   {
      return zwroty;
   }

   public Integer getBrutto()
   {
      return brutto;
   }

   public Integer getJmSprz()
   {
      return jmSprz;
   }

   public Integer getStatusPrzetwPoz()
   {
      return statusPrzetwPoz;
   }

   public Integer getStatusKolekt()
   {
      return statusKolekt;
   }

   public Double getCzasKsiegPoz()
   {
      return czasKsiegPoz;
   }

   public Long getZamowPozRef()
   {
      return zamowPozRef;
   }

   public Double getStanPoNaDostawie()
   {
      return stanPoNaDostawie;
   }
   
   public Long getReferenceNumber() {
      return referenceNumber;
   }
   
   public Long getParagRef() {
      return paragRef;
   }

   public Integer getParagPozLp() { 
      return paragPozLp;
   }

   public Double getPurchaseUnitCapacity() {
      return purchaseUnitCapacity;
   }

   public Double getCorrectedDiscount() { return correctedDiscount; }

}
