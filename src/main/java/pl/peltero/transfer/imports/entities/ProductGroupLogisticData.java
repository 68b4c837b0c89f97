/*
 * Holds a string group_index and three Integer values, each nullable, read and written through
 * plain accessors and reset to null by clear().
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * basic entity rep.
 * 
 */
public class ProductGroupLogisticData extends BaseImportEntity {

    private String group_index;
    /**
     * No range check on these Integers: zero, negative or null are stored as given, and unboxing a
     * null one into int throws NullPointerException.
     */
    private Integer sale_period;
    private Integer schedule_date_offset;
    private Integer planogram_quantity_multiplier;

    /**
     * Covers all four fields, so a cleared object matches a new one field by field.
     */
    @Override
    public void clear() {
        group_index = null;
        sale_period = null;
        schedule_date_offset = null;
        planogram_quantity_multiplier = null;
    }
    
    public String getGroup_index() {
        return group_index;
    }

    public Integer getSale_period() {
        return sale_period;
    }

    public Integer getSchedule_date_offset() {
        return schedule_date_offset;
    }

    public Integer getPlanogram_quantity_multiplier() {
        return planogram_quantity_multiplier;
    }

    public void setGroup_index(String group_index) {
        this.group_index = group_index;
    }

    public void setSale_period(Integer sale_period) {
        this.sale_period = sale_period;
    }

    public void setSchedule_date_offset(Integer schedule_date_offset) {
        this.schedule_date_offset = schedule_date_offset;
    }

    public void setPlanogram_quantity_multiplier(Integer planogram_quantity_multiplier) {
        this.planogram_quantity_multiplier = planogram_quantity_multiplier;
    }
}
