package pl.peltero.business.document.commit.actions.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.document.commit.ExternalDocumentCommitFacade;
import pl.peltero.business.document.commit.junit.CommitTests;
import pl.peltero.tests.StandIn;
import pl.peltero.tools.ExceptionMessageEncoder;

@RunWith(JUnit4.class)
public class ActionTests {
	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
	}

	@Test
	public void documentWithoutPositionsIsRefused() throws Exception {
		long doc = CommitTests.document(8, 1, "PZ/fff/#####/rrrr")[0];
		try {
			ExternalDocumentCommitFacade.commit(doc, 2, 2, 0, "<config/>", "pl");
			fail();
		} catch (Exception e) {
			assertEquals("Brak pozycji dokumentu.", ExceptionMessageEncoder.decode(e.getMessage()));
		}
	}
}
