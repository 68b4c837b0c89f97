/*
 * Replaces every position's purchase price and corrected purchase price with a price predicted for
 * the product on the header date. The prediction uses an algorithm chosen in the stocktaking
 * setup. The price getter is opened with the import session and released in close.
 */
package pl.peltero.transfer.imports.writers.XNPS.document.modifiers;

import java.sql.SQLException;

import pl.peltero.common.market.purchasepricegetter.PurchasePriceGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Dokument;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Pozycja;
import pl.peltero.transfer.imports.writers.XNPS.document.IDocumentModifier;

public class PIPlusModifier implements IDocumentModifier {
    private PurchasePriceGetter purchasePriceGetter;
    private String algorithm;
    public void modifyFooter(Dokument dokument) {
    }
    public void modifyHeader(Dokument dokument) {
    }

    public void modifyPositions(Dokument dokument) throws Exception {
        for(Pozycja position : dokument.getPozycje()) {
            // Every position gets a prediction, whatever purchase price it already had.
            double price = purchasePriceGetter.predictPrice(position.getLtowarref(), dokument.getNaglowek().getData(), algorithm);
            // The base and corrected purchase prices are set to the same predicted value.
            position.setCena_zak(price);
            position.setPopr_cena_zak(price);
        }
    }

    @Override
    public void modifyDocumentInfo(Dokument dokument) {
    }

    public PIPlusModifier(Import imp) throws SQLException {
        purchasePriceGetter = new PurchasePriceGetter(imp.getSession());
        // The algorithm name is read from setup once, here, and used for all documents this
        // instance handles.
        algorithm = new NewSetupKey().get("Parametry programu", "Inwentaryzacja", "Algorytm prognozowania ceny zakupu").getString();
    }
    @Override
    public void close() throws SQLException {
        ResourceCloser.close(purchasePriceGetter);
    }
}
