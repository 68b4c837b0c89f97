/*
 * Seeds a document's Popr and correction fields from its current values. The start hook copies the
 * payment reference and recipient. The position hook copies VAT, prices, Ilosc and discount of
 * each position. The end hook copies dates, numbers and every payment's Wartosc. With headerOnly
 * set, positions are left untouched while both header hooks still run.
 */
package pl.peltero.business.document.commit.actions.misc;

import lombok.NonNull;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.DokPlatnosc;

public final class CopyPoprFields implements IOnStart, IOnPosition, IOnEnd
{
  @Override
  public void onStart(DocumentCommitContext context, ICachedDataset cache)
  {
    DocumentHeader header = cache.getDocumentHeader();

    header.setPoprPlatnoscRef(header.getPlatnoscRef());

    header.setCorrectionRecipientId(header.getRecipientId());
  }

  @Override
  public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition)
  {
    if (this.headerOnly)
    {
      return;
    }

    position.setPoprVat(position.getVat());
    position.setPoprCenaDet(position.getCenaDet());
    position.setPoprCenaZak(position.getCenaZak());
    // The Popr and the final Popr purchase prices, net and gross, are all seeded from the same
    // current purchase price.
    position.setFinalPoprCenaZak(position.getCenaZak());
    position.setPoprCenaZakBrutto(position.getCenaZakBrutto());
    position.setFinalPoprCenaZakBrutto(position.getCenaZakBrutto());

    position.setPoprIlosc(position.getIlosc());

    position.setCorrectedDiscount(position.getWartRabat());
  }

  @Override
  public void onEnd(DocumentCommitContext context, ICachedDataset cache)
  {
    DocumentHeader header = cache.getDocumentHeader();

    header.setCorrectionDocumentDate(header.getDataDok());

    header.setCorrectionReferenceDate(header.getDataRefer());

    header.setCorrectionNumber(header.getNumer());

    header.setCorrectionReferenceNumber(header.getNumerRefer());

    for (DokPlatnosc payment : header.getPlatnosci())
    {
      payment.setPoprWartosc(payment.getWartosc());
    }
  }

  /**
   * Lombok's NonNull makes a null argument throw NullPointerException, so the unboxing in
   * onPosition never meets null.
   */
  public void setHeaderOnly(@NonNull Boolean headerOnly)
  {
    this.headerOnly = headerOnly;
  }

  private Boolean headerOnly = false;
}
