/*
 * Uses the header's receive date as the VAT rate date and, when none is set, falls back to the
 * current time at the moment of the call; the lookup key is ignored.
 */
package pl.peltero.business.document.commit.misc.doc.vat;

import java.util.Date;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;

public class ReceiveDateDocumentVatRateGetter implements IDocumentVatRatesDateGetter {
  public void setLookupBy(String lookupBy) {
  }

  public Date getDate(DocumentCommitContext context, ICachedDataset cache, DocumentHeader header, AbstractPosition position) {
    if(header.getReceiveDate() == null) {
      return new Date();
    } else return header.getReceiveDate();
  }
}
