/*
 * Generates documents of group 9 for the stock-managed positions of the document being committed,
 * one document per run of positions that share a parent document. onStart builds the choosers.
 * onEnd filters the resultant positions, groups them by parent reference and closes each finished
 * document into docCreators. onPosted writes the source document's number into every generated
 * header and, if commit is set, commits each one. Prices, VAT and link headers come from the flags
 * and lookup strings set through the setters before onEnd.
 */
package pl.peltero.business.document.commit.actions.document;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitter;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.business.document.commit.filters.AbstractPositionsFilter;
import pl.peltero.business.document.commit.filters.IAbstractPositionsFilter;
import pl.peltero.business.document.commit.filters.ValidStockPositionsFilter;
import pl.peltero.business.document.commit.misc.AbstractPositionChooser;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.business.document.commit.misc.ReferenceDocumentVerifier;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.business.towar.VatRate;
import pl.peltero.business.towar.VatRates;
import pl.peltero.tools.Assert;
import pl.peltero.tools.Tools;

/**
 * <p>
 * Akcja generująca automatycznie dokumenty (grupa 9) dla magazynowych pozycji dokumentu,
 * osobny dokument dla każdego dokumentu nadrzędnego pozycji.
 * </p>
 */
public final class CreateWz implements IOnStart, IOnEnd, IOnPosted {

  private DocumentCommitContext context;

  @Override
  public void onStart(DocumentCommitContext context, ICachedDataset cache) {
    this.context = context;
    abstractPositionChooser = new AbstractPositionChooser(cache.getAbstractPositionCache());
    documentHeaderChooser = new DocumentHeaderChooser(cache.getDocumentHeaderCache());
  }

  @Override
  public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
    // generate defaults to false, so nothing is produced unless setGenerate(true) was called.
    if (!generate) {
      return;
    }
    
    // Filters derived from AbstractPositionsFilter need the context and cache before filter() is
    // called.
    if (positionsFilter instanceof AbstractPositionsFilter) {
      ((AbstractPositionsFilter) positionsFilter).setContext(context);
      ((AbstractPositionsFilter) positionsFilter).setCache(cache);
    }
    
    // Positions for which a reference stock position already exists are dropped before the
    // configured filter sees the list.
    List<AbstractPosition> positions = positionsFilter.filter(
        cache.getResultantDocumentPositions().stream()
          .filter(p -> !ReferenceDocumentVerifier.checkReferenceStockPositionExists(context.getSession(), p.getRef()))
          .collect(Collectors.toList())
    );

    Long dokPzRef = null;
    for (AbstractPosition positionData: positions) {
      // Positions handed to this action must be read-only; the same assertion is repeated in
      // privateOnPosition.
      Assert.assertFalse(positionData.isWritable()); 
      if (positionData.isRemoved()) {
        continue;
      }
      // Only products with stock management get a position.
      if (!positionData.getProduct().getStockManagement()) {
        continue;
      }

      // A parent reference that differs from the previous kept position closes the current
      // document. For example, parents A, A, B give two documents (two positions, then one), while
      // A, B, A give three, because only adjacent positions are grouped.
      if (dokPzRef != null && !dokPzRef.equals(positionData.getParentRef()) && docCreator != null) {
        docCreator.create();
        
        docCreators.add(docCreator);
        docCreator = null;
      }

      // dokPzRef is updated only for positions that were kept, so skipped positions never split a
      // group.
      dokPzRef = positionData.getParentRef();

      privateOnPosition(context, cache, positionData);
    }

