/*
 * Checks, on a headquarters installation, that the PLU generator reached through
 * PluGeneratorBinding skips a code already in the plu table. It generates one six-digit code and
 * inserts the next number as a used code. It then expects the generator to land on the number
 * after that. The insert is rolled back on the shared connection whatever the outcome.
 */
package pl.peltero.business.towar.PluGeneration.CppBinding.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.towar.PluGeneration.CppBinding.PluGeneratorBinding;
import pl.peltero.db.ConnectionHolder;
import pl.peltero.tests.StandIn;

/** At headquarters the generator asks the headquarters' PLU codes. */
@RunWith(JUnit4.class)
public class CentralaPluGenerationCppBindingTests {

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
	}

	@Test
	public void skipsCodesInUseAtHeadquarters() throws Exception {
		PluGeneratorBinding.init("pl");
		int n = Integer.parseInt(PluGeneratorBinding.generatePlu("0101", false, false, ""));
		Connection c = ConnectionHolder.getInstance().getConnection();
		try (Statement s = c.createStatement()) {
			// n itself is never saved, yet n + 2 is expected: the next search starts after n, and
			// n + 1 is now taken. For n = 1234 the row holds 001235 and the answer is 001236.
			s.executeUpdate(String.format("insert into plu (lpluref, splu, ltowarref) values (10310, '%06d', 10300)", n + 1));
			assertEquals(String.format("%06d", n + 2), PluGeneratorBinding.generatePlu("0101", false, false, ""));
		} finally {
			c.rollback();
		}
	}
}
