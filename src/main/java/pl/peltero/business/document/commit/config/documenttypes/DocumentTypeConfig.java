/*
 * Holds an on/off flag read from a setup key, plus per-subtype overrides read from its "Podtypy"
 * children. Callers ask either for the general flag or for a subtype, which falls back to the
 * general flag.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.db.misc.SetupKey;

class DocumentTypeConfig {
    private Boolean enabled;

    private Map<Integer, Boolean> subTypeConfig;

    public DocumentTypeConfig(SetupKey configKey) throws SQLException {
      this.enabled = configKey.getBoolean();
      this.subTypeConfig = new HashMap<>();
      if (configKey.hasKey("Podtypy"))
        fillSubtypeMap(configKey.get("Podtypy"));
    }
    
    public Boolean isEnabled() {
      return this.enabled;
    }
    
    public Boolean isEnabled(Integer subType) {
      // A subtype in the map wins even when false. For example, general true and child "3" false
      // give isEnabled(3) = false and isEnabled(4) = true.
      return this.subTypeConfig.containsKey(subType) ? 
          this.subTypeConfig.get(subType) : this.enabled;
    }
    
    private void fillSubtypeMap(SetupKey parentKey) throws SQLException {
      for (SetupKey key : parentKey.getChildren()) {
        // Children named with a leading "." are skipped. Every other child name must parse as an
        // integer, or parseInt throws NumberFormatException.
        if (!key.getName().startsWith("."))
          this.subTypeConfig.put(Integer.parseInt(key.getName()), key.getBoolean()); 
      } 
    }
}
