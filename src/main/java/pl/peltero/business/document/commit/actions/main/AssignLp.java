/*
 * Renumbers a document's positions 1, 2, 3 and so on, in the order onPosition is called, when the
 * configuration enables renumbering for this header. onStart must run before the positions, since
 * it resets the counter and reads the flag.
 */
package pl.peltero.business.document.commit.actions.main;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;

public final class AssignLp implements IOnStart, IOnPosition {
    /**
     * Next number to assign; it is reset to 1 on each onStart, so a reused instance starts over.
     */
    private int counter;
    private boolean recalculateEnabled;

    @Override
    public void onStart(DocumentCommitContext context, ICachedDataset cache) {
        counter = 1;
        final IDocumentCommitConfig cfg = context.getConfig();
        final DocumentHeader header = cache.getDocumentHeader();
        // When false, every position keeps its existing number.
        recalculateEnabled = cfg.recalculatePositionNumbers(header);
    }

    @Override
    public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position,
            boolean originalPosition) {
        if (recalculateEnabled) {
            position.setLp(counter++);
        }
    }
}
