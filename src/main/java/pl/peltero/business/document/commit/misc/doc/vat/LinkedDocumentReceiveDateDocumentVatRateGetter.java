/*
 * Finds the VAT rate date through a position linked to the current one. The chooser picks the
 * linked position by the lookup key with no restriction. For a document position, the date comes
 * from the getter configured for that linked document's type; for any other position, the linked
 * position's own posting time is converted. With no linked position the result is null.
 */
package pl.peltero.business.document.commit.misc.doc.vat;

import java.sql.SQLException;
import java.util.Date;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.misc.AbstractPositionChooser;
import pl.peltero.business.document.commit.misc.ChooserRestriction;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.DocumentTypeDefinitions;
import pl.peltero.tools.convert.DateTime;

public class LinkedDocumentReceiveDateDocumentVatRateGetter implements IDocumentVatRatesDateGetter {

  private String lookupBy;


  public Date getDate(DocumentCommitContext context, ICachedDataset cache, DocumentHeader header, AbstractPosition position) throws SQLException {
    Date result = null;

    AbstractPositionChooser chooser = new AbstractPositionChooser(cache.getAbstractPositionCache());
    AbstractPosition linkedPosition = null;

    // ChooserRestriction.NONE lets any type of linked position be chosen, which is why the type is
    // checked below.
    linkedPosition = chooser.choose(position, lookupBy, ChooserRestriction.NONE);

    if (linkedPosition != null) {
      if (linkedPosition.getPositionType() == AbstractPositionType.DokPoz) {
        DocumentHeader linkedDocument = cache.getDocumentHeader(linkedPosition.getParentRef());
        DocumentTypeDefinition dtd = DocumentTypeDefinitions.getInstance().get(linkedDocument.getType());
        IDocumentVatRatesDateGetter vatRatesDateGetter = DocumentVatRatesDateGetters.getInstance().get(dtd.getVatRatesDateObtainingMethod());
        vatRatesDateGetter.setLookupBy(lookupBy);
        result = vatRatesDateGetter.getDate(context, cache, linkedDocument, linkedPosition);
      } else {
        // The posting time is stored as a number and converted by DateTime.getDate; it must not be
        // null, because doubleValue is called on it.
        result = DateTime.getDate(linkedPosition.getCzasKsiegPoz().doubleValue());
      }
    }

    return result;
  }

  public void setLookupBy(String lookupBy) {
    this.lookupBy = lookupBy;
  }
}
