/*
 * Gives a predicted purchase price to positions that have a positive quantity and no purchase
 * price. onStart creates a PurchasePriceGetter on the commit session, onPosition uses it for each
 * position, and onClose releases it, so onStart must run before any position is handled. The whole
 * step runs only when the configuration enables purchase price calculation for stock-taking
 * corrections.
 */
package pl.peltero.business.document.commit.actions.misc;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnClose;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.common.market.purchasepricegetter.PurchasePriceGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.Tools;

/**
 * <p>
 * Jeżeli obliczanie ceny zakupu jest włączone w konfiguracji, ilość na pozycji jest dodatnia, a cena zakupu pozycji
 * jest pusta lub wynosi zero, akcja oblicza aktualną cenę zakupu, używając metody przewidywania cen.
 * </p>
 */
public final class UseCalculatedProductPurchasePrice implements IOnStart, IOnPosition, IOnClose {
    /**
     * Algorithm code passed unchanged to predictPrice. It is "E" unless configured otherwise.
     */
    private String algorithm = "E";

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * Created once per commit in onStart and shared by all positions until onClose closes it.
     */
    private PurchasePriceGetter purchasePriceGetter;

    @Override
    public void onStart(DocumentCommitContext context, ICachedDataset cache) {
        purchasePriceGetter = new PurchasePriceGetter(context.getSession());
    }

    @Override
    public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition) {
        if (!context.getConfig().isPurchasePriceCalculationForStockTakingCorrection()) return; // obliczanie ceny zakupu wyłączone w konfiguracji

        // Despite its name, this flag tests the quantity: only positions with a quantity above
        // zero qualify.
        boolean profitNonZero = position.getIlosc() > 0;
        // A price counts as missing when it is null or rounds to zero at four decimals, so a
        // leftover such as 0.00001 is replaced as well.
        boolean enableChange = (position.getCenaZak() == null || Tools.round(position.getCenaZak(), 4) == 0);

        if (profitNonZero && enableChange) {
            try {
                // The prediction uses the product id, the commit date and the configured
                // algorithm. Only the purchase price field is overwritten.
                double price = purchasePriceGetter.predictPrice(position.getTowarRef(), context.getCommitDate(), algorithm);
                position.setCenaZak(price);
            } catch (SQLException e) {
                // SQL failures become a critical commit error whose message is the full stack
                // trace text.
                throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
            }
        }
    }

    @Override
    public void onClose() throws SQLException {
        // Releases the getter that onStart created.
        ResourceCloser.close(purchasePriceGetter);
    }

}
