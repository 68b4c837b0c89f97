/*
 * Settings contract for creating internal consumption documents: the switch, whether to commit,
 * which product types qualify and the subtype.
 */
package pl.peltero.business.document.commit.config.actions;

import java.util.Set;

import pl.peltero.business.towar.TowarType;

public interface IInternalConsumptionCreationConfig {
    boolean isEnabled();

    boolean commitDocument();

    Set<TowarType> getProductTypes();

    Integer getInternalConsumptionSubType();
}
