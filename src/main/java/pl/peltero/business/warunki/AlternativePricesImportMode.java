/*
 * Maps the integer import modes 1 and 2 to enum constants through a static lookup map, filled once
 * from values() when the enum is initialized.
 */
package pl.peltero.business.warunki;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum AlternativePricesImportMode
{
    FullImport(1),
    AddingPricesOnly(2);

    private int mode;

    public int getMode()
    {
        return mode;
    }

    private AlternativePricesImportMode(int mode)
    {
        this.mode = mode;
    }

    static private Map<Integer, AlternativePricesImportMode> values = new HashMap<Integer, AlternativePricesImportMode>();

    static
    {
        for (AlternativePricesImportMode status : values())
        {
            values.put(status.getMode(), status);
        }
    }

    /**
     * Unknown codes, null included, find no entry and throw a RuntimeException whose translated
     * message names the code.
     */
    static public AlternativePricesImportMode get(Integer type)
    {
        AlternativePricesImportMode result = values.get(type);
        if (result == null)
        {
            throw new RuntimeException(Messages.tr("Nieznany {0} tryb importu dodatkowych cen sprzedaży na kasie", type));
        }
        return result;
    }
}
