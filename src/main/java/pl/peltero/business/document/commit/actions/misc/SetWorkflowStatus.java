/*
 * At the end of the commit, turns the configured status code into a DocumentWorkflowStatus and
 * stores it as the processing status on the cached document header. The code must be supplied
 * through setWorkflowStatus before onEnd runs.
 */
package pl.peltero.business.document.commit.actions.misc;

import pl.peltero.business.document.DocumentWorkflowStatus;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;

/**
 * <p>
 * Wykonuje zmianę stanu przetwarzania workflow na dokumencie na stan przekazany w parametrze <b>workflowStatus</b>.
 * </p>
 */
public final class SetWorkflowStatus implements IOnEnd {

    /**
     * Status code taken from the configuration. No default is assigned.
     */
    private String workflowStatus;

    @Override
    public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
        DocumentWorkflowStatus dws = DocumentWorkflowStatus.get(workflowStatus);
        cache.getDocumentHeader().setStatusPrzetw(dws);
    }

    public void setWorkflowStatus(String workflowStatus) {
        this.workflowStatus = workflowStatus;
    }
}
