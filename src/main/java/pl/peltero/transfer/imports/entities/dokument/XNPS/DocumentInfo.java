/*
 * Wraps one list of DocumentPositionInfo entries, which clear() empties in place.
 */
package pl.peltero.transfer.imports.entities.dokument.XNPS;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class DocumentInfo extends BaseImportEntity {

    private List<DocumentPositionInfo> positions = new ArrayList<DocumentPositionInfo>();

    @Override
    public void clear() {
        positions.clear();
    }

    public List<DocumentPositionInfo> getPositions() {
        return positions;
    }

    /**
     * Stores the caller's list itself, so a later clear() empties it for the caller too, and
     * passing null makes clear() throw NullPointerException.
     */
    public void setPositions(List<DocumentPositionInfo> positions) {
        this.positions = positions;
    }
}