    // The last open document is closed after the loop, since no parent change follows it.
    if (docCreator != null) {
      docCreator.create();
      
      docCreators.add(docCreator);
    }
  }

  @Override
  public void onPosted(DocumentCommitContext context, ICachedDataset cache) {
    // The source document's number is assigned (AssignDocumentNumber) only after the documents
    // were made, so it is put into their reference number here.
    for (DocumentCreator documentCreator : docCreators) {
      documentCreator.getHeader().setNumerRefer(cache.getDocumentHeader().getNumer());
      cache.updateDocumentHeader(documentCreator.getHeader());
    }
    // Each generated document is committed separately with its own cloned config, so ignoring the
    // commit path affects only these nested commits.
    if (commit && docCreators.size() > 0) {
      for (DocumentCreator documentCreator : docCreators) {
        IDocumentCommitConfig config = (IDocumentCommitConfig) context.getConfig().clone();
        config.setCommitPathIgnored(Boolean.TRUE); 
        DocumentCommitter commiter = new DocumentCommitter(context.getSession(), context.getLogger(), context.getHistoryChangesLogger());
        commiter.commit(documentCreator.getHeader().getDokRef(), context.getUserRef(), context.getLocationRef(), context.getCommitTime(), config );
      }
    }
  }
  
  public void setGenerate(Boolean generate) {
    this.generate = generate;
  }

  public void setCommit(Boolean commit) {
    this.commit = commit;
  }

  public void setWzSubType(Integer pzSubType) {
    this.wzSubType = pzSubType;
  }

  public void setLookupByForFinans(String lookupByForFinans) {
    this.lookupByForFinans = lookupByForFinans;
  }

  public void setLookupByForMagaz(String lookupByForMagaz) {
    this.lookupByForMagaz = lookupByForMagaz;
  }

  public void setLookupByForSource(String lookupByForSource) {
    this.lookupByForSource = lookupByForSource;
  }

  public void setLookupByForFinansPos(String lookupByForFinansPos) {
    this.lookupByForFinansPos = lookupByForFinansPos;
  }

  public void setLookupByForMagazPos(String lookupByForMagazPos) {
    this.lookupByForMagazPos = lookupByForMagazPos;
  }

  public void setLookupByForSourcePos(String lookupByForSourcePos) {
    this.lookupByForSourcePos = lookupByForSourcePos;
  }

  public void setPositionsFilter(IAbstractPositionsFilter positionsFilter) {
    Assert.assertTrue(positionsFilter instanceof ValidStockPositionsFilter, "Filtr pozycji musi dziedziczyć z ValidStockPositionsFilter");
    this.positionsFilter = positionsFilter;
  }
  
  public void setLookupByForFinansRequiersFromPosBinding(Boolean lookupByForFinansRequiersFromPosBinding) {
    this.lookupByForFinansRequiersFromPosBinding = lookupByForFinansRequiersFromPosBinding;
  }
  
  public void setLookupByForMagazRequiersFromPosBinding(Boolean lookupByForMagazRequiersFromPosBinding) {
    this.lookupByForMagazRequiersFromPosBinding = lookupByForMagazRequiersFromPosBinding;
  }
  
  public void setLookupByForSourceRequiersFromPosBinding(Boolean lookupByForSourceRequiersFromPosBinding) {
    this.lookupByForSourceRequiersFromPosBinding = lookupByForSourceRequiersFromPosBinding;
  }
  
  public void setUseProductVatRate(Boolean useProductVatRate) {
    this.useProductVatRate = useProductVatRate;
  }
  
  public void setUseProductSellPrice(Boolean useProductSellPrice) {
    this.useProductSellPrice = useProductSellPrice;
  }
  
  public void setUseZeroPriceForNullPurchasePrice(Boolean setZeroPriceForNullPurchasePrice) {
    this.useZeroPriceForNullPurchasePrice = setZeroPriceForNullPurchasePrice;
  }

  private DocumentCreator createDocumentCreator(DocumentCommitContext context, ICachedDataset cache) {
    docCreator = new DocumentCreator(context, cache);

    DocumentHeader header = cache.getDocumentHeader();
    DocumentHeader h = cache.getDocumentHeaderCache().newDocumentHeader();
    // The type is group 9 with the subtype from setWzSubType.
    h.setType(new DocumentType(9, wzSubType));
    h.setFirmaRef(header.getFirmaRef());
    // The reference date is the source document's date, while the document date is the commit
    // date.
    h.setDataRefer(header.getDataDok());
    h.setDataDok(context.getCommitDate());
    h.setAccountingPeriod(header.getAccountingPeriod());
    h.setReceiveDate(header.getReceiveDate());
    // The gross-pricing setting is copied from the source header.
    h.setDokBrutto(header.getDokBrutto());

    // These chosen headers can be replaced in privateOnPosition by the parent header of the first
    // position when the matching binding flag is set.
    h.setFinansHeader(documentHeaderChooser.choose(header, lookupByForFinans));
    h.setMagazHeader(documentHeaderChooser.choose(header, lookupByForMagaz));
    h.setSourceHeader(documentHeaderChooser.choose(header, lookupByForSource));
    
    docCreator.createHeader(h);

    return docCreator;
  }

  private void privateOnPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition positionData) {
    Assert.assertFalse(positionData.isWritable());
    
    Product product = cache.getProduct(positionData.getTowarRef());

    AbstractPosition p = cache.getAbstractPositionCache().newAbstractPosition(AbstractPositionType.DokPoz);
    // The filled source position, not positionData, serves as source position and as input to the
    // magaz and source choosers; the finance chooser starts from this document's position of the
    // product whose quantity is lowered.
    AbstractPosition position = cache.getAbstractPositionCache().getFilledAbstractPosition(positionData.getPositionType(), positionData.getRef());
    
    p.setProduct(product);
    // The VAT comes from the position unless useProductVatRate is set, in which case the product's
    // rate is used.
    p.setVat(convertVatRateIfNeeded(positionData, product).toInt());
    p.setZmianaStanu(-1);
    // Quantities are negated. A source position with ilosc 5, poprIlosc 5 and maxIlosc 5 gives -5
    // for each, with a stock change of -1.
    p.setIlosc(- positionData.getIlosc());
    p.setPoprIlosc(- positionData.getPoprIlosc());
    p.setMaxIlosc(-positionData.getMaxIlosc());
    p.setIloscPozostala(- positionData.getIlosc());
    // With the flag set, a missing purchase price becomes 0; otherwise the price, null included,
    // is copied as it is.
    if(useZeroPriceForNullPurchasePrice && positionData.getCenaZak() == null) {
      p.setCenaZak(0d);    
    }else {
      p.setCenaZak(positionData.getCenaZak());  
    }
        
    p.setCenaPrzedRab(positionData.getCenaPrzedRab());
    p.setSourcePosition(position);
    // This value is replaced below by the choice that useProductSellPrice makes.
    p.setCenaDet(product.getCenaSprzed());
    p.setJmSprz(positionData.getJmSprz());
    p.setCenaZakBrutto(calculateGrossPurchasePriceIfNeeded(positionData, product));
    // useProductSellPrice defaults to true, so the product's sell price wins unless it is turned
    // off.
    if(useProductSellPrice) {
      p.setCenaDet(product.getCenaSprzed());
    } else {
      p.setCenaDet(positionData.getCenaDet());
    }
    
    // findFirst().get() needs a resultant position of the same product with a negative quantity;
    // without one, it throws NoSuchElementException.
    p.setFinansPosition(abstractPositionChooser.choose(cache.getResultantDocumentPositions().stream()
        .filter(r -> r.getTowarRef().equals(positionData.getTowarRef()) && r.getIlosc() < 0).findFirst().get(), lookupByForFinansPos));
    p.setMagazPosition(abstractPositionChooser.choose(position, lookupByForMagazPos));
    p.setSourcePosition(abstractPositionChooser.choose(position, lookupByForSourcePos));
    
    p.setZamowPozRef(positionData.getZamowPozRef());

    // Because a new creator starts at each parent change, the parent header read here is the
    // parent of every position that goes into this document.
    if (docCreator == null) {
      docCreator = createDocumentCreator(context, cache);
      
      DocumentHeader parentPosHeader = cache.getDocumentHeaderCache().getFilledDocumentHeader(positionData.getParentRef());
      
      // When a binding flag is set, the parent header replaces the header that the lookup string
      // chose.
      if(lookupByForMagazRequiersFromPosBinding) {
        docCreator.getHeader().setMagazHeader(parentPosHeader);
      }
      
      if(lookupByForFinansRequiersFromPosBinding) {
        docCreator.getHeader().setFinansHeader(parentPosHeader);
      }
      
      if(lookupByForSourceRequiersFromPosBinding) {
        docCreator.getHeader().setSourceHeader(parentPosHeader);
      }
      
    }
    
    docCreator.createPosition(p);
  }

  private VatRate convertVatRateIfNeeded(AbstractPosition positionData, Product product) {
    // The position's VAT is looked up first and replaced by the product's rate only when
    // useProductVatRate is set.
    VatRate result = VatRates.getInstance().get(positionData.getVat().intValue());
    if(useProductVatRate) {
      result = VatRates.getInstance().get(product.getVat());
    }
    return result;
  }
  
  private Double calculateGrossPurchasePriceIfNeeded(AbstractPosition positionData, Product product) {
    // Without useProductVatRate, the position's gross purchase price is kept as it is.
    Double result = positionData.getCenaZakBrutto();
    if(useProductVatRate) {
      VatRate vatRate = VatRates.getInstance().get(product.getVat());
      // The gross price is the net purchase price times one plus the rate value, rounded to 4
      // decimals. If doubleValue() gave 0.23, a cenaZak of 10.0 would give 12.3.
      result = Tools.round((positionData.getCenaZak() * (1 + vatRate.doubleValue())), 4);
    }
    return result;
  }
  
  private Boolean generate = Boolean.FALSE;
  private Boolean commit = Boolean.FALSE;
  private DocumentCreator docCreator;
  private Integer wzSubType;
  private DocumentHeaderChooser documentHeaderChooser;
  private String lookupByForFinans;
  private String lookupByForMagaz;
  private String lookupByForSource;
  private AbstractPositionChooser abstractPositionChooser;
  private String lookupByForFinansPos;
  private String lookupByForMagazPos;
  private String lookupByForSourcePos;
  /**
   * The default filter is a ValidStockPositionsFilter, and setPositionsFilter accepts only that
   * class or its subclasses.
   */
  private IAbstractPositionsFilter positionsFilter = new ValidStockPositionsFilter();
  private Boolean lookupByForMagazRequiersFromPosBinding = Boolean.FALSE;
  private Boolean lookupByForFinansRequiersFromPosBinding = Boolean.FALSE;
  private Boolean lookupByForSourceRequiersFromPosBinding = Boolean.FALSE;
  private Boolean useProductVatRate = Boolean.FALSE;
  private Boolean useProductSellPrice = Boolean.TRUE;
  private Boolean useZeroPriceForNullPurchasePrice = Boolean.FALSE;
  /**
   * docCreators holds the finished documents in creation order; onPosted numbers and commits them
   * in that order.
   */
  private final List<DocumentCreator> docCreators = new LinkedList<>();

}
