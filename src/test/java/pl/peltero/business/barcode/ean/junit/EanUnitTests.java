/*
 * Checks EAN check digits on two 12-digit codes, UPC-E check digits with and without a leading 0,
 * and the exceptions for a letter and for a leading 2.
 */
package pl.peltero.business.barcode.ean.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pl.peltero.business.barcode.ean.BadCharInUpceException;
import pl.peltero.business.barcode.ean.BadUpceCodeBaseException;
import pl.peltero.business.barcode.ean.CtrlDigit;
import pl.peltero.business.barcode.ean.UpceCtrlDigit;

@RunWith(JUnit4.class)
public class EanUnitTests {

	@Test
	public void eanCheckDigit() {
		// By the EAN-13 rule, 5+0+2+4+2+4 = 17 plus 3×(9+1+3+1+3+5) = 66 gives 83, and 7 brings
		// the sum to 90.
		assertEquals('7', CtrlDigit.compute("590123412345"));
		assertEquals('1', CtrlDigit.compute("400638133393"));
	}

	@Test
	public void upceCheckDigitGoesThroughUpca() throws Exception {
		// 425261 is UPC-A 0 42100 00526, check digit 4
		assertEquals('4', UpceCtrlDigit.compute("425261"));
		// A leading system digit 0 must give the same check digit as the six-digit form.
		assertEquals('4', UpceCtrlDigit.compute("0425261"));
	}

	@Test(expected = BadCharInUpceException.class)
	public void upceRefusesLetters() throws Exception {
		UpceCtrlDigit.compute("42A261");
	}

	@Test(expected = BadUpceCodeBaseException.class)
	public void upceRefusesOtherSystemDigits() throws Exception {
		// Seven digits starting with 2 are refused, while the same code starting with 0 above is
		// accepted.
		UpceCtrlDigit.compute("2425261");
	}
}
