package pl.peltero.db.misc.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import pl.peltero.tools.VersionCheck;

/**
 * VersionCheck, the check that the program's jar and the database it runs on are of one version:
 * a missing or edited version file stops the program before the database is asked.
 */
@RunWith(JUnit4.class)
public class DatabaseIntegrityTest {
	@Test
	public void missingOrEditedVersionFileIsRefused() throws Exception {
		Path dir = Files.createTempDirectory("tsb");
		Path jar = Files.write(dir.resolve("peltero.jar"), new byte[10]);
		assertEquals("Missing file peltero.ver.", refusal(jar));
		Files.write(dir.resolve("peltero.ver"), "2.1.7\n10\n0123456789abcdef0123456789abcdef\n".getBytes());
		assertEquals("File peltero.ver has invalid internal checksum.", refusal(jar));
		Files.write(dir.resolve("peltero.ver"), "2.1.7\ndziesięć\n".getBytes());
		assertEquals("File peltero.ver has invalid format.", refusal(jar));
	}

	private static String refusal(Path jar) throws Exception {
		try {
			new VersionCheck(DatabaseIntegrityTest.class, jar).validateIntegrity("peltero.ver");
			return null;
		} catch (RuntimeException e) {
			return e.getMessage();
		}
	}
}
