/*
 * Maps integer codes 1 to 3 to condition types through a static map that the static block fills
 * from values(), keyed by each constant's code.
 */
package pl.peltero.business.warunki;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum SupportedHqConditionType {

    Regular(1),
    Promotional(2),
    All(3);

    /**
     * An unknown code, including null, finds no entry and raises a RuntimeException with a
     * translated message instead of returning null.
     */
    public static SupportedHqConditionType get(Integer type) {
        SupportedHqConditionType result = values.get(type);
        if (result == null) {
            throw new RuntimeException(Messages.tr("Brak zdefiniowanego typu {0} dla obs\u0142ugiwanych warunk\u00f3w centralnych", type));
        }
        return result;
    }

    private SupportedHqConditionType(Integer type) {
        this.type = type;
    }

    public Integer type() {
        return type;
    }

    private Integer type;

    private static Map<Integer, SupportedHqConditionType> values;

    static {
        values = new HashMap<Integer, SupportedHqConditionType>();
        for (SupportedHqConditionType status : SupportedHqConditionType.values()) {
            values.put(status.type(), status);
        }
    }
}
