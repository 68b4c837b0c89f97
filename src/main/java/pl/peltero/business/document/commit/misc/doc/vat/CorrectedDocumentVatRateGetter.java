/*
 * Resolves the VAT rate date of a correcting document by delegating to the document it corrects.
 * It finds the corrected position through the position cache and the lookup key, loads that
 * position's header, and asks the getter configured for the corrected document's type. That getter
 * may be this class again, so a chain of corrections is followed recursively.
 */
package pl.peltero.business.document.commit.misc.doc.vat;

import java.sql.SQLException;
import java.util.Date;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.misc.AbstractPositionChooser;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.DocumentTypeDefinitions;
import pl.peltero.tools.Assert;

public class CorrectedDocumentVatRateGetter implements IDocumentVatRatesDateGetter {
  private String lookupBy;

  public Date getDate(DocumentCommitContext context, ICachedDataset cache, DocumentHeader header, AbstractPosition position) throws SQLException {
    AbstractPositionChooser positionChooser = new AbstractPositionChooser(cache.getAbstractPositionCache());
    AbstractPosition correctedPosition = positionChooser.choose(position, lookupBy);
    // If no corrected position is found, the call is rejected here, before any header is read.
    Assert.assertNotNull(correctedPosition, "Nie znaleziono pozycji korygowanego dokumentu");
    DocumentHeader correctedDocument = cache.getDocumentHeader(correctedPosition.getParentRef());

    DocumentTypeDefinition dtd = DocumentTypeDefinitions.getInstance().get(correctedDocument.getType());
    IDocumentVatRatesDateGetter vatRatesDateGetter = DocumentVatRatesDateGetters.getInstance().get(dtd.getVatRatesDateObtainingMethod());
    // The key is passed on so that the delegate chooses positions the same way this getter did.
    vatRatesDateGetter.setLookupBy(lookupBy);

    return vatRatesDateGetter.getDate(context, cache, correctedDocument, correctedPosition);
  }

  public void setLookupBy(String lookupBy) {
    this.lookupBy = lookupBy;
  }
}
