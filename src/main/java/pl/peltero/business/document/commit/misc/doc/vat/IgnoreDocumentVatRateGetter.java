/*
 * Returns no VAT rate date at all: getDate yields null whatever the header or position, and the
 * lookup key is ignored, so callers must handle a null date for this method.
 */
package pl.peltero.business.document.commit.misc.doc.vat;

import java.util.Date;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;

public class IgnoreDocumentVatRateGetter implements IDocumentVatRatesDateGetter {
  public void setLookupBy(String lookupBy) {
  }

  public Date getDate(DocumentCommitContext context, ICachedDataset cache, DocumentHeader header, AbstractPosition position) {
    return null;
  }
}
