/*
 * Uses the header's document date as the VAT rate date, with no lookups and no fallback, so a null
 * document date comes back as null; the lookup key is ignored.
 */
package pl.peltero.business.document.commit.misc.doc.vat;

import java.util.Date;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;

public class CreationDateDocumentVatRateGetter implements IDocumentVatRatesDateGetter {
  public void setLookupBy(String lookupBy) {
  }

  public Date getDate(DocumentCommitContext context, ICachedDataset cache, DocumentHeader header, AbstractPosition position) {
    return header.getDataDok();
  }
}
