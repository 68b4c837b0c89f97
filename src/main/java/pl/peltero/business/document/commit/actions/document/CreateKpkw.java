/*
 * Issues cash documents for the payments of the committed document. Each non-zero payment value
 * gets its own document, and the sign of the value decides the document type and subtype. Payments
 * are read from the header's payment entries; if there are none, a single payment is built for the
 * settlement processor's total. Each created document is registered as a pending settlement
 * against the current header, and its creator is kept so that onPosted can commit it with a cloned
 * config. checkCondition gates all generation, and settleZeroDocuments decides whether a zero
 * value still updates the document's payment.
 */
package pl.peltero.business.document.commit.actions.document;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitter;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.DokPlatnosc;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.business.document.commit.misc.PaymentLookup;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.business.document.commit.misc.doc.settlement.SettlementProcessor;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.DocumentTypeDefinitions;
import pl.peltero.business.platnosc.Platnosci;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StringTemplate;
import pl.peltero.tools.convert.DateTime;

/**
 * Wystawia dokumenty KW dla dodatnich i KP dla ujemnych wartości płatności.
 */
public final class CreateKpkw implements IOnStart, IOnEnd, IOnPosted
{
  public final void onStart(final DocumentCommitContext context, final ICachedDataset cache)
  {
    // Only one subtype needs to be set; a value whose sign uses the unset one gets a null subtype.
    Assert.assertTrue(kpSubType != null || kwSubType != null, "Nieokreślony podtyp KP/KW.");
  }

  public final void onEnd(final DocumentCommitContext context, final ICachedDataset cache)
  {
    // checkCondition has no default and must be set before onEnd, which unboxes it.
    if ( checkCondition )
    {
      SettlementProcessor settlementProcessor = new SettlementProcessor(cache, context);
      // A new list for each run, so onPosted commits only the documents made in this run.
      docCreators = new LinkedList<>();

      Iterator<DokPlatnosc> it = cache.getDocumentHeader().getPlatnosci().iterator();

      // With no payment entries, one document covers the total payment value.
      if ( !it.hasNext() )
      {
        Long platnoscRef = cache.getDocumentHeader().getPlatnoscRef();

        // A configured payment guid overrides the header's payment reference; with neither
        // present, getPlatnoscGuid falls back to Platnosci.GOTOWKA.
        if ( platnoscRef == null || platnoscGuid != null )
        {
          platnoscRef = PaymentLookup.getPaymentId(context.getSession(), getPlatnoscGuid());
        }

        createDocument(settlementProcessor, platnoscRef,
            settlementProcessor.getTotalPaymentValue(settlementProcessor.getCache()));
      }
      else {
        // One document per payment entry, each using that entry's own value.
        while ( it.hasNext() )
        {
          DokPlatnosc dokPlatnosc = it.next();
          Long platnoscRef = dokPlatnosc.getPlatnoscRef();

          createDocument(settlementProcessor, platnoscRef, dokPlatnosc.getWartosc());
        }
      }
    }
  }

  /**
   * A zero value yields no creator. In that case the header's payment is updated only if
   * settleZeroDocuments is set, and otherwise nothing happens. A non-zero value is created
   * immediately and registered as pending, with its signed value.
   */
  private void createDocument(SettlementProcessor settlementProcessor, Long lPlatnoscRef, Double wartoscPlatnosci)
  {
    DocumentCreator docCreator = createDocumentCreator(
        settlementProcessor.getContext(), settlementProcessor.getCache(),
        lPlatnoscRef,
        wartoscPlatnosci);

    if ( docCreator != null )
    {
      docCreator.create();
      settlementProcessor.setPending(settlementProcessor.getCache().getDocumentHeader(), docCreator.getHeader(),
          wartoscPlatnosci);
    }
    else if ( settleZeroDocuments )
    {
      settlementProcessor.updateDocumentPayment(settlementProcessor.getCache().getDocumentHeader(), wartoscPlatnosci);
    }
  }


