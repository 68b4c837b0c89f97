/*
 * Contract for storing a DOM document under a given path and file name.
 */
package pl.peltero.transfer.exports.exporter;

import lombok.NonNull;

import org.w3c.dom.Document;

public
interface IContentWriter {
    void write(@NonNull Document document, @NonNull String filePath, @NonNull String fileName);
}
