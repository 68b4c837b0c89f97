/*
 * Describes one imported product feature definition: an id, an index and a name, a numeric type, a
 * regexp and several nullable Boolean flags, plus two string lists, product_groups and
 * additional_info. The scalars start as null and are cleared to null. The two lists start as empty
 * ArrayLists and are emptied rather than replaced. Getters and setters pass the list references
 * through unchanged, so callers share the same list objects as this instance.
 */
package pl.peltero.transfer.imports.entities.productFeatures;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class ProductFeatureDefinition extends BaseImportEntity {

    @Override
    public void clear() {
        definition_global_id = null;
        index = null;
        name = null;
        type = null;
        inheritable = null;
        recipent_type = null;
        only_predefined_values = null;
        regexp = null;
        is_unique = null;
        is_required = null;
        product_groups.clear();
        editable = null;
        additional_info.clear();
    }

    public Long getDefinition_global_id() {
        return definition_global_id;
    }

    public void setDefinition_global_id(Long definition_global_id) {
        this.definition_global_id = definition_global_id;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    /**
     * The Boolean flags are objects and may be null, which is distinct from false; unboxing a null
     * one into a boolean throws NullPointerException.
     */
    public Boolean getInheritable() {
        return inheritable;
    }

    public void setInheritable(Boolean inheritable) {
        this.inheritable = inheritable;
    }

    public Integer getRecipent_type() {
        return recipent_type;
    }

    public void setRecipent_type(Integer recipent_type) {
        this.recipent_type = recipent_type;
    }

    public Boolean getOnly_predefined_values() {
        return only_predefined_values;
    }

    public void setOnly_predefined_values(Boolean only_predefined_values) {
        this.only_predefined_values = only_predefined_values;
    }

    public String getRegexp() {
        return regexp;
    }

    public void setRegexp(String regexp) {
        this.regexp = regexp;
    }

    public Boolean getIs_unique() {
        return is_unique;
    }

    public void setIs_unique(Boolean is_unique) {
        this.is_unique = is_unique;
    }

    public Boolean getIs_required() {
        return is_required;
    }

    public void setIs_required(Boolean is_required) {
        this.is_required = is_required;
    }

    public List<String> getProduct_groups() {
        return product_groups;
    }

    public void setProduct_groups(List<String> product_groups) {
        this.product_groups = product_groups;
    }

    public Boolean getEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public List<String> getAdditional_info() {
        return additional_info;
    }

    public void setAdditional_info(List<String> additional_info) {
        this.additional_info = additional_info;
    }

    private Long definition_global_id;
    private String index;
    private String name;
    private Long type;
    private Boolean inheritable;
    private Integer recipent_type;
    private Boolean only_predefined_values;
    private String regexp;
    private Boolean is_unique;
    private Boolean is_required;
    /**
     * Initialized to an empty list, so getProduct_groups returns an empty list rather than null on
     * a new instance unless a setter stores null.
     */
    private List<String> product_groups = new ArrayList<>();
    private Boolean editable;
    private List<String> additional_info = new ArrayList<>();
}
