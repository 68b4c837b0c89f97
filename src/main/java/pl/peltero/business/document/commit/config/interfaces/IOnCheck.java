/*
 * Action callback that receives the commit context, the current cached row and a CheckInfo. It may
 * throw SQLException to its caller.
 */
package pl.peltero.business.document.commit.config.interfaces;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.dataset.ICachedDataset;

public interface IOnCheck extends IAction {

    void onCheck(DocumentCommitContext ctx, ICachedDataset row, CheckInfo info) throws SQLException;

}
