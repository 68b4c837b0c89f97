/*
 * Maps each ValueCalcType to one shared header value updater. The instance is built lazily in
 * getInstance(), and the constructor registers three updaters. close() clears the instance so the
 * next getInstance() builds a new map. Callers obtain the instance and then call get() with the
 * document's value calculation type.
 */
package pl.peltero.business.document.commit.misc.doc.value;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.ValueCalcType;
import pl.peltero.db.ConnectionDependentSingleton;
import pl.peltero.tools.Assert;

public final class ValueUpdaters extends ConnectionDependentSingleton
{
    /**
     * Stays null until the first getInstance() call and again after close().
     */
    private static ValueUpdaters instance = null;

    private final Map<ValueCalcType, IValueUpdater> updaters = new HashMap<ValueCalcType, IValueUpdater>();

    /**
     * One updater object per listed type, reused for every lookup.
     */
    private ValueUpdaters()
    {
        updaters.put(ValueCalcType.NetPurchaseValue, new NetPurchaseValueUpdater());
        updaters.put(ValueCalcType.GrossSaleValue, new GrossSaleValueUpdater());
        updaters.put(ValueCalcType.VatSaleValue, new VatSaleValueUpdater());
    }

    /**
     * The same object is returned on every call until close() resets the reference.
     */
    public static ValueUpdaters getInstance()
    {
        if (instance == null)
            instance = new ValueUpdaters();
        return instance;
    }

    /**
     * After this call, the next getInstance() creates fresh updater objects.
     */
    @Override
    protected void close()
    {
        instance = null;
    }

    /**
     * A type with no entry makes HashMap.get return null, and that null is what
     * Assert.assertNotNull is given before the updater is returned.
     */
    public IValueUpdater get(ValueCalcType valueCalcType)
    {
        IValueUpdater updater = updaters.get(valueCalcType);
        Assert.assertNotNull(updater);
        return updater;
    }
}
