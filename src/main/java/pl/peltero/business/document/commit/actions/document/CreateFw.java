/*
 * Builds one document of type InternalInvoice with the configured subtype from the committed
 * document's positions, and can commit it after posting. onCheck adds a decision parameter only
 * when no answer is recorded and the config asks for one. onStart binds the choosers to this
 * commit's caches. When generate is true and the decision allows, onEnd checks the database for an
 * existing finance link on the current document. If there is none, it adds a negated copy of each
 * non-removed position to a single lazily made DocumentCreator, creates the document and sets it
 * as the current header's finance header. The docCreator field carries that document to onPosted,
 * which commits it.
 */
package pl.peltero.business.document.commit.actions.document;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitter;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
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
import pl.peltero.business.document.commit.misc.FieldCopier;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;

/**
 * Tworzy dokument FW na podstawie pozycji biezacego dokumentu.
 */
public final class CreateFw implements IOnCheck, IOnStart, IOnEnd, IOnPosted
{

  //
  // IOnCheck implementation
  //

  @Override
  public void onCheck(
    DocumentCommitContext context,
    ICachedDataset cache,
    CheckInfo checkInfo)
  {
    // Step 1 - skip if already make desicion
    if ( context.getConfig().isCreateRwBasedInternalInvoiceConfirmed() != null )
    {
      // A recorded answer, true or false, means the decision is already made, so nothing is added.
      return;
    }

    if ( context.getConfig().askCreateRwBasedInternalInvoice() )
    {
      checkInfo.getRequiredConfig().addDecisionParam(
          "createRwBasedInternalInvoiceConfirmed",
          Messages.tr("Czy automatycznie utworzyć dokument FW na podstawie księgowanego dokumentu RW?"),
          true);
    }
  }

  //
  // IOnStart implementation
  //

  @Override
  public void onStart(
    DocumentCommitContext context,
    ICachedDataset cache)
  {
    // Both choosers are used later, by privateOnPosition and createDocumentCreator, to pick the
    // headers and positions the new document links to.
    abstractPositionChooser = new AbstractPositionChooser(cache.getAbstractPositionCache());
    documentHeaderChooser = new DocumentHeaderChooser(cache.getDocumentHeaderCache());
  }

  //
  // IOnEnd implementation
  //

  @Override
  public void onEnd(DocumentCommitContext context, ICachedDataset cache)
  {
    // Step 1 - skip if not generate
    if ( !generate )
    {
      return;
    }

    // Step 2 - create FW
    boolean partialOverride = !context.getConfig().askCreateRwBasedInternalInvoice();
    // Only a recorded false blocks generation, because a missing answer counts as confirmed.
    boolean isConfirmated =
        context.getConfig().isCreateRwBasedInternalInvoiceConfirmed() == null ||
            context.getConfig().isCreateRwBasedInternalInvoiceConfirmed();
    
    // When the config does not ask (partialOverride true), generation goes ahead even with a
    // recorded false; when it asks, a recorded false skips it.
    if ( partialOverride || isConfirmated )
    {
      // Step 2.1 - create FW when not exist
      long dokRef = cache.getDocumentHeader().getDokRef();

      // werjfikacja czy nie istnieje juz wygenerowana FW
      boolean existFW = hasAttachedFw(context, dokRef);
      
      if ( !existFW )
      {
        for (AbstractPosition privatePositionData : cache.getResultantDocumentPositions())
        {

          if ( !privatePositionData.isRemoved() )
          {
            privateOnPosition(context, cache, privatePositionData);            
          }
        }
        
        // docCreator stays null when every position is removed, so no document is created here and
        // onPosted returns early.
        if (docCreator != null)
        {
          docCreator.create();
          // The created header must have received a document reference.
          Assert.assertNotNull(docCreator.getHeader().getDokRef(), "Nieudane utworzenie dokumentu FW.");
          cache.getDocumentHeader().setFinansHeader(docCreator.getHeader());          
        }

      }
    }
  }

  //
  // IOnPosted implementation
  //

  @Override
  public void onPosted(
    DocumentCommitContext context,
    ICachedDataset cache)
  {
    //step 1 - skip if not commit or action is not need
    if ( !commit || docCreator == null )
    {
      // Also returns when no document was generated, because then there is nothing to commit.
      return;
    }

    //step 2 - commity dokumentu wygenerowanego
    IDocumentCommitConfig config = (IDocumentCommitConfig) context.getConfig().clone();
    // The flag is set on a clone, so the context's own config object is not changed.
    config.setCommitPathIgnored(true);

    DocumentCommitter commiter = new DocumentCommitter(context.getSession(), context.getLogger(), context.getHistoryChangesLogger());
    
    commiter.commit(docCreator.getHeader().getDokRef(), context.getUserRef(),
        context.getLocationRef(), context.getCommitTime(), config);
  }

  //
  // Helper methods and interface
  //

