/*
 * Compresses and decompresses whole byte arrays in memory with gzip, and checks whether a file
 * begins with the gzip signature. Null arrays pass through as null.
 */
package pl.peltero.tools.compression;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZIPUtils {

    public static boolean isGzipFile(File f) throws IOException {
        try (FileInputStream fis = new FileInputStream(f)) {
            int gzipMagic = GZIPInputStream.GZIP_MAGIC;
            // A file shorter than two bytes cannot hold the signature.
            if (fis.available() < 2) {
                return false;
            }

            byte b[] = new byte[2];

            fis.read(b);

            // Combines the two bytes little-endian to compare with GZIP_MAGIC: a file starting
            // 0x1f 0x8b gives 0x1f | 0x8b00 = 0x8b1f.
            int fileSignature = (0xFF & (b[0])) | (0xFF00 & (b[1] << 8));

            return gzipMagic == fileSignature;
        }
    }

    public static byte[] decompress(byte[] value) throws IOException {
        if (value == null) {
            return null;
        }

        int len;
        try (InputStream zipStream = new ByteArrayInputStream(value);
             GZIPInputStream gzipStream = new GZIPInputStream(zipStream);
             ByteArrayOutputStream os = new ByteArrayOutputStream()) {
            final int OUTPUT_BUFFER_LENGTH = 1024;
            byte[] buf = new byte[OUTPUT_BUFFER_LENGTH];

            // Copies decompressed data in chunks of up to 1024 bytes until end of stream; input
            // that is not valid gzip throws IOException.
            while (((len = gzipStream.read(buf, 0, buf.length)) != -1)) {
                os.write(buf, 0, len);
            }
            os.flush();

            return os.toByteArray();
        }
    }

    public static byte[] compress(byte[] value) throws IOException {
        if (value == null) {
            return null;

        }

        int len;
        try (InputStream is = new ByteArrayInputStream(value);
             ByteArrayOutputStream baos = new ByteArrayOutputStream();
             GZIPOutputStream gos = new GZIPOutputStream(baos)) {
            byte[] buf = new byte[1024];
            while ((len = is.read(buf, 0, buf.length)) != -1) {
                gos.write(buf, 0, len);
            }
            // finish writes the remaining deflate data and the gzip trailer into baos. gos is
            // closed only after the return value is computed, so without this call the result
            // would be incomplete.
            gos.finish();
            return baos.toByteArray();
        }
    }
}
