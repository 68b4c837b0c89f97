/*
 * Contract for strategies that compute the date used to select VAT rates for a document position.
 */
package pl.peltero.business.document.commit.misc.doc.vat;

import java.sql.SQLException;
import java.util.Date;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;

/***
 * Obtains date for VatRates
 */
public interface IDocumentVatRatesDateGetter {
  public Date getDate(DocumentCommitContext context, ICachedDataset cache, DocumentHeader header, AbstractPosition position) throws SQLException;
  /**
   * Sets the key used to choose a linked or corrected position; several getters ignore it.
   */
  public void setLookupBy(String lookupBy);
}
