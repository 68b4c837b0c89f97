/*
 * Holds a hierarchy name, an index string and an Integer level, each nullable.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * basic entity rep.
 * 
 */
public class ProductHierarchy extends BaseImportEntity {

    private String hierarchyname;
    private String hierarchyindex;
    private Integer hierarchylevel;

    @Override
    public void clear() {
        // Unlike the sibling classes, clear() goes through the setters, so any check or side
        // effect later added to a setter also runs when the object is cleared and must accept
        // null.
        this.setHierarchyname(null);
        this.setHierarchyindex(null);
        this.setHierarchylevel(null);
    }

    public String getHierarchyname() {
        return hierarchyname;
    }

    public void setHierarchyname(String hierarchyname) {
        this.hierarchyname = hierarchyname;
    }

    public String getHierarchyindex() {
        return hierarchyindex;
    }

    public void setHierarchyindex(String hierarchyindex) {
        this.hierarchyindex = hierarchyindex;
    }

    public Integer getHierarchylevel() {
        return hierarchylevel;
    }

    public void setHierarchylevel(Integer hierarchylevel) {
        this.hierarchylevel = hierarchylevel;
    }

}
