/*
 * Removes positions whose products the target store does not list, using a validation result from
 * DocumentsWebServiceCache. When asking is on and the config has not yet decided, onCheck
 * validates the document first. It aborts if every original position is unlisted, and otherwise
 * requests a confirmation named removeUnlistedProducts. onPosition marks as removed each position
 * whose product index is in the unlisted list. The result is kept in a field and reused by later
 * calls on the same instance.
 */
package pl.peltero.business.document.commit.actions.misc;

import static java.lang.Boolean.FALSE;
import static pl.peltero.i18n.Messages.tr;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.misc.DocumentsWebServiceCache;
import pl.peltero.transfer.webservices.forcomwebserviceclient.entities.ValidationResult;
import pl.peltero.transfer.webservices.forcomwebserviceclient.entities.ValidationStatus;

public final class RemoveUnlistedProducts implements IOnCheck, IOnPosition
{
    /**
     * Whether onCheck asks before removal; false by default.
     */
    private Boolean askRemove = FALSE;
    /**
     * Master switch; with the default false, both hooks return at once.
     */
    private Boolean enabled = FALSE;

    /**
     * Validation result, fetched on first need and then reused; neither hook clears it.
     */
    private ValidationResult result = null;

    public void onCheck(DocumentCommitContext context, ICachedDataset cache, CheckInfo checkInfo)
    {
        if (!enabled)
            return;

        // A non-null config value means the choice is already made, so no question is asked.
        if (context.getConfig().isRemoveUnlistedProducts() != null)
            return;

        if (!askRemove)
            return;

        // Only onCheck clears the web service cache before validating; onPosition validates
        // without clearing, and only when no result is stored yet.
        if (result == null)
        {
            DocumentsWebServiceCache.clearCache();
            result = DocumentsWebServiceCache.validateDocument(context.getSession(), cache);

            if (result.getStatus() == ValidationStatus.OK)
                return;

            if (result.getStatus() == ValidationStatus.VALIDATE_ERROR)
            {
                // sprawdzam czy istnieją przedmioty które nie są zdefiniowane w sklepie docelowym
                // jeżeli tak i są to wszystkie - towary są niedostępne w sklepie docelowym
                // jeżeli wszystkie przedmioty są niedostępne:
                if (result.getUnlistedProductIndexes().size() == cache.getOriginalDocumentPositions().size())
                    throw new DocumentCommitCriticalError( tr("Żaden z towarów na dokumencie nie jest dostępny w sklepie docelowym.") );
                else
                    checkInfo.getRequiredConfig().addConfirmationParam("removeUnlistedProducts", tr("Dokument zawiera pozycje z towarami niedostępnymi w sklepie docelowym, które zostaną usunięte.\n"
                                                                                                             + "Liczba niedostępnych towarów: " + result.getUnlistedProductIndexes().size()
                                                                                                             + "\nCzy kontynuować księgowanie?"),
                                                                       true);
            }
        }
    }

    public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position,
            boolean originalPosition)
    {
        if (!enabled)
            return;

        if (result == null)
        {
            result = DocumentsWebServiceCache.validateDocument(context.getSession(), cache);
        }


        if (result.getStatus() == ValidationStatus.OK)
            return;

        // Statuses other than OK and VALIDATE_ERROR leave the position untouched.
        if (result.getStatus() == ValidationStatus.VALIDATE_ERROR)
        {
            // Matches on the product's article index; added positions are checked too, because
            // originalPosition is not consulted.
            if ( result.getUnlistedProductIndexes().contains( position.getProduct().getArtIndex() ) )
                position.setRemoved();
        }
    }

    public void setAskRemove(Boolean askRemove)
    {
        this.askRemove = askRemove;
    }

    public void setEnabled(Boolean enabled)
    {
        this.enabled = enabled;
    }

}
