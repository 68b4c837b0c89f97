/*
 * Adds a return document for packaging to a document being committed, built from the products that
 * carry packaging of type OPAKOWANIE or NOSNIK. The three hooks share state: onStart builds the
 * choosers, onEnd adds one position per qualifying line to a single document created on first
 * need, and onPosted can commit that document. The lookup strings and flags come in through the
 * setters. If no line qualifies, no document is made and onPosted does nothing.
 */
package pl.peltero.business.document.commit.actions.document;

import java.util.EnumSet;

import pl.peltero.business.document.DocumentTypes;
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
import pl.peltero.business.document.commit.misc.AbstractPositionChooser;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.business.towar.TowarType;
import pl.peltero.business.towar.VatRates;

public final class CreateWok implements IOnEnd, IOnPosted, IOnStart {
  
  @Override
  public void onStart(DocumentCommitContext context, ICachedDataset cache) {
    // Both choosers read the commit's caches, and privateOnPosition and createDocumentCreator use
    // them, so onStart must run before onEnd.
    abstractPositionChooser = new AbstractPositionChooser(cache.getAbstractPositionCache());
    documentHeaderChooser = new DocumentHeaderChooser(cache.getDocumentHeaderCache());
  }

  @Override
  public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
    // checkCondition has no default, so setCheckCondition must be called before onEnd; when it is
    // false, no return document is generated.
    if (checkCondition) {
      for (AbstractPosition position : cache.getResultantDocumentPositions()) {
        // Removed positions get no package line.
        if (!position.isRemoved()) {
          privateOnPosition(context, cache, position);
        }
      }
      // docCreator is still null here when no position had qualifying packaging, and then no
      // document is created.
      if (docCreator != null) {
        docCreator.create();
      }
    }
  }

  @Override
  public void onPosted(DocumentCommitContext context, ICachedDataset cache) {
    if (commit && docCreator != null) {
      // The config is cloned so that ignoring the commit path applies only to this nested commit
      // of the generated document.
      IDocumentCommitConfig config = (IDocumentCommitConfig) context.getConfig().clone();
      config.setCommitPathIgnored(Boolean.TRUE); 
      DocumentCommitter commiter = new DocumentCommitter(context.getSession(), context.getLogger(), context.getHistoryChangesLogger());
      // The new document is committed by its own header reference, with the user, location and
      // commit time of the original commit.
      commiter.commit(docCreator.getHeader().getDokRef(), context.getUserRef(), context.getLocationRef(), context.getCommitTime(), config );
    }
  }

  private void privateOnPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position) {
    
    Product product = cache.getProduct(position.getTowarRef());
    // A product with no packaging reference adds nothing.
    if (product.getOpakRef() == null) {
      return;
    }
    Product opak = cache.getProduct(product.getOpakRef());
    final TowarType packageType = TowarType.getTowarType(opak.getTyp());
    // Only packaging products of type OPAKOWANIE or NOSNIK produce a return line; any other type
    // is skipped.
    if (!EnumSet.of(TowarType.OPAKOWANIE, TowarType.NOSNIK).contains(packageType)) {
      return;
    }

    AbstractPosition p = cache.getAbstractPositionCache().newAbstractPosition(AbstractPositionType.DokPoz);        
    p.setProduct(opak);
    p.setVat(opak.getVat());
    p.setCenaDet(opak.getCenaSprzed());
    // The stock change is -1 while the quantities are copied unchanged from the source line.
    p.setZmianaStanu(- 1);
    p.setIlosc(position.getIlosc());
    p.setPoprIlosc(position.getPoprIlosc());
    p.setIloscPozostala(position.getIlosc());
    p.setSourcePosition(position);
    p.setMaxIlosc(position.getMaxIlosc());

    // The package's sell price is treated as gross, and the purchase price is its net value
    // rounded to 4 decimals, using the package's own VAT rate.
    Double purchasePrice = VatRates.getInstance().get(opak.getVat()).getNetFromGross(opak.getCenaSprzed(), 4);
    p.setCenaZak(purchasePrice);
      
    p.setFinansPosition(abstractPositionChooser.choose(position, lookupByForFinansPos));
    p.setMagazPosition(abstractPositionChooser.choose(position, lookupByForMagazPos));
    // The chosen position replaces the plain source position set above.
    p.setSourcePosition(abstractPositionChooser.choose(position, lookupByForSourcePos));
    
    // The document is created lazily, so all package lines of this commit go into one document.
    if (docCreator == null) {
      docCreator = createDocumentCreator(context, cache);
    }
    
    docCreator.createPosition(p);
  }

  private DocumentCreator createDocumentCreator(DocumentCommitContext context, ICachedDataset cache) {
    docCreator = new DocumentCreator(context, cache);

    DocumentHeader header = cache.getDocumentHeader();
    DocumentHeader h = cache.getDocumentHeaderCache().newDocumentHeader();    
    // The header takes the package-return type and copies the company, reference, dates, period
    // and payment from the source header.
    h.setType(DocumentTypes.PackageReturn.docType());
    h.setFirmaRef(header.getFirmaRef());
    h.setSourceHeader(header);
    h.setDataRefer(header.getDataRefer());
    h.setNumerRefer(header.getNumerRefer());
    h.setDataDok(header.getDataDok());
    h.setAccountingPeriod(header.getAccountingPeriod());
    h.setReceiveDate(header.getReceiveDate());
    h.setFinansHeader(documentHeaderChooser.choose(header, lookupByForFinans));
    h.setMagazHeader(documentHeaderChooser.choose(header, lookupByForMagaz));
    // The chosen header replaces the source header set above.
    h.setSourceHeader(documentHeaderChooser.choose(header, lookupByForSource));
    h.setPlatnoscRef(header.getPlatnoscRef());  
    
    docCreator.createHeader(h);

    return docCreator;
  }
  
  public void setCommit(Boolean commit) {
    this.commit = commit;
  }
  
  public void setCheckCondition(Boolean checkCondition) {
    this.checkCondition = checkCondition;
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

  /**
   * commit defaults to false, so the generated document is only committed when setCommit(true) is
   * called.
   */
  private Boolean commit = Boolean.FALSE;
  /**
   * docCreator holds the single generated document between onEnd and onPosted.
   */
  private DocumentCreator docCreator;
  private Boolean checkCondition;
  private DocumentHeaderChooser documentHeaderChooser;
  private String lookupByForFinans;
  private String lookupByForMagaz;
  private String lookupByForSource;
  private AbstractPositionChooser abstractPositionChooser;
  private String lookupByForFinansPos;
  private String lookupByForMagazPos;
  private String lookupByForSourcePos;

}
