/*
 * Checks CrcChecker on files written to a temporary folder whose extension is either crc() of
 * CONTENT or a value that is not that CRC. The boolean passed with the file turns the comparison
 * on; with false, a mismatched name still passes.
 */
package pl.peltero.transfer.imports.junit.common.crc;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pl.peltero.transfer.imports.tools.CrcChecker;

/** The CRC32 in an import file's name (its extension, hex) against the file, or the file's gzipped content. */
@RunWith(JUnit4.class)
public class CrcCheckerTest {
	private static final byte[] CONTENT = "<transfer type=\"CNPS\"/>".getBytes(StandardCharsets.UTF_8);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void nameCarriesTheFilesCrc() throws Exception {
		assertTrue(new CrcChecker(write("CNPS00000001." + crc(), CONTENT), true).checkCrc());
		// This extension differs from crc(), so with checking on the result is false.
		assertFalse(new CrcChecker(write("CNPS00000002.0BADC0DE", CONTENT), true).checkCrc());
		assertTrue(new CrcChecker(write("CNPS00000003.0BADC0DE", CONTENT), false).checkCrc());
	}

	@Test
	public void gzippedFileMayCarryTheCrcOfItsContent() throws Exception {
		// The name carries the CRC of the uncompressed CONTENT while the file holds gzip bytes,
		// and the check still passes.
		File file = folder.newFile("CNPS00000004." + crc());
		try (GZIPOutputStream gzip = new GZIPOutputStream(new FileOutputStream(file))) {
			gzip.write(CONTENT);
		}
		assertTrue(new CrcChecker(file, true).checkCrc());
	}

	@Test
	public void nameWithoutExtensionIsRefused() throws Exception {
		assertEquals("Niepoprawna nazwa pliku - nie zawiera rozszerzenia.",
				assertThrows(RuntimeException.class, () -> new CrcChecker(write("CNPS00000005", CONTENT), true).checkCrc()).getMessage());
	}

	private File write(String name, byte[] content) throws Exception {
		File file = folder.newFile(name);
		Files.write(file.toPath(), content);
		return file;
	}

	private static String crc() {
		CRC32 crc = new CRC32();
		crc.update(CONTENT);
		// %08X gives eight uppercase hex digits with leading zeros, so a CRC of 0x1A2B becomes
		// "00001A2B", the form the names expect.
		return String.format("%08X", crc.getValue());
	}
}
