/*
 * Marker type that places SAP exports under the IExporter contract.
 */
package pl.peltero.transfer.webservices.exports;

import pl.peltero.transfer.exports.exporter.IExporter;

public interface ISapExport extends IExporter
{}
