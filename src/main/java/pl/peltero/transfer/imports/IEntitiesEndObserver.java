/*
 * Single hook registered through IImportController.registerEntitiesEndObserver; it may throw.
 */
package pl.peltero.transfer.imports;

public interface IEntitiesEndObserver {

    void onEntitiesEnd() throws Exception;

}
