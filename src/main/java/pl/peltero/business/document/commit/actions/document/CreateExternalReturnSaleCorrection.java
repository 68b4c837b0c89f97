/*
 * Builds correction documents for the source documents that SaleInvoiceCorrectionWZPosLookup finds
 * for the committed document's positions, one correction per source document, and can commit them
 * afterwards. onStart creates the lookup and empties the per-source creator map. When generate is
 * set, onEnd spreads the quantity of each non-removed, stock-managed position over its matched
 * source positions and files each changed position under the creator for its source document, then
 * creates every collected document. When commit is set, onPosted commits each one. The creator map
 * carries state from onEnd to onPosted, so the hooks must run in the order start, end, posted.
 */
package pl.peltero.business.document.commit.actions.document;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.peltero.business.document.DocumentType;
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
import pl.peltero.business.document.commit.misc.AbstractPositionStatus;
import pl.peltero.business.document.commit.misc.SaleInvoiceCorrectionWZPosLookup;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.tools.Assert;

public final class CreateExternalReturnSaleCorrection implements IOnStart, IOnEnd, IOnPosted
{
  @Override
public void onStart(
    DocumentCommitContext context,
    ICachedDataset cache)
  {
    correctedPosLookupStrategy = new SaleInvoiceCorrectionWZPosLookup();

    Assert.assertNotNull(
        correctedPosLookupStrategy,
        "CreatePK : positionLookupStrategy = null");

    // Without this, creators left from an earlier start/end cycle on this instance would be
    // created and committed again.
    docCreators.clear();
  }

  @Override
public void onEnd(
    DocumentCommitContext context,
    ICachedDataset cache)
  {
    // With generate unset the map stays empty after onStart, so onPosted has nothing to commit
    // either.
    if ( !generate )
    {
      return;
    }

    for (AbstractPosition positionData : cache.getResultantDocumentPositions())
    {
      // Only positions whose product has stock management are corrected; privateOnPosition reads
      // the product again from the cache by getTowarRef.
      if ( !positionData.isRemoved() && positionData.getProduct().getStockManagement() )
      {
        privateOnPosition(context, cache, positionData);
      }
    }

    // LinkedHashMap iteration keeps insertion order, so documents are created in the order their
    // source documents were first reached.
    for (Iterator<DocumentCreator> iterator = docCreators.values().iterator(); iterator.hasNext();)
    {
      DocumentCreator docCreator = iterator.next();
      docCreator.create();
    }
  }


  @Override
public void onPosted(
    DocumentCommitContext context,
    ICachedDataset cache)
  {
    if ( commit )
    {
      if ( docCreators.size() > 0 )
      {
        for (DocumentCreator documentCreator : docCreators.values())
        {
          // Each generated document is committed with its own cloned config, so setting
          // commit-path-ignored is not done on the context's config object.
          IDocumentCommitConfig config = (IDocumentCommitConfig) context.getConfig().clone();
          config.setCommitPathIgnored(Boolean.TRUE);

          DocumentCommitter commiter =
              new DocumentCommitter(
                  context.getSession(),
                  context.getLogger(),
                  context.getHistoryChangesLogger());
          commiter.commit(
              documentCreator.getHeader().getDokRef(),
              context.getUserRef(),
              context.getLocationRef(),
              context.getCommitTime(),
              config);
        }
      }
    }
  }


  /**
   * Keeps one creator per source document id: the first call for an id builds the header, and
   * later calls reuse it, so all positions from one source document go into one correction.
   */
  private DocumentCreator getDocumentCreator(
    DocumentCommitContext context,
    ICachedDataset cache,
    Long sourceDocumentId)
  {
    DocumentCreator docCreator = docCreators.get(sourceDocumentId);
    if ( docCreator == null )
    {
      docCreator = createDocumentCreator(context, cache, sourceDocumentId);
      docCreators.put(sourceDocumentId, docCreator);
    }
    return docCreator;
  }


  //
  // External hooks
  //

  public void setGenerate(Boolean generate)
  {
    this.generate = generate;
  }

  /**
   * Neither flag has a default, so both must be set before onEnd and onPosted, which unbox them in
   * their conditions.
   */
  private Boolean generate;
  private Boolean commit;

  public void setCommit(Boolean commit)
  {
    this.commit = commit;
  }

