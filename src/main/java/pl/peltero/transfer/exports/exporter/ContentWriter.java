/*
 * Saves a DOM document through XmlGzipSaver, behind the IContentWriter interface.
 */
package pl.peltero.transfer.exports.exporter;

import lombok.NonNull;

import org.w3c.dom.Document;

import pl.peltero.transfer.exports.tools.XmlGzipSaver;

public
class ContentWriter implements IContentWriter {

    @Override
    public void write(@NonNull Document document, @NonNull String filePath, @NonNull String fileName) {
        try {
            XmlGzipSaver.save (document, filePath, fileName);
        } catch(Exception e) {
            // Wrapping keeps the original cause while letting write throw no checked exceptions,
            // which the interface method does not declare.
            throw new RuntimeException (e);
        }
    }
}
