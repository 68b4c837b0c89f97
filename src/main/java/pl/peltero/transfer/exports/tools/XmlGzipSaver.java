/*
 * Writes a DOM document into a gzip file as pretty-printed Windows-1250 XML, then renames the file
 * to carry a CRC suffix and returns the new path.
 */
package pl.peltero.transfer.exports.tools;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.w3c.dom.Document;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.Charsets;
import pl.peltero.tools.FileUtils;
import pl.peltero.tools.XmlFormatter;
import pl.peltero.tools.compression.GZIPOutputStreamWithCrc;

public class XmlGzipSaver {

    public static String save(Document doc, String filePath, String fileName) throws Exception {

        File directoryPath = new File(filePath);
        directoryPath.mkdirs();
        File sourceFile = new File(filePath, fileName);
        long crc = 0;

        try (GZIPOutputStreamWithCrc gzipOutput = new GZIPOutputStreamWithCrc(Files.newOutputStream(sourceFile.toPath()))) {
            XmlFormatter.prettifyNode(doc, gzipOutput, Charsets.Windows1250);
            gzipOutput.flush();
            crc = gzipOutput.getCrc();
        }

        // If this setup flag is set, the CRC becomes a CRC32 of the finished compressed file
        // instead, which is complete because the stream is closed by now.
        if (new NewSetupKey().get("Parametry programu", "Eksporty", "CRC liczone na podstawie spakowanego pliku").getBoolean()) {
            crc = FileUtils.calculateCrc32(sourceFile);
        }

        // rename file adding CRC value
        return Files.move(sourceFile.toPath(), new File(filePath, fileName+"."+String.format("%08x", crc)).toPath(), StandardCopyOption.REPLACE_EXISTING).toString();
    }
}
