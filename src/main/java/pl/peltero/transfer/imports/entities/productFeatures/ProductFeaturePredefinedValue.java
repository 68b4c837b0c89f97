/*
 * Holds one imported predefined value: its own value_global_id, a definition_global_id of the same
 * Long type as the field in ProductFeatureDefinition, the value text, a nullable Boolean
 * predefined and an index string. clear() resets all five fields to null, which is also the state
 * of a new instance because none has an initializer.
 */
package pl.peltero.transfer.imports.entities.productFeatures;

import pl.peltero.transfer.imports.BaseImportEntity;

public class ProductFeaturePredefinedValue extends BaseImportEntity {

    @Override
    public void clear() {
        value_global_id = null;
        definition_global_id = null;
        value = null;
        predefined = null;
        index = null;
    }

    public Long getValue_global_id() {
        return value_global_id;
    }

    public void setValue_global_id(Long value_global_id) {
        this.value_global_id = value_global_id;
    }

    public Long getDefinition_global_id() {
        return definition_global_id;
    }

    public void setDefinition_global_id(Long definition_global_id) {
        this.definition_global_id = definition_global_id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns a Boolean, so callers must handle null separately from false.
     */
    public Boolean getPredefined() {
        return predefined;
    }

    public void setPredefined(Boolean predefined) {
        this.predefined = predefined;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    private Long value_global_id;
    private Long definition_global_id;
    private String value;
    private Boolean predefined;
    private String index;
}
