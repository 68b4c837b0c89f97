/*
 * Checks an import file against a CRC32 written in hexadecimal as the file name's extension. It
 * first compares the checksum of the raw file. For a gzip file it then falls back to the checksum
 * of the decompressed content, and either match passes. The constructor flag can switch checking
 * off.
 */
package pl.peltero.transfer.imports.tools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import pl.peltero.i18n.Messages;
import pl.peltero.tools.FileUtils;
import pl.peltero.tools.compression.GZIPInputStreamWithCrc;
import pl.peltero.tools.compression.GZIPUtils;

public class CrcChecker {

    private boolean shouldCheckCrc;
    private File file;

    private static final int bufferSize = 1024 * 1024;

    public CrcChecker(File file, boolean shouldCheckCrc) {
        this.shouldCheckCrc = shouldCheckCrc;
        this.file = file;
    }

    public boolean checkCrc() throws IOException {
        // With checking off the file name is never parsed, so a name without an extension also
        // passes.
        if (!shouldCheckCrc) {
            return true;
        }

        Long expectedCrc = getExpectedCrc();

        Long zippedCrc = FileUtils.calculateCrc32(file);
        if (zippedCrc.equals(expectedCrc)) {
            return true;
        }

        if (GZIPUtils.isGzipFile(file)) {
            Long unzippedCrc = getCrcOfUnzippedFile(file);
            if (unzippedCrc.equals(expectedCrc)) {
                return true;
            }
        }

        return false;
    }

    private Long getExpectedCrc() {
        String fileName = this.file.getName();

        int indexOfDot = fileName.lastIndexOf(".");
        if(indexOfDot == -1) {
            throw new RuntimeException(Messages.tr("Niepoprawna nazwa pliku - nie zawiera rozszerzenia."));
        }

        // The text after the last dot is read as base 16, e.g. "dane.1a2b" gives 6699. An
        // extension that is not hexadecimal throws NumberFormatException.
        return Long.parseLong(fileName.substring(indexOfDot + 1), 16);
    }

    private Long getCrcOfUnzippedFile(File file) throws IOException {
        // Try-with-resources closes the three streams in reverse order, even if reading fails. The
        // one-megabyte buffer sits between the file and the decompressor.
        try (FileInputStream fis = new FileInputStream(file);
             BufferedInputStream bis = new BufferedInputStream(fis, bufferSize);
             GZIPInputStreamWithCrc zipStream = new GZIPInputStreamWithCrc(bis)) {
            return zipStream.readForCrc();
        }
    }
}
