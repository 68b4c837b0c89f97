/*
 * Holds four containers, each created empty in an instance initializer and returned live by its
 * getter, so callers change the config by mutating what they receive.
 */
package pl.peltero.business.document.commit.config;

import java.util.HashSet;
import java.util.Set;

public class DynamicConfig {
    private final Settings settings;

    public Settings getSettings() {
        return settings;
    }

    private final Set<String> confirmations;

    public Set<String> getConfirmations() {
        // Hands out the backing HashSet itself; adding an existing string changes nothing.
        return confirmations;
    }
    
    private final Set<String> answeredDecisions;

    public Set<String> getAnsweredDecisions() {
        return answeredDecisions;
    }

    private final Decisions decisions;
    
    public Decisions getDecisions() {
        return decisions;
    }
    
    {
        // Runs for every instance, whichever constructor is used.
        settings = new Settings();
        confirmations = new HashSet<>();
        answeredDecisions = new HashSet<>();
        decisions = new Decisions();
    }       
}
