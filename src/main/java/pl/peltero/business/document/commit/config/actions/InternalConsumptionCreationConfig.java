/*
 * Holds internal consumption creation settings that the constructor reads eagerly, once, from a
 * SetupKey branch. The getters then return the stored values without reading keys again. A
 * SQLException during reading propagates out of the constructor.
 */
package pl.peltero.business.document.commit.config.actions;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.business.towar.TowarType;
import pl.peltero.db.misc.SetupKey;

public class InternalConsumptionCreationConfig implements IInternalConsumptionCreationConfig {

    private boolean enabled;
    private boolean commitDocument;
    private HashSet<TowarType> productTypes;
    private Integer internalConsumptionSubType;

    public InternalConsumptionCreationConfig(SetupKey setupKey) throws SQLException {

        enabled = setupKey.getBoolean();

        commitDocument = setupKey.get("Automatyczne księgowanie").getBoolean();

        internalConsumptionSubType = setupKey.get("Podtyp RW").getInt();

        productTypes = new HashSet<>();
        // Each child key's name is parsed as an integer product type code and mapped with
        // TowarType.getTowarType; a non-numeric name throws NumberFormatException, and repeated
        // codes collapse into one set entry.
        for (SetupKey child : setupKey.get("Typy towarów").getChildren()) {
            final Integer productType = Integer.parseInt(child.getName());
            productTypes.add(TowarType.getTowarType(productType));
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean commitDocument() {
        return commitDocument;
    }

    @Override
    public Set<TowarType> getProductTypes() {
        // Returns a read-only view, so callers cannot change the stored types.
        return Collections.unmodifiableSet(productTypes);
    }

    @Override
    public Integer getInternalConsumptionSubType() {
        return internalConsumptionSubType;
    }
}
