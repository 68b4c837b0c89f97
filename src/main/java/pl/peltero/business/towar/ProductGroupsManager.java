/*
 * Wraps four calls from the product_groups database package as stored procedures with named
 * parameters, created once per session in the constructor and released in close. Each public
 * method binds its arguments by name and executes at once through the unchecked variants, so none
 * of them declares SQLException, and no result is read back.
 */
package pl.peltero.business.towar;

import lombok.NonNull;

import pl.peltero.db.ISession;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.ResourceCloser;

public class ProductGroupsManager implements AutoCloseable {

    public ProductGroupsManager(@NonNull ISession session) {
        moveMultiprice = session.createStoredProcUnchecked("call product_groups.move_multiprice_products(:group)");
        moveProducts   = session.createStoredProcUnchecked("call product_groups.move_products(:group)");
        moveGroup      = session.createStoredProcUnchecked("call product_groups.move_group(:from_group, :to_group, :ind)");
        removeEmptyGroups = session.createStoredProcUnchecked("call product_groups.remove_empty_groups()");
    }
    
    public void moveMultipriceProducts(@NonNull String group_index) {
      moveMultiprice.setStringUnchecked("group", group_index);
      moveMultiprice.executeUnchecked();
    }
    
    /**
     * Unlike moveMultipriceProducts, this parameter has no Lombok null check.
     */
    public void moveProducts(String group_index) {    
      moveProducts.setStringUnchecked("group", group_index);
      moveProducts.executeUnchecked();
    }
    
    /**
     * Binds the source group, the destination group and the target position; the names must match
     * the placeholders in the call string built in the constructor.
     */
    public void moveGroup(@NonNull String moved_group_index, @NonNull String destination_group_index, int newIndex) {
      moveGroup.setStringUnchecked("from_group", moved_group_index);
      moveGroup.setStringUnchecked("to_group", destination_group_index);
      moveGroup.setIntUnchecked("ind", newIndex);
      moveGroup.executeUnchecked();
    }
    
    public void removeEmptyGroups() {
      removeEmptyGroups.executeUnchecked();
    }

    /**
     * Releases the procedures in the order they were created.
     */
    @Override
    public void close() throws Exception {
        ResourceCloser.close(moveMultiprice);
        ResourceCloser.close(moveProducts);
        ResourceCloser.close(moveGroup);
        ResourceCloser.close(removeEmptyGroups);
    }
    
    private StoredProc moveMultiprice;
    private StoredProc moveProducts;
    private StoredProc moveGroup;
    private StoredProc removeEmptyGroups;
}
