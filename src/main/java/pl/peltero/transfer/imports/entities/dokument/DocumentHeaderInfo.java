/*
 * Holds a guid and a value as two nullable strings; clear() sets both back to null, which matches
 * the state of a newly constructed instance.
 */
package pl.peltero.transfer.imports.entities.dokument;

import pl.peltero.transfer.imports.BaseImportEntity;

public class DocumentHeaderInfo extends BaseImportEntity {

    String guid;
    String value;

    @Override
    public void clear() {
        guid = null;
        value = null;
    }

    public String getGuid() {
        return guid;
    }

    public String getValue() {
        return value;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
