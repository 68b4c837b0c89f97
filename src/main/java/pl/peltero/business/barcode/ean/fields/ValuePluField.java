package pl.peltero.business.barcode.ean.fields;

import java.util.Map;

import pl.peltero.business.barcode.ean.PluException;
import pl.peltero.i18n.Messages;

public class ValuePluField extends PluField {
    /**
     * Instancja odpowiada polu w masce PLU, które zawiera wartość
     * całkowitą, np. "IIIIi" w {@code 22IIIIicr}.
     * @param index pozycja pola w PLU
     * @param width szerokość pola, w znakach
     * @param maskChar znak maski
     */
    public ValuePluField(int index, int width, char maskChar) {
        super(index, width);
        this.maskChar = maskChar;
    }
    
    protected char maskChar;

    @Override
    public String toMaskString() {
        // Repeats the mask char width times, e.g. 'I' with width 4 gives "IIII".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < width; i++)
            sb.append(maskChar);
        return sb.toString();
    }

    @Override
    public String toPluString(Map<Character, Long> values, String pluSoFar)
    throws PluException {
        Long o = values.get(maskChar);
        // A missing value encodes as zeros, e.g. "00000" for width 5.
        if (o == null) o = 0L;
        StringBuffer sb = new StringBuffer();
        String v = o.toString();
        // Example: 42 in width 5 becomes "00042", while 123456 in width 5 throws.
        if (v.length() > width)
            throw new PluException(Messages.tr("Wartości {0} nie można " +
                                    "zapisać przy pomocy {1} cyfr.", v, width));
        for (int i = 0; i < width - v.length(); i++)
            // dopełniamy
            sb.append('0');
        sb.append(v);
        return sb.toString();
    }

    @Override
    public boolean isMatched(String plu) {
        // potraktujemy PLU jako zgodne, jeśli w polu cyfry
        for (int i = index; i < index + width; i++) {
            if (! Character.isDigit(plu.charAt(i)))
                return false;
        }
        return true;
    }

    @Override
    public void validate(String plu) throws PluValidateException {
        // sprawdzić, czy w polu same cyfry
        for (int i = index; i < index + width; i++) {
            if (! Character.isDigit(plu.charAt(i)))
                throw new PluValidateException("Błędny znak na pozycji " + 
                        Integer.toString(i));
        }
    }

    @Override
    public void extractValue(String plu, Map<Character, Long> values) {
        String valueStr = plu.substring(index, index + width);
        // Assumes validate or isMatched has passed, since a non-digit makes parseLong throw
        // NumberFormatException. Leading zeros are dropped, so "00042" reads back as 42, the
        // reverse of toPluString.
        long value = Long.parseLong(valueStr);
        // Replaces any earlier value under the same mask char, so with a repeated char the last
        // field read wins.
        values.put(maskChar, value);
    }

    /**
     * Zwraca znak używany w masce.
     * Opcjonalna usługa; dzięki niej zewnętrzne funkcje mogą
     * rozpoznawać funkcję poszczególnych {@code PluField}
     * bez deklarowania i sprawdzania klas.
     */
    public char getMaskChar() {
        return maskChar;
    }
}
