/*
 * File helpers that read a whole file into a string in a given encoding, defaulting to
 * windows-1250, and compute a file's CRC-32 checksum.
 */
package pl.peltero.tools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class FileUtils
{
    private static final int bufferSize= 1048576;

    public static String readFileToString(String fileName) throws IOException {
        return readFileToString(fileName, "windows-1250");
    }

    public static String readFileToString(String fileName, String encoding) throws IOException {
        // The whole file is held in memory. An unknown encoding name raises
        // UnsupportedEncodingException, which is an IOException.
        byte[] encodedFile = Files.readAllBytes(Paths.get(fileName));
        return new String(encodedFile, encoding);
    }

    public static String readFileToString(String fileName, Charset encoding) throws IOException {
        byte[] encodedFile = Files.readAllBytes(Paths.get(fileName));
        return new String(encodedFile, encoding);
    }

    public static long calculateCrc32(File file) throws IOException
    {
        try(FileInputStream fis=  new FileInputStream(file);
            BufferedInputStream bis= new BufferedInputStream(fis, bufferSize))
        {
            // Each read passes through the checksum. The loop reads one byte at a time until end
            // of stream, and the 1 MiB buffer keeps it from going to the file for each byte.
            try(CheckedInputStream cis= new CheckedInputStream(bis, new CRC32())) {
                while (cis.read()>=0) {}

                // The checksum fits in 32 bits, so the returned long lies between 0 and
                // 4294967295.
                return cis.getChecksum().getValue();
            }
        }
    }
}
