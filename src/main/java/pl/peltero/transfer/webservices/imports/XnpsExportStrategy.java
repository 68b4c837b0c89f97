/*
 * Contract for anything that writes its content into an ExportCreator.
 */
package pl.peltero.transfer.webservices.imports;

import pl.peltero.transfer.exports.creator.ExportCreator;

public interface XnpsExportStrategy {
     void write(ExportCreator creator) throws Exception;
}
