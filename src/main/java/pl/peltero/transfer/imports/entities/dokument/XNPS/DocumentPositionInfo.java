/*
 * Pairs a position_id with a list of DocumentPositionInfoValue entries, and clear() nulls the id
 * and empties the list in place.
 */
package pl.peltero.transfer.imports.entities.dokument.XNPS;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class DocumentPositionInfo extends BaseImportEntity {

    private Long position_id;
    /**
     * Starts as an empty list so clear() and getValues() work before any setter call; after
     * setValues(null), clear() throws NullPointerException.
     */
    private List<DocumentPositionInfoValue> values = new ArrayList<DocumentPositionInfoValue>();

    @Override
    public void clear() {
        this.position_id = null;
        this.values.clear();
    }

    public Long getPosition_id() {
        return position_id;
    }

    public void setPosition_id(Long position_id) {
        this.position_id = position_id;
    }

    public List<DocumentPositionInfoValue> getValues() {
        return values;
    }

    public void setValues(List<DocumentPositionInfoValue> values) {
        this.values = values;
    }
}