  private boolean hasAttachedFw(
    DocumentCommitContext context, long lDokRef)
  {
    // Returns a row only if this document exists and its lDokFinansRef is set; with no matching
    // row the result is false.
    String sql = "select 1 from dok where lDokRef = :lDokRef and lDokFinansRef is not null";
    try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(sql))
    {
      query.setLong("lDokRef", lDokRef);
      ResultSet rs = query.executeQuery();
      return rs.next();
    }
    catch (SQLException ex)
    {
      // Any SQLException becomes a DocumentCommitCriticalError with a fixed message, which stops
      // the commit.
      throw new DocumentCommitCriticalError(
          "Błąd pobierania dowiązanego dokumentu RW.");
    }
  }

  /**
   * Adds one position mirroring the given one with its quantity negated (ilosc 4 becomes -4) and
   * stock change set to 0. The price before discount is taken from getCenaDet.
   */
  private void privateOnPosition(
    DocumentCommitContext context,
    ICachedDataset cache, AbstractPosition position)
  {
    Product privateFinancePozProductData = cache.getProduct(position.getTowarRef());

    final AbstractPosition newPosition = cache.getAbstractPositionCache().newAbstractPosition(AbstractPositionType.DokPoz);
    newPosition.setProduct(privateFinancePozProductData);
    newPosition.setIlosc(-position.getIlosc());
    newPosition.setCenaZak(position.getCenaZak());
    newPosition.setCenaDet(position.getCenaDet());
    newPosition.setCenaPrzedRab(position.getCenaDet());
    newPosition.setVat(position.getVat());
    newPosition.setJmSprz(position.getJmSprz());
    newPosition.setFinansPosition(position);
    newPosition.setZmianaStanu(0);
    // The configured lookup keys decide which related positions become the finance, stock and
    // source links; this replaces the finance link set just above.
    newPosition.setFinansPosition(abstractPositionChooser.choose(position, lookupByForFinansPos));
    newPosition.setMagazPosition(abstractPositionChooser.choose(position, lookupByForMagazPos));
    newPosition.setSourcePosition(abstractPositionChooser.choose(position, lookupByForSourcePos));

    // All positions share one creator, so everything goes into a single document.
    if ( docCreator == null )
    {
      docCreator = createDocumentCreator(context, cache);
    }
    docCreator.createPosition(newPosition);      
  }
    
  /**
   * Stores the creator in the docCreator field as well as returning it.
   */
  private DocumentCreator createDocumentCreator(
    DocumentCommitContext context,
    ICachedDataset cache)
  {
    docCreator = new DocumentCreator(context, cache);
    DocumentHeader header = cache.getDocumentHeader();
    DocumentHeader newHeader = cache.getDocumentHeaderCache().newDocumentHeader();

    newHeader.setType(new DocumentType(DocumentTypes.InternalInvoice.type(), fwSubType));
    newHeader.setDataDok(header.getDataDok());
    newHeader.setAccountingPeriod(header.getAccountingPeriod());
    newHeader.setReceiveDate(header.getReceiveDate());
    newHeader.setFinansHeader(documentHeaderChooser.choose(header, lookupByForFinans));
    newHeader.setMagazHeader(documentHeaderChooser.choose(header, lookupByForMagaz));
    newHeader.setSourceHeader(documentHeaderChooser.choose(header, lookupByForSource));

    // The optional copier runs before the fixed settings below, so zero values, gross flag,
    // payment date and company always override anything it copied.
    if ( copyHeader != null )
    {
      copyHeader.copyFields(newHeader, header);
    }

    newHeader.setFinanWartDok(0D);
    newHeader.setMagazWartDok(0D);
    newHeader.setDokBrutto(false);
    newHeader.setRabat(0D);
    newHeader.setUpust(0D);
    newHeader.setZaplacono(0D);
    newHeader.setDataZaplaty(context.getCommitDate());

    // The company reference is the commit's location, not the current document's company.
    newHeader.setFirmaRef(context.getLocationRef());

    // Must follow the copier, because the recipient id read here may have been set by it.
    newHeader.setCorrectionRecipientId(newHeader.getRecipientId());
    docCreator.createHeader(newHeader);

    return docCreator;
  }

  //
  // External hooks
  //

  public void setCommit(Boolean commit)
  {
    this.commit = commit;
  }
  
  /**
   * Both default to false, so onEnd and onPosted do nothing until the setters turn them on.
   */
  private Boolean commit = Boolean.FALSE;
  private Boolean generate = Boolean.FALSE;

  /**
   * Used as the subtype of the new document; it stays null when never set.
   */
  private Integer fwSubType;
  private DocumentCreator docCreator;

  private DocumentHeaderChooser documentHeaderChooser;
  /**
   * Lookup keys for the header and position choosers; they are passed to them unchanged.
   */
  private String lookupByForFinans;
  private String lookupByForMagaz;
  private String lookupByForSource;
  private AbstractPositionChooser abstractPositionChooser;
  private String lookupByForFinansPos;
  private String lookupByForMagazPos;
  private String lookupByForSourcePos;
  private FieldCopier copyHeader;

  public void setGenerate(Boolean generate)
  {
    this.generate = generate;
  }

  public void setFwSubType(Integer rwSubType)
  {
    this.fwSubType = rwSubType;
  }

  public void setLookupByForFinans(String lookupByForFinans)
  {
    this.lookupByForFinans = lookupByForFinans;
  }

  public void setLookupByForMagaz(String lookupByForMagaz)
  {
    this.lookupByForMagaz = lookupByForMagaz;
  }

  public void setLookupByForSource(String lookupByForSource)
  {
    this.lookupByForSource = lookupByForSource;
  }

  public void setLookupByForFinansPos(String lookupByForFinansPos)
  {
    this.lookupByForFinansPos = lookupByForFinansPos;
  }

  public void setLookupByForMagazPos(String lookupByForMagazPos)
  {
    this.lookupByForMagazPos = lookupByForMagazPos;
  }

  public void setLookupByForSourcePos(String lookupByForSourcePos)
  {
    this.lookupByForSourcePos = lookupByForSourcePos;
  }

  public void setCopyHeader(FieldCopier copyHeader)
  {
    this.copyHeader = copyHeader;
  }
}
