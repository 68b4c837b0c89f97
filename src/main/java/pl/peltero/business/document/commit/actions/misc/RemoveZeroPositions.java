/*
 * Marks as removed every position whose quantity rounds to zero at three decimals, and onCheck can
 * request a removeZeroPositions confirmation beforehand. Both hooks share one skip test. It turns
 * the action off by flag, for imported documents when so configured, and when the
 * imported-document differences config is enabled for the document.
 */
package pl.peltero.business.document.commit.actions.misc;

import static pl.peltero.i18n.Messages.tr;
import static pl.peltero.tools.Tools.round;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.actions.IImportedDocumentDifferencesConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;

public final class RemoveZeroPositions implements IOnCheck, IOnPosition
{
    /**
     * Defaults: on, no question, and imported documents included.
     */
    private Boolean enabled = true;
    private Boolean askRemove = false;
    private Boolean removeZeroPositionsForImportedDocuments = true;
    private IImportedDocumentDifferencesConfig importedDocumentDifferencesConfig;

    public void onCheck(DocumentCommitContext context, ICachedDataset cache, CheckInfo checkInfo)
    {
        if (disabled(context, cache))
            return;

        // A decision already present in the config suppresses the question.
        if (context.getConfig().isRemoveZeroPositions() != null)
            return;

        if (!askRemove)
            return;

        // One confirmation request covers the whole document, so the loop stops at the first zero
        // position; only original positions are examined here, though onPosition removes added
        // ones too.
        for (AbstractPosition position : cache.getOriginalDocumentPositions())
        {
            // Rounding to three decimals treats a quantity such as 0.0004 as zero.
            if (round(position.getIlosc(), 3) == 0)
            {
                checkInfo.getRequiredConfig().addConfirmationParam("removeZeroPositions", tr("Dokument zawiera zerowe pozycje, które zostaną usunięte.\n"
                                                                                                     + "Czy kontynuować księgowanie?"),
                                                                   true);
                return;
            }
        }
    }

    public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position,
            boolean originalPosition)
    {
        if (disabled(context, cache))
            return;

        if (round(position.getIlosc(), 3) == 0)
            position.setRemoved();
    }

    /**
     * Returns true when the action must be skipped; a document counts as imported when its header
     * is not marked as created locally.
     */
    private boolean disabled(DocumentCommitContext context, ICachedDataset cache)
    {
        if (!enabled)
            return true;

        if (!removeZeroPositionsForImportedDocuments && !cache.getDocumentHeader().getCreatedLocally())
            return true;

        // The differences config is consulted only when one is set; if it is enabled for this
        // document, zero positions are kept.
        if (importedDocumentDifferencesConfig != null
                && importedDocumentDifferencesConfig.isEnabled(context.getSession(), cache.getDocumentHeader()))
            return true;

        return false;
    }

    public void setEnabled(Boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setAskRemove(Boolean askRemove)
    {
        this.askRemove = askRemove;
    }

    public void setImportedDocumentDifferencesConfig(IImportedDocumentDifferencesConfig importedDocumentDifferencesConfig)
    {
        this.importedDocumentDifferencesConfig = importedDocumentDifferencesConfig;
    }

    public void setRemoveZeroPositionsForImportedDocuments(Boolean removeZeroPositionsForImportedDocuments)
    {
        this.removeZeroPositionsForImportedDocuments = removeZeroPositionsForImportedDocuments;
    }
}
