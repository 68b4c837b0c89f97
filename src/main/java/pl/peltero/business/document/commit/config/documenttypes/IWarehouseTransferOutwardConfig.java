/*
 * Contract with switches for creating and committing WOK.
 */
package pl.peltero.business.document.commit.config.documenttypes;

public interface IWarehouseTransferOutwardConfig {
    boolean createWok();
    boolean commitWok();
}
