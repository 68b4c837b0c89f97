/*
 * When enabled, sets the return-order complaint status info of every position passed to
 * onPosition, original or added, to the new-complaint value.
 */
package pl.peltero.business.document.commit.actions.misc;

import pl.peltero.business.document.DocumentPositionInfoTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;

public final class SetNewComplaintStatus implements IOnPosition
{
    /**
     * Set through setEnabled and read on each onPosition call.
     */
    private Boolean enabled;

    /**
     * Status code written to each position's complaint status info as is.
     */
    private static final String NEW_COMPLAINT_STATUS = "0";

    @Override
    public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position,
            boolean originalPosition)
    {
        if (!enabled)
            return;

        position.getPositionInfoCollection().getPositionInfo(DocumentPositionInfoTypes.RETURN_ORDER_COMPLAINT_STATUS)
                .setValue(NEW_COMPLAINT_STATUS);
    }

    public void setEnabled(Boolean enabled)
    {
        this.enabled = enabled;
    }

}
