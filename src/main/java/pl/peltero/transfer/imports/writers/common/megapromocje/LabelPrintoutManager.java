/*
 * Runs the stored procedure PromotionManager.processLoyaltyPrices for an imported promotion when a
 * program setup switch enables it. A second setup switch is passed through as the third argument.
 * The constructor reads both switches once.
 */
package pl.peltero.transfer.imports.writers.common.megapromocje;

import java.sql.SQLException;

import pl.peltero.db.ICloseableQuery;
import pl.peltero.db.ISession;
import pl.peltero.db.StoredProc;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.ResourceCloser;

public class LabelPrintoutManager implements ICloseableQuery
{
    private StoredProc proc;
    private Boolean enabled;
    private Boolean createLabels;

    public LabelPrintoutManager(ISession session) throws SQLException
    {
        proc = session.createStoredProc("{call PromotionManager.processLoyaltyPrices(?, ?, ?)}");

        SetupKey productConfig = new NewSetupKey().get("Parametry programu", "Towary");

        enabled = false;
        createLabels = false;

        // Without this setup key both flags stay false, and processLoyaltyPrices then does
        // nothing.
        if( !productConfig.hasKey("Etykiety") )
            return;

        SetupKey promotionalLabelKey = productConfig.get("Etykiety", "Etykieta promocyjna z kart\u0105 lojalno\u015bciow\u0105");

        enabled = promotionalLabelKey.get("W\u0142\u0105czony").getBoolean();
        createLabels = promotionalLabelKey.get("Dodaj etykiety popromocyjne podczas importu promocji").getBoolean();
    }

    public void processLoyaltyPrices(Long promotionId, Long userId) throws SQLException
    {
        if(!enabled )
            return;

        proc.setLong(1, promotionId);
        proc.setLong(2, userId);
        // Passes the second switch through; the enabling switch alone decides whether the call
        // happens.
        proc.setBoolean(3, createLabels );
        proc.execute();
    }

    @Override
    public void close() throws SQLException
    {
        ResourceCloser.close(proc);
    }
}
