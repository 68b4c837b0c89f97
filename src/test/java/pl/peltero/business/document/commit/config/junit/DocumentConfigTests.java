/*
 * Reads configuration from the class path resources: every default commit action list, parsed from
 * its file name into a document type, must yield at least one onStart action. A second test checks
 * that a confirmation answer in a config string comes back as its boolean.
 */
package pl.peltero.business.document.commit.config.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.config.ActionsReader;
import pl.peltero.business.document.commit.config.DocumentCommitConfig;
import pl.peltero.business.document.commit.config.DocumentCommitConfigLoader;

@RunWith(JUnit4.class)
public class DocumentConfigTests {
	/** Every action list shipped (document/commitactions/default/<type>.<subtype>[.<subsubtype>].xml) is read into its actions. */
	@Test
	public void everyActionListIsRead() throws Exception {
		// new File on a URI needs a file URI, so this works only while the resources sit in a
		// directory rather than inside a jar.
		File[] lists = new File(DocumentCommitConfigLoader.class.getResource("/document/commitactions/default/").toURI()).listFiles();
		assertTrue(lists.length > 0);
		for (File list : lists) {
			// A name such as 8.1.xml gives type 8, subtype 1 and no third part, while 8.1.2.xml
			// gives a third part of 2; any part that is not a number makes Integer.valueOf throw.
			String[] t = list.getName().replace(".xml", "").split("\\.");
			DocumentType type = new DocumentType(Integer.valueOf(t[0]), Integer.valueOf(t[1]), t.length > 2 ? Integer.valueOf(t[2]) : null);
			// The file name is the assertion message, so a list read without onStart actions is
			// reported by name.
			assertTrue(list.getName(), new ActionsReader().read(type).getOnStartActions().iterator().hasNext());
		}
	}

	/** The user's answers are read, with xmlparserv2 (which registers its own XML parser) on the class path. */
	@Test
	public void answersAreRead() {
		// The confirmation param named removeZeroPositions with value true must come back as
		// Boolean.TRUE.
		DocumentCommitConfig config = new DocumentCommitConfig(
				"<config><param type=\"confirmation\"><name>removeZeroPositions</name><value>true</value></param></config>");
		assertEquals(Boolean.TRUE, config.isRemoveZeroPositions());
	}
}
