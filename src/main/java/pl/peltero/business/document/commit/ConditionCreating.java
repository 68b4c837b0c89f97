package pl.peltero.business.document.commit;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

/**
 * Reprezentuje sposób tworzenia wyrażeń warunkowych.
 */
public enum ConditionCreating {

    /**
     * Warunki nie są tworzone.
     */
    DoNotCreate(0),

    /**
     * Informuje, że wyrażenia warunkowe mają być utworzone przy dokładaniu nowej pozycji.
     */ 
    WhileAddingPosition(1),

    /**
     * Informuje, że wyrażenie warunkowe mają być utworzone podczas zapisu dokumentu.
     */
    WhileSavingDocument(2),

    /**
     * Informuje, że wyrażenie warunkowe mają być utworzone podczas księgowania.
     */
    WhileCommitingDocument(3);

    /**
     * Numeric code used to look a mode up with get.
     */
    private Integer status;

    public Integer status() {
        return status;
    }

    private static Map<Integer, ConditionCreating> values=
        new HashMap<Integer, ConditionCreating>();

    /**
     * Returns the mode with this code. An unknown or null code throws a RuntimeException.
     */
    public static ConditionCreating get(Integer status) {
        ConditionCreating conditionCreatingMode= values.get(status);
        if (conditionCreatingMode == null)
            throw new RuntimeException(Messages.tr("Brak sposobu tworzenia waruk\u00f3w: {0}", status));

        return conditionCreatingMode;
    }

    ConditionCreating(Integer status) {
        this.status= status;
    }

    static {
        // Codes must be unique, or a later constant replaces an earlier one in the map.
        for (ConditionCreating status: ConditionCreating.values())
            values.put(status.status(), status);
    }
}