  /**
   * Spreads one correction position's getIlosc over the matched source positions in lookup order,
   * each taking at most its getPoprIlosc. Example: ilosc 5 against sources of 3 and 4 gives
   * quantities -3 and -2, and then the loop stops. With ilosc -2 against a source of 3, diff is
   * -2, so the new quantity is +2. If the sources hold less than ilosc, the loop ends with a
   * remainder and raises no error.
   */
  private void privateOnPosition(
    DocumentCommitContext context,
    ICachedDataset cache,
    AbstractPosition positionInvoiceCorrectionData)
  {
    Product product = cache.getProduct(positionInvoiceCorrectionData.getTowarRef());
    List<AbstractPosition> correctedPositions =
        correctedPosLookupStrategy.lookup(
            context,
            cache,
            positionInvoiceCorrectionData);

    // The commit fails here unless the lookup returns at least one position.
    Assert.assertTrue(
        correctedPositions != null && !correctedPositions.isEmpty(),
        "Nie odnaleziono pozycji korygowanego dokumentu WZ");

    double ilosc = positionInvoiceCorrectionData.getIlosc();

    // Removed source positions are skipped and take none of the quantity.
    for (AbstractPosition positionExternalReturnSaleData : correctedPositions)
    {
      final AbstractPosition newPosition = cache.getAbstractPositionCache().newAbstractPosition(AbstractPositionType.DokPoz);

      if ( positionExternalReturnSaleData.isRemoved() )
      {
        continue;
      }

      double diff = Math.min(positionExternalReturnSaleData.getPoprIlosc(), ilosc);
      ilosc -= diff;

      // VAT, stock change, quantities and purchase prices come from the source position, so the
      // correction starts from the values already recorded there.
      newPosition.setProduct(product);
      newPosition.setVat(positionExternalReturnSaleData.getPoprVat());
      newPosition.setPoprVat(positionExternalReturnSaleData.getPoprVat());
      newPosition.setZmianaStanu(positionExternalReturnSaleData.getZmianaStanu());
      newPosition.setIlosc(-diff);
      newPosition.setPoprIlosc(positionExternalReturnSaleData.getPoprIlosc());
      newPosition.setCenaZak(positionExternalReturnSaleData.getPoprCenaZak());
      newPosition.setPoprCenaZak(positionExternalReturnSaleData.getPoprCenaZak());

      // Prices before discount, retail price, sales unit and the order position link come from the
      // committed position, and both positions are linked as source and finance.
      newPosition.setCenaPrzedRab(positionInvoiceCorrectionData.getCenaPrzedRab());
      newPosition.setSourcePosition(positionExternalReturnSaleData);
      newPosition.setCenaDet(positionInvoiceCorrectionData.getCenaDet());
      newPosition.setPoprCenaDet(positionExternalReturnSaleData.getPoprCenaDet());
      newPosition.setJmSprz(positionInvoiceCorrectionData.getJmSprz());
      newPosition.setFinansPosition(positionInvoiceCorrectionData);
      newPosition.setZamowPozRef(positionInvoiceCorrectionData.getZamowPozRef());

      // A source document gets a creator only when at least one of its positions is reported
      // modified, so an unchanged source produces no correction document.
      if ( AbstractPositionStatus.isPositionModified(newPosition) )
      {
        DocumentCreator docCreator = getDocumentCreator(context, cache, positionExternalReturnSaleData.getParentRef());
        docCreator.createPosition(newPosition);
      }

      // Exact comparison: iteration stops only when the remaining quantity has reached exactly
      // zero.
      if ( ilosc == 0 )
        break;
    }
  }


  /**
   * The header takes the correction type with the source's type and subtype, and the source's
   * number as its reference number. Company, reference date and gross flag come from the committed
   * document, and the document date is the commit date.
   */
  private DocumentCreator createDocumentCreator(
    DocumentCommitContext context,
    ICachedDataset cache,
    Long sourceDocumentId)
  {
    DocumentHeader sourceHeader = cache.getDocumentHeaderCache().getFilledDocumentHeader(sourceDocumentId);
    DocumentCreator docCreator = new DocumentCreator(context, cache);
    DocumentHeader header = cache.getDocumentHeader();
    DocumentHeader newHeader = cache.getDocumentHeaderCache().newDocumentHeader();

    newHeader.setType(new DocumentType(DocumentTypes.Correction.type(),
        sourceHeader.getType().getType(),
        sourceHeader.getType().getSubType()));

    newHeader.setFirmaRef(header.getFirmaRef());
    newHeader.setDataRefer(header.getDataRefer());
    newHeader.setNumerRefer(sourceHeader.getNumer());
    newHeader.setDataDok(context.getCommitDate());
    newHeader.setDokBrutto(header.getDokBrutto());
    newHeader.setSourceHeader(sourceHeader);
    docCreator.createHeader(newHeader);

    return docCreator;
  }


  /**
   * Keyed by the source position's getParentRef.
   */
  private final Map<Long, DocumentCreator> docCreators = new LinkedHashMap<Long, DocumentCreator>();
  /**
   * Assigned in onStart and null before it runs.
   */
  private SaleInvoiceCorrectionWZPosLookup correctedPosLookupStrategy;
}
