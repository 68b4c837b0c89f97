/*
 * Action callback that receives the commit context, the cached row, one AbstractPosition and the
 * wasprocessed flag, with no checked exception declared.
 */
package pl.peltero.business.document.commit.config.interfaces;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;

public interface IOnPosition extends IAction {

    void onPosition(DocumentCommitContext ctx, ICachedDataset row, AbstractPosition position, boolean wasprocessed);

}
