/*
 * Sets a document header's totals from its computed footer.
 */
package pl.peltero.business.document.commit.misc.doc.value;

import pl.peltero.business.document.commit.entities.DocumentFooter;
import pl.peltero.business.document.commit.entities.DocumentHeader;

public interface IValueUpdater
{
    void calcValue(DocumentHeader header, DocumentFooter footer);
}
