/*
 * PLU field with fixed text: building a PLU copies the text, and both matching and validation
 * compare the same-width slice of the PLU with it.
 */
package pl.peltero.business.barcode.ean.fields;

import java.util.Map;

import pl.peltero.i18n.Messages;

/**
 * Klasa reprezentująca pole ze stałą wartością, dla masek typu
 * "22oooooiiiiicr" (Waga).
 */
public class StaticPluField extends PluField {
    public StaticPluField(int pos, String value) {
        // The width follows the text: for example, value "22" at position 0 covers characters 0
        // and 1.
        super(pos, value.length());
        this.value = value;
    }
    
    protected String value;

    @Override
    public String toMaskString() {
        return value;
    }

    @Override
    public String toPluString(Map<Character, Long> values, String pluSoFar) {
        return value;
    }

    @Override
    public void validate(String plu) throws PluValidateException {
        // A PLU shorter than index + width makes substring throw instead of reporting a mismatch.
        if (! plu.substring(index, index + width).equals(value))
            throw new PluValidateException(
                    Messages.tr("Niezgodna wartość na pozycji {0} o " +
                                    "długości {1}.", 
                                    Integer.toString(index),
                                    Integer.toString(width)));
    }

    @Override
    public boolean isMatched(String plu) {
        return plu.substring(index, index + width).equals(value);
    }
}
