/*
 * Declares the single call that runs a whole export pass.
 */
package pl.peltero.transfer.exports.exporter;

public interface IExporter {

    void exportAll();

}
