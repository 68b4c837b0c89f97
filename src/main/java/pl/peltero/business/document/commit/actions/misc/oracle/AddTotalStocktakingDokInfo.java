/*
 * At the end of the commit, writes "tak" or "nie" into the TotalStocktaking info entry of the
 * document header, according to the total stock-taking flag in the commit configuration.
 */
package pl.peltero.business.document.commit.actions.misc.oracle;

import pl.peltero.business.document.DocumentInfoTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentInfoCollection;

/**
 * W nagłówku dokumentu zapisuje informację o zakończeniu inwentaryzacji: 
 * „tak” jeżeli to zakończenie inwentaryzacji, „nie” jeżeli nie.
 */
public final class AddTotalStocktakingDokInfo implements IOnEnd {
    @Override
    public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
        String totalStocktaking;
        // The null check treats an unset flag as false, so only an explicit true gives "tak".
        if(context.getConfig().isTotalStocktaking() != null && context.getConfig().isTotalStocktaking()) {
            totalStocktaking="tak";
        }
        else {
            totalStocktaking="nie";
        }
        
        // The entry is written on every commit that runs this action, whatever the document type.
        DocumentInfoCollection infoCollection = cache.getDocumentHeader().getDocumentInfoCollection();
        infoCollection.getDocumentInfo(DocumentInfoTypes.TotalStocktaking).setValue(totalStocktaking);
    }
}
