/*
 * Action callback that receives the commit context and the current cached row; it may throw
 * SQLException.
 */
package pl.peltero.business.document.commit.config.interfaces;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dataset.ICachedDataset;

public interface IOnLock extends IAction {

    void onLock(DocumentCommitContext ctx, ICachedDataset row) throws SQLException;

}
