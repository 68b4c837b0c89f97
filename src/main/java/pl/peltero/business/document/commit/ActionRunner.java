/*
 * Runs the configured commit actions phase by phase, calling the observer's before and after hooks
 * around each action in the configuration, lock, check, start, position, end and posted phases.
 * Each of the three run methods configures the actions first. Then runLock runs the lock actions,
 * runCheck the check actions, and runCommit the start, position, end, posted and close phases in
 * that order. During the position phase each original position and the positions added for it pass
 * through the position actions, and then the dataset is flushed. Every cast to a phase interface
 * requires that list to hold only actions implementing it.
 */
package pl.peltero.business.document.commit;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;

import pl.peltero.business.document.commit.config.ActionConfigurer;
import pl.peltero.business.document.commit.config.ActionListItem;
import pl.peltero.business.document.commit.config.ActionLists;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.interfaces.IAction;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.config.interfaces.IOnClose;
import pl.peltero.business.document.commit.config.interfaces.IOnCustomConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.config.interfaces.IOnLock;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.profiler.DummyCommitActionsObserver;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.DocumentTypeDefinitions;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ExceptionConstructor;
import pl.peltero.tools.StackTrace;

/**
 * The action lists are fixed at construction, while the context and dataset are passed to every
 * call, so nothing about a particular document is kept between calls.
 */
final class ActionRunner {

    private final ActionLists actionLists;
    /**
     * Starts as a DummyCommitActionsObserver, so every hook call has a target until
     * setCommitActionsObserver replaces it; passing null there makes the next hook call throw
     * NullPointerException.
     */
    private ICommitActionsObserver observer = new DummyCommitActionsObserver();

    public ActionRunner(ActionLists actionLists) {
        this.actionLists = actionLists;
    }

    public void setCommitActionsObserver(ICommitActionsObserver observer) {
        this.observer = observer;
    }

    /**
     * Configures and then runs only the lock actions; nothing is flushed to the dataset here.
     */
    public void runLock(DocumentCommitContext context, ICachedDataset dataSet) {
        runOnConfig(context, dataSet);
        runOnLock(context, dataSet);
    }

    /**
     * Same configuration step as runLock, followed by the check actions, which each receive
     * checkInfo as given.
     */
    public void runCheck(DocumentCommitContext context, ICachedDataset dataSet, CheckInfo checkInfo) {
        runOnConfig(context, dataSet);
        runOnCheck(context, dataSet, checkInfo);
    }

    /**
     * A DocumentCommitError from the root document propagates unchanged; for a nested document it
     * is rethrown with a message naming the document type. DocumentCommitCriticalError is not a
     * DocumentCommitError, so it always passes through this handler untouched.
     */
    public void runCommit(DocumentCommitContext context, ICachedDataset dataSet) {
        try {
            runOnConfig(context, dataSet);
            runOnStart(context, dataSet);
            runOnPositions(context, dataSet);
            runOnEnd(context, dataSet);
            runOnPosted(context, dataSet);
            runOnClose();
        } catch (DocumentCommitError e) {
            // Refs are compared as longs: root 10 with document 10 is the top-level document and
            // rethrows as is, while root 10 with document 25 is a nested one and gets the type
            // name.
            if (context.getRootDocumentRef() == context.getDocumentRef()) {
                throw e;
            }

            DocumentTypeDefinitions documentTypeDefinitions = DocumentTypeDefinitions.getInstance();
            DocumentTypeDefinition documentTypeDefinition =
                    documentTypeDefinitions.get(dataSet.getDocumentHeader().getType());

            // The type name comes from the header's type through DocumentTypeDefinitions, and the
            // original message follows it after a colon.
            throw ExceptionConstructor.newInstance(e,
                    Messages.tr("B\u0142\u0105d ksi\u0119gowania dokumentu {0}: {1}", documentTypeDefinition.getName(), e.getMessage()));
        }
    }

