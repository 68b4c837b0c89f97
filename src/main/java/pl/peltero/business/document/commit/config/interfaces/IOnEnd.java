/*
 * Action callback that receives the commit context and the current cached row, with no checked
 * exception declared.
 */
package pl.peltero.business.document.commit.config.interfaces;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dataset.ICachedDataset;

public interface IOnEnd extends IAction {

    void onEnd(DocumentCommitContext ctx, ICachedDataset row);

}
