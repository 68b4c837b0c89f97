/*
 * Requires each position to carry a positive retail sell price when the config marks the document
 * type as needing one. Products of the special type are exempt, and setSkip turns the whole check
 * off.
 */
package pl.peltero.business.document.commit.actions.check;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.business.towar.TowarType;
import pl.peltero.i18n.Messages;

public final class CheckSellPrice implements IOnPosition {
    
    @Override
    public void onPosition(DocumentCommitContext context, ICachedDataset dataset, AbstractPosition position, boolean originalPosition) {
        // Either an explicit skip or a document type without the sell price requirement ends the
        // check before the product is loaded.
        if (skip || !context.getConfig().isSellPriceRequired(dataset.getDocumentHeader().getType())) {
            return;
        }
        
        // Only a strictly positive cenaDet passes here, so zero or a negative value goes on to the
        // product test.
        if (position.getCenaDet() > 0) {
            return;
        }

        Product product = dataset.getProduct(position.getTowarRef());

        // Special-type products may have no sell price.
        if (product.getTyp().intValue() == TowarType.SPECJALNY.intVal()) {
            return;
        }

        // The first failing position ends the commit, and the message names the product index and
        // the position number.
        throw new DocumentCommitError(Messages.tr(
            "Brak ceny sprzedaży towaru o indeksie {0} na pozycji {1}.",
            product.getArtIndex(),
            position.getLp()
        ));
    }

    public void setSkip(Boolean skip) {
        this.skip = skip;
    }
    
    private Boolean skip = false;
    
}
