/*
 * Supplies the VAT rate date from a document header's posting fields and ignores any lookup key.
 */
package pl.peltero.business.document.commit.misc.doc.vat;

import java.util.Date;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;

public class CommitDateDocumentVatRateGetter implements IDocumentVatRatesDateGetter {
  public void setLookupBy(String lookupBy) {
  }

  public Date getDate(DocumentCommitContext context, ICachedDataset cache, DocumentHeader header, AbstractPosition position) {
    // A status above 2, for example 3, yields the current time, while 2 or below returns the
    // stored posting time; the status must be non-null because intValue is called on it.
    if (header.getStatusKsieg().intValue() > 2) {
      return new Date();
    } else {
      return header.getCzasKsieg();
    }
  }
}
