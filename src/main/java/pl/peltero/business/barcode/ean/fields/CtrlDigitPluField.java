/*
 * One-character PLU field holding a control digit: when a PLU is built, the digit is computed by
 * CtrlDigit.compute from the text produced so far, and on validation it is recomputed from the
 * characters before the field and compared with the digit present.
 */
package pl.peltero.business.barcode.ean.fields;

import java.util.Map;

import pl.peltero.business.barcode.ean.CtrlDigit;
import pl.peltero.i18n.Messages;

public class CtrlDigitPluField extends PluField {
    public CtrlDigitPluField(int index, char fieldChar) {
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
    public String toPluString(Map<Character, Long> values, String pluSoFar) {
        // Uses only pluSoFar, so every field before this one must already be appended when this is
        // called.
        return String.valueOf(CtrlDigit.compute(pluSoFar));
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
        char expCtrlDigit = CtrlDigit.compute(plu.substring(0, index));
        if (curCtrlDigit != expCtrlDigit) {
            throw new BadCtrlDigitException(String.format(Messages.tr("Błędna cyfra kontrolna (jest ''%s'', miało być ''%s'')"), curCtrlDigit, expCtrlDigit), curCtrlDigit, expCtrlDigit);
        }
    }
}
