/*
 * Blocks the check phase unless the current user holds the access right whose guid was configured
 * through setAccessRightsGuid.
 */
package pl.peltero.business.document.commit.actions.check;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.i18n.Messages;

public final class CheckSpecialAccessRights implements IOnCheck {
    
    public void setAccessRightsGuid(String guid) {
        accessRightsGuid = guid;
    }
    
    @Override
    public void onCheck(DocumentCommitContext context, ICachedDataset dataset, CheckInfo checkInfo) {
        if (!context.getAccessRights().isAccessGranted(accessRightsGuid)) {
            // The message shows the access-right id resolved from the guid, so the user can see
            // which right is missing.
            throw new DocumentCommitError(
                Messages.tr("Brak uprawnień (" + context.getAccessRights().getAccessRightsId(accessRightsGuid) + ") do księgowania dokumentu")
            );
        }
    }
    
    private String accessRightsGuid;
    
}
