/*
 * Supplies a fixed list of info-type groupings, built once when the class loads; it holds one
 * group, made of the four vehicle registration number types.
 */
package pl.peltero.business.document;

import java.util.ArrayList;
import java.util.List;

public final class DocumentInfoDefinitions {
    /**
     * Returns the single list built at class load, the same instance on every call.
     */
    public static List<DocumentInfoDefinition> get() {
        return definitions;
    }

    private static List<DocumentInfoDefinition> createDefinitions() {
        // Anonymous subclasses with instance initializer blocks fill the list and set each
        // definition's public fields as they are constructed.
        return new ArrayList<DocumentInfoDefinition>() {
            {
                add(new DocumentInfoDefinition() {
                    {
                        originalValue = DocumentInfoTypes.VehicleRegistrationNumber;
                        finalValue = DocumentInfoTypes.VehicleRegistrationNumberFinal;
                        beforeCorrection = DocumentInfoTypes.VehicleRegistrationNumberBeforeCorrection;
                        afterCorrection = DocumentInfoTypes.VehicleRegistrationNumberAfterCorrection;
                    }
                });
            }
        };
    }

    private static final List<DocumentInfoDefinition> definitions = createDefinitions();
}
