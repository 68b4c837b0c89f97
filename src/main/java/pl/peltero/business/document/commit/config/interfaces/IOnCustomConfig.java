/*
 * Action callback that receives the commit context, the current cached row and an XML DOM Node as
 * its configuration.
 */
package pl.peltero.business.document.commit.config.interfaces;

import org.w3c.dom.Node;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dataset.ICachedDataset;

public interface IOnCustomConfig extends IAction {

    void onConfig(DocumentCommitContext ctx, ICachedDataset row, Node config);

}