    /**
     * A new ActionConfigurer is built on every call, so configuration is reapplied with the
     * current context and dataset. Auto-config actions, which the configurer sets up from their
     * DOM node, always run before custom-config actions, which configure themselves.
     */
    private void runOnConfig(DocumentCommitContext context, ICachedDataset dataSet) {
        ActionConfigurer actionConfigurer = new ActionConfigurer(context, dataSet);

        for (ActionListItem item : actionLists.getAutoConfigActions()) {
            IAction action = item.getAction();
            Node configNode = item.getConfigNode();
            observer.beforeOnConfigAction(action);
            actionConfigurer.configureObject(action, configNode);
            observer.afterOnConfigAction(action);
        }

        for (ActionListItem item : actionLists.getCustomConfigActions()) {
            IAction action = item.getAction();
            Node configNode = item.getConfigNode();
            observer.beforeOnConfigAction(action);
            ((IOnCustomConfig) action).onConfig(context, dataSet, configNode);
            observer.afterOnConfigAction(action);
        }
    }

    /**
     * Runs in list order; the first SQLException stops the loop, skips that action's after-hook
     * and becomes a DocumentCommitCriticalError whose message is the full stack trace text. The
     * same conversion applies to the check, start and posted phases.
     */
    private void runOnLock(DocumentCommitContext context, ICachedDataset dataSet) {
        for (ActionListItem item : actionLists.getOnLockActions()) {
            IAction action = item.getAction();
            observer.beforeOnLockAction(action);
            try {
                ((IOnLock) action).onLock(context, dataSet);
            } catch (SQLException e) {
                throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
            }
            observer.afterOnLockAction(action);
        }
    }

    private void runOnCheck(DocumentCommitContext context, ICachedDataset dataSet, CheckInfo checkInfo) {
        for (ActionListItem item : actionLists.getOnCheckActions()) {
            IAction action = item.getAction();
            observer.beforeOnCheckAction(action);
            try {
                ((IOnCheck) action).onCheck(context, dataSet, checkInfo);
            } catch (SQLException e) {
                throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
            }
            observer.afterOnCheckAction(action);
        }
    }

    /**
     * Products referenced by the header are fetched together before any start action runs; the
     * return value is discarded, so the call matters only for its effect on the dataset, and it is
     * skipped when there are no product ids.
     */
    private void runOnStart(DocumentCommitContext context, ICachedDataset dataSet) {
        Collection<Long> productIds = dataSet.getDocumentProductIds(dataSet.getDocumentHeader());
        if (!productIds.isEmpty()) {
            dataSet.getProducts(productIds);
        }

        for (ActionListItem item : actionLists.getOnStartActions()) {
            IAction action = item.getAction();
            observer.beforeOnStartAction(action);
            try {
                ((IOnStart) action).onStart(context, dataSet);
            } catch (SQLException e) {
                throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
            }
            observer.afterOnStartAction(action);
        }
    }

    private void runOnPositions(DocumentCommitContext context, ICachedDataset dataSet) {
        for (AbstractPosition position: dataSet.getOriginalDocumentPositions()) {
            // Captured before any action runs, so the error prefix shows the Lp the position had
            // on entry even if an action changed it.
            Integer originalLp = position.getLp();
            try {
                for (ActionListItem item : actionLists.getOnPositionActions()) {
                    IAction action = item.getAction();
                    // Set before each action call, not once per position, so every action sees
                    // this position as current.
                    dataSet.setCurrentPosition(position);
                    observer.beforeOnPositionAction(action);
                    ((IOnPosition) action).onPosition(context, dataSet, position, true);
                    observer.afterOnPositionAction(action);
                    // Checked after the after-hook, so the action that removes the position is
                    // still reported to the observer; the remaining actions are skipped, but added
                    // positions and the flush still run.
                    if (position.isRemoved()) {
                        break;
                    }
                }

                // size() is re-read on every pass, so entries appended to this list while the loop
                // runs are processed too.
                List<AbstractPosition> addedPositions = dataSet.getAddedPositions(position);
                for (int i=0; i<addedPositions.size(); ) {
                    AbstractPosition addedPosition = addedPositions.get(i++);
                    // Every added position must be a distinct DokPoz entry whose parent ref equals
                    // the context's document ref.
                    Assert.assertTrue(addedPosition != position);
                    Assert.assertTrue(addedPosition.getPositionType() == AbstractPositionType.DokPoz);
                    Assert.assertTrue(addedPosition.getParentRef().longValue() == context.getDocumentRef());
                    Iterator<ActionListItem> it = actionLists.getOnPositionActions().iterator();
                    // Removal is checked before each action here, unlike the loop above, so an
                    // added position already removed on entry gets no action calls.
                    while (it.hasNext() && !addedPosition.isRemoved()) {
                        ActionListItem item = it.next();
                        IAction action = item.getAction();
                        dataSet.setCurrentPosition(addedPosition);
                        observer.beforeOnPositionAction(action);
                        ((IOnPosition) action).onPosition(context, dataSet, addedPosition, false);
                        observer.afterOnPositionAction(action);
                    }
                }

                // Flushes only after the original and all of its added positions have been through
                // the actions.
                updateDataSet(dataSet, position);
            } catch (DocumentCommitError e) {
                String index = dataSet.getProduct(position.getTowarRef()).getArtIndex();
                String prefix = Messages.tr("Pozycja {0} ({1}): ", originalLp, index);
                throw ExceptionConstructor.newInstance(e, prefix + e.getMessage());
            } catch (RuntimeException e) {
                String index = dataSet.getProduct(position.getTowarRef()).getArtIndex();
                String prefix = Messages.tr("Pozycja {0} ({1}): ", originalLp, index);
                String stackTrace = StackTrace.toString(e);
                throw ExceptionConstructor.newInstance(e, prefix + stackTrace);
            }
        }
    }

