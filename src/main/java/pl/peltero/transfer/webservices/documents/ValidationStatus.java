/*
 * Enumerates validation outcomes, each with a fixed integer code: 1 for OK, 2 for a failed check,
 * 3 for an internal error.
 */
package pl.peltero.transfer.webservices.documents;

public enum ValidationStatus {
    OK (1),
    VALIDATE_ERROR (2),
    INTERNAL_ERROR (3);

    private Integer integerVal;

    private ValidationStatus(Integer intVal)
    {
        integerVal = intVal;
    }

    public Integer integerVal()
    {
        return this.integerVal;
    }
};
