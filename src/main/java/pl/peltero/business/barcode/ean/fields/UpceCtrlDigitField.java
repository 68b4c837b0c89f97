/*
 * One-character PLU field holding a UPC-E control digit, computed by UpceCtrlDigit.compute from
 * the characters before it, both when building and when validating a PLU.
 */
package pl.peltero.business.barcode.ean.fields;

import java.util.Map;

import pl.peltero.business.barcode.ean.PluException;
import pl.peltero.business.barcode.ean.UpceCtrlDigit;
import pl.peltero.i18n.Messages;

public class UpceCtrlDigitField extends PluField {
    public UpceCtrlDigitField(int index, char fieldChar) {
        super(index, 1);
        this.fieldChar = fieldChar;
    }
    
    protected char fieldChar;

    /**
     * {@inheritDoc}
     */
    @Override
    public String toMaskString() {
        return String.valueOf(fieldChar);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toPluString(Map<Character, Long> values, String pluSoFar)
    throws PluException {
        // UpceCtrlDigit accepts only 6 digits, or 7 digits starting with 0 or 1, so this field
        // must sit at position 6 or 7 behind all-digit fields.
        return String.valueOf(UpceCtrlDigit.compute(pluSoFar));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isMatched(String plu) {
        return Character.isDigit(plu.charAt(index));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validate(String plu) throws PluValidateException {
        char curCtrlDigit = plu.charAt(index);
        // For example, the prefix "123456" gets system digit 0 and, through its trailing 6,
        // expands to "01234500006" before CtrlDigit.compute runs.
        char expCtrlDigit = UpceCtrlDigit.compute(plu.substring(0, index));
        if (curCtrlDigit != expCtrlDigit) {
            throw new BadCtrlDigitException(
            		String.format(
            				Messages.tr("Błędna cyfra kontrolna " +
            						"(jest ''%s'', miało być ''%s'')"),
            						curCtrlDigit,
            						expCtrlDigit),
            						curCtrlDigit,
            						expCtrlDigit);
        }
    }
}