    /**
     * End actions have no SQLException conversion; after them the whole dataset is flushed once
     * more without a specific position.
     */
    private void runOnEnd(DocumentCommitContext context, ICachedDataset dataSet) {
        for (ActionListItem item : actionLists.getOnEndActions()) {
            IAction action = item.getAction();
            observer.beforeOnEndAction(action);
            ((IOnEnd) action).onEnd(context, dataSet);
            observer.afterOnEndAction(action);
        }

        updateDataSet(dataSet);
    }

    private void runOnPosted(DocumentCommitContext context, ICachedDataset dataSet) {
        for (ActionListItem item : actionLists.getOnPostedActions()) {
            IAction action = item.getAction();
            observer.beforeOnPostedAction(action);
            try {
                ((IOnPosted) action).onPosted(context, dataSet);
            } catch (SQLException e) {
                throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
            }
            observer.afterOnPostedAction(action);
        }
    }

    /**
     * Close actions get no observer hooks, and any exception, even a DocumentCommitError, becomes
     * a DocumentCommitCriticalError, so runCommit never adds the nested-document message to it.
     */
    private void runOnClose() {
        for (ActionListItem item : actionLists.getOnCloseActions()) {
            IAction action = item.getAction();
            try {
                ((IOnClose) action).onClose();
            } catch (Exception e) {
                throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
            }
        }
    }

    /**
     * Writes back the position's product, the position and its related positions, releases the
     * related ones, then runs the general flush.
     */
    private void updateDataSet(ICachedDataset dataSet, AbstractPosition position) {
        dataSet.updateProduct(dataSet.getProduct(position.getTowarRef()));
        dataSet.updateAbstractPosition(position);
        dataSet.updateRelatedPositions(position);
        dataSet.releaseRelatedPositions();
        updateDataSet(dataSet);
    }

    /**
     * Flushes in a fixed order: transient headers and positions are updated and released, then
     * header and footer, then persistent headers and positions, then Kwzm and Ppa positions.
     */
    private void updateDataSet(ICachedDataset dataSet) {
        dataSet.getDocumentHeaderCache().updateTransientHeaders();
        dataSet.getDocumentHeaderCache().releaseTransientHeaders();
        dataSet.getAbstractPositionCache().updateTransientPositions();
        boolean allRemoved = dataSet.getAbstractPositionCache().releaseTransientPositions();
        // A false result from releaseTransientPositions fails this assertion and stops the flush
        // before the header is written.
        Assert.assertTrue(allRemoved);
        dataSet.updateDocumentHeader(dataSet.getDocumentHeader());
        dataSet.updateDocumentFooter(dataSet.getDocumentFooter());
        dataSet.getDocumentHeaderCache().updatePersistentHeaders();
        dataSet.getAbstractPositionCache().updatePersistentPositions();
        dataSet.updateKwzmPositions();
        dataSet.updatePpaPositions();
    }

}
