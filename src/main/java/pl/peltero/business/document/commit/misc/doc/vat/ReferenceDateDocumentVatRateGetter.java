/*
 * Uses the header's reference date as the VAT rate date, falling back to the document date when
 * the reference date is null; unlike the linked receipt getter, it runs no database query and
 * ignores the lookup key.
 */
package pl.peltero.business.document.commit.misc.doc.vat;

import java.util.Date;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;

public class ReferenceDateDocumentVatRateGetter implements IDocumentVatRatesDateGetter{

  @Override
  public Date getDate(DocumentCommitContext context, ICachedDataset cache, DocumentHeader header, AbstractPosition position) {
     return header.getDataRefer() != null? header.getDataRefer(): header.getDataDok();
  }

  @Override
  public void setLookupBy(String lookupBy) {
  }
}
