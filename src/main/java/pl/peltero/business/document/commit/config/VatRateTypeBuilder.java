/*
 * Converts a config value, which must be a String holding an integer, into a VatRateType through
 * VatRateType.get.
 */
package pl.peltero.business.document.commit.config;

import pl.peltero.business.towar.VatRateType;

public class VatRateTypeBuilder implements IConfigFieldBuilder {

    @Override
    public Object createInstance(Object value) {
        return VatRateType.get(Integer.parseInt((String) value));
    }
}
