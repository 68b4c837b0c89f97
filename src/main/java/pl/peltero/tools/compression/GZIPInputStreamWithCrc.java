/*
 * Gzip input stream that drains itself in readForCrc and returns the CRC32 the superclass
 * accumulates over decompressed bytes.
 */
package pl.peltero.tools.compression;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GZIPInputStreamWithCrc extends GZIPInputStream {

    public GZIPInputStreamWithCrc(BufferedInputStream in) throws IOException {
        super(in);
    }

    public long readForCrc() throws IOException {
        while (read() >= 0);
        return crc.getValue();
    }
}
