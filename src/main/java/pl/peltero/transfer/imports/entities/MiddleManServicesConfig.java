package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class MiddleManServicesConfig extends BaseImportEntity{

    /*
    CONFIG    S    
    */
    
    public String config;

    /**
     * The field is public, so callers can set it without setConfig. The constructor starts it at
     * null.
     */
    public MiddleManServicesConfig() {
        clear();
    }
    
    @Override
    public void clear() {
        this.config = null;
    }

    /**
     * @return the config
     */
    public String getConfig() {
        return config;
    }

    /**
     * @param cfg the config to set
     */
    public void setConfig(String cfg) {
        this.config = cfg;
    }
}
