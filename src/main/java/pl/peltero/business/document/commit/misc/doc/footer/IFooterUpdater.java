/*
 * Contract for objects that compute a document footer from a list of positions.
 */
package pl.peltero.business.document.commit.misc.doc.footer;

import java.util.List;

import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentFooter;

public interface IFooterUpdater
{
    /**
     * Names the three ways net and gross amounts can be related when a footer is computed.
     */
    enum NetGrossHandling {
        NO_VAT,
        NET_TO_GROSS,
        GROSS_TO_NET
    }

    /**
     * Fills the given footer from the positions in dataset, using the chosen NetGrossHandling, the
     * forTemp flag and vatPosScale.
     */
    void calcFooter(DocumentFooter footer,
                               List<AbstractPosition> dataset,
                               NetGrossHandling handling,
                               boolean forTemp, int vatPosScale);
}
