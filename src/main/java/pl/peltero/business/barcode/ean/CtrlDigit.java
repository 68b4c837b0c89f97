/*
 * Computes an EAN-style check digit for a digit string by weighting alternate digits 3 and 1,
 * counted from the rightmost digit.
 */
package pl.peltero.business.barcode.ean;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

public final class CtrlDigit {
	public static char compute(String ean) {
		CtrlDigitComputer cdc = new CtrlDigitComputer();
		StringCharacterIterator it = new StringCharacterIterator(ean);
		for (char c = it.first(); c != CharacterIterator.DONE; c = it.next()) {
			cdc.feed(c);
		}
		return cdc.compute();
	}

	private static class CtrlDigitComputer {
		private boolean even = true;
		private int evenSum = 0;
		private int oddSum = 0;

		void feed(char c) {
			if (even) {
				evenSum += Character.digit(c, 10);
			} else {
				oddSum += Character.digit(c, 10);
			}
			even = !even;
		}

		char compute() {
			int sum = 0;
			// even is true after an even count, so weight 3 always lands on the last digit fed and
			// on every second digit before it. Example: 123 gives evenSum 4 and oddSum 2 with an
			// odd count, so sum 14 and digit 6. Empty input gives 0.
			if (even) {
				sum = 3 * oddSum + evenSum;
			} else {
				sum = 3 * evenSum + oddSum;
			}
			// The outer % 10 turns 10 into 0 when sum is a multiple of 10.
			return Integer.toString((10 - sum % 10) % 10).charAt(0);
		}
	}
}