  public final void onPosted(
    final DocumentCommitContext context,
    final ICachedDataset cache)
  {
    if ( commit )
    {
      // Stays null when onEnd skipped generation, for example when checkCondition is false.
      if ( docCreators != null )
      {
        for (DocumentCreator documentCreator : docCreators)
        {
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
   * The type comes from the sign of the value: 150.0 gives type 23 with kwSubType and value 150.0,
   * -80.0 gives type 24 with kpSubType and value 80.0, and 0 returns null with nothing recorded.
   * The payment reference must be non-null even for a zero value, because the assertion runs
   * first.
   */
  private DocumentCreator createDocumentCreator(
    final DocumentCommitContext context,
    final ICachedDataset cache,
    final Long lPlatnosciRef,
    Double wartoscPlatnosci)
  {
    Assert.assertNotNull(lPlatnosciRef);
    DocumentHeader header = cache.getDocumentHeader();
    DocumentType kpkwDocumentType;
    if ( wartoscPlatnosci > 0 )
    {
      kpkwDocumentType = new DocumentType(Integer.valueOf(23), kwSubType);
    }
    else if ( wartoscPlatnosci < 0 )
    {
      kpkwDocumentType = new DocumentType(Integer.valueOf(24), kpSubType);
    }
    else {
      return null;
    }

    DocumentHeader newHeader = cache.getDocumentHeaderCache().newDocumentHeader();
    newHeader.setType(kpkwDocumentType);
    newHeader.setWartosc(Math.abs(wartoscPlatnosci));
    newHeader.setPlatnoscRef(lPlatnosciRef);
    newHeader.setPoprPlatnoscRef(lPlatnosciRef);
    newHeader.setOpis(createDescription(header, context, cache));
    newHeader.setDokBrutto(null);
    newHeader.setFirmaRef(header.getFirmaRef());

    // sourceDocumentLink decides how the new header is linked to the current one.
    DocumentHeaderChooser.link(newHeader, header, sourceDocumentLink);
    DocumentCreator docCreator = new DocumentCreator(context, cache);
    docCreator.createHeader(newHeader);
    // Recorded before create() is called, so onPosted commits every creator built here.
    docCreators.add(docCreator);
    return docCreator;
  }

  /**
   * The template text is destination and reason joined by a newline. Its placeholders are filled
   * from the current header: the company name (empty when the header has no company), number, type
   * name and commit time formatted as dd-MM-yyyy.
   */
  private String createDescription(
    final DocumentHeader header,
    final DocumentCommitContext context,
    final ICachedDataset cache)
  {
    DocumentTypeDefinition typeDefinition = DocumentTypeDefinitions.getInstance().get(header.getType());
    String companyName = header.getFirmaRef() != null ? cache.getCompany(header.getFirmaRef()).getName() : "";

    StringTemplate result = new StringTemplate(destination + "\n" + reason);

    result.set("COMPANY_NAME", companyName);
    result.set("NUMBER", header.getNumer());
    result.set("TYPE", typeDefinition.getName());
    result.set("COMMIT_DATE", DateTime.getDateTimeString(context.getCommitTime(), "dd-MM-yyyy"));

    return result.toString();
  }

  //
  // External hooks
  //

  public void setDestination(String destination)
  {
    this.destination = destination;
  }

  public void setKpSubType(Integer kpSubType)
  {
    this.kpSubType = kpSubType;
  }

  public void setKwSubType(Integer kwSubType)
  {
    this.kwSubType = kwSubType;
  }

  public void setReason(String reason)
  {
    this.reason = reason;
  }

  public void setCommit(Boolean commit)
  {
    this.commit = commit;
  }

  public void setCheckCondition(Boolean checkCondition)
  {
    this.checkCondition = checkCondition;
  }

  public void setPlatnoscGuid(String platnoscGuid)
  {
    this.platnoscGuid = platnoscGuid;
  }

  public void setSourceDocumentLink(String sourceDocumentLink)
  {
    this.sourceDocumentLink = sourceDocumentLink;
  }

  public void setSettleZeroDocuments(Boolean settleZeroDocuments)
  {
    this.settleZeroDocuments = settleZeroDocuments;
  }

  private String destination = "";
  private String reason = "";
  private Boolean commit = Boolean.FALSE;
  private Boolean checkCondition;
  private String platnoscGuid;
  private String sourceDocumentLink;
  private Boolean settleZeroDocuments = Boolean.FALSE;

  private Integer kpSubType;
  private Integer kwSubType;
  private Collection<DocumentCreator> docCreators;

  private String getPlatnoscGuid()
  {
    return platnoscGuid == null ? Platnosci.GOTOWKA.guid() : platnoscGuid;
  }
}
