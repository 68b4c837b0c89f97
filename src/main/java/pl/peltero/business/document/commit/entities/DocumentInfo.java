/*
 * Holds one typed extra value of a document header: a fixed type id and a mutable string value
 * that can also be read as a Long.
 */
package pl.peltero.business.document.commit.entities;

import pl.peltero.tools.StringTools;

public final class DocumentInfo extends Entity {

    private final String typeId;
    private String value;

    DocumentInfo(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns null when StringTools.isNullOrEmpty holds; otherwise calls Long.parseLong, so "42"
     * gives 42 and "4x" throws NumberFormatException.
     */
    public Long getLongValue() {
        if (StringTools.isNullOrEmpty(value)) {
            return null;
        }
        return Long.parseLong(value);
    }

    public void setValue(String value) {
        this.value = value;
        setModified();
    }
}
