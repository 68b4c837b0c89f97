/*
 * Checks the store side of PluGeneratorBinding with weighted codes of mask 29NNNNN00000K, where
 * substring(2, 7) takes the five N digits as the number. After one generation, two codes are
 * inserted at the next two numbers: the first live, the second deleted. The next generation must
 * land on the deleted one. The connection is rolled back in the finally block.
 */
package pl.peltero.business.towar.PluGeneration.CppBinding.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.barcode.ean.CtrlDigit;
import pl.peltero.business.towar.PluStatus;
import pl.peltero.business.towar.PluGeneration.CppBinding.PluGeneratorBinding;
import pl.peltero.db.ConnectionHolder;
import pl.peltero.tests.StandIn;

/** At a store the generator asks the store's PLU codes: a live code is skipped, a deleted one is free again. */
@RunWith(JUnit4.class)
public class MarketPluGenerationCppBindingTests {

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
	}

	@Test
	public void skipsCodesInUseAtTheStore() throws Exception {
		PluGeneratorBinding.init("pl");
		int n = Integer.parseInt(PluGeneratorBinding.generatePlu("0101", true, false, "").substring(2, 7));
		Connection c = ConnectionHolder.getInstance().getConnection();
		try (Statement s = c.createStatement()) {
			for (int i = 1; i <= 2; i++) {
				// Builds the first twelve digits, and the check digit from CtrlDigit is appended
				// so the stored code is complete; for n = 41 and i = 1 the twelve digits are
				// 290004200000.
				String code = String.format("29%05d00000", n + i);
				s.executeUpdate(String.format("insert into plu (lpluref, splu, ltowarref, bystatus) values (%d, '%s', 10300, %d)",
						10300 + i, code + CtrlDigit.compute(code), (i == 1 ? PluStatus.ZWYKLE : PluStatus.USUNIETE).intVal()));
			}
			// n + 1 is skipped because its status is ZWYKLE, while n + 2, with status USUNIETE,
			// counts as free.
			assertEquals(n + 2, Integer.parseInt(PluGeneratorBinding.generatePlu("0101", true, false, "").substring(2, 7)));
		} finally {
			c.rollback();
		}
	}
}
