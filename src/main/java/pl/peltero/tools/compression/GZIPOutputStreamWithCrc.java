/*
 * Gzip output stream that exposes the running CRC32 of the uncompressed bytes written so far, read
 * from the superclass's protected crc field.
 */
package pl.peltero.tools.compression;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GZIPOutputStreamWithCrc extends GZIPOutputStream {

    public GZIPOutputStreamWithCrc(OutputStream out) throws IOException {
        super(out);
    }

    public long getCrc() {
        return crc.getValue();
    }
}
