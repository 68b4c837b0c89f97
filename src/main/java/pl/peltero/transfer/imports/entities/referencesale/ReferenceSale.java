/*
 * Container for a list of ReferenceSalePosition entries. The constructor creates that list empty,
 * and clear() empties it in place instead of replacing it.
 */
package pl.peltero.transfer.imports.entities.referencesale;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class ReferenceSale extends BaseImportEntity {
    private List<ReferenceSalePosition> positions;

    public ReferenceSale() {
        this.positions = new ArrayList<>();
    }

    @Override
    public void clear() {
        this.positions.clear();
    }

    public List<ReferenceSalePosition> getPositions() {
        return positions;
    }

    /**
     * Keeps the caller's list by reference, so a later clear() empties it. A null argument leaves
     * clear() without a list to empty.
     */
    public void setPositions(List<ReferenceSalePosition> positions) {
        this.positions = positions;
    }
}
