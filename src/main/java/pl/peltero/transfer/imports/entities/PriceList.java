/*
 * Holds four string values for a price list: its own guid, a name, supplier_guid and
 * delivery_schedule_guid, all nullable and set through plain setters.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * basic entity rep.
 * 
 */
public class PriceList extends BaseImportEntity {

    /**
     * Guids are kept as plain strings with no format check, so any text passes through.
     */
    private String price_list_guid;
    private String name;
    private String supplier_guid;
    private String delivery_schedule_guid;

    /**
     * Resets all four fields to null; a field added later must be reset here too, or it would
     * survive clear().
     */
    @Override
    public void clear() {
        price_list_guid = null;
        name = null;
        supplier_guid = null;
        delivery_schedule_guid = null;
    }
    
    public String getPrice_list_guid() {
        return price_list_guid;
    }
    
    public String getName() {
        return name;
    }
    
    public String getSupplier_guid() {
        return supplier_guid;
    }
    
    public String getDelivery_schedule_guid() {
        return delivery_schedule_guid;
    }
    
    public void setPrice_list_guid(String price_list_guid) {
        this.price_list_guid = price_list_guid;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setSupplier_guid(String supplier_guid) {
        this.supplier_guid = supplier_guid;
    }
    
    public void setDelivery_schedule_guid(String delivery_schedule_guid) {
        this.delivery_schedule_guid = delivery_schedule_guid;
    }
    
}
