/*
 * Per-position check that the position's stock change flag is one of the allowed values supplied
 * through setAllowedFlags. Any other value makes the commit fail with a critical error.
 */
package pl.peltero.business.document.commit.actions.check;

import java.util.HashSet;
import java.util.Set;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.tools.Assert;

public final class CheckStockChangeFlag implements IOnPosition {
    
    public void setAllowedFlags(Set<String> flags) {
        this.allowedFlags = flags;
    }
    
    @Override
    public void onPosition(DocumentCommitContext context, ICachedDataset dataset,
            AbstractPosition position, boolean originalPosition) {
        // The message includes the rejected flag value.
        if (!isFlagAllowed(position.getZmianaStanu())) {
            throw new DocumentCommitCriticalError(
                "Znacznik zmiany stanu jest niepoprawny (" + position.getZmianaStanu() + ").");
        }
    }
    
    private boolean isFlagAllowed(Integer flag) {
        Assert.assertNotNull(allowedFlags, "Nieprawidłowo utworzony zbiór znaczników zmiany stanu");
        // The flag is compared as its decimal string. A flag of 1 matches "1" in the set but not
        // "01" or "+1". With the default empty set, every flag is rejected until values are
        // configured. The assertion catches a null set passed to the setter.
        return allowedFlags.contains(flag.toString());
    }
    
    private Set<String> allowedFlags = new HashSet<>();
    
}
