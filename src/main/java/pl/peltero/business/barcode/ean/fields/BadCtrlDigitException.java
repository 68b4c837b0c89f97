package pl.peltero.business.barcode.ean.fields;

/**
 * Zgłaszane, gdy cyfra kontrolna jest niepoprawna.
 */
public class BadCtrlDigitException extends PluValidateException {
    private static final long serialVersionUID = 1773314118134880140L;

    /**
     * Both digits are kept as chars so callers can read them without parsing the message.
     */
    public BadCtrlDigitException(final String msg, char curCtrlDigit, char expCtrlDigit) {
        super(msg);
        this.curCtrlDigit = curCtrlDigit;
        this.expCtrlDigit = expCtrlDigit;
    }

    public char getCurCtrlDigit() {
        return curCtrlDigit;
    }

    public char getExpCtrlDigit() {
        return expCtrlDigit;
    }

    /**
     * Aktualna cyfra kontrolna sprawdzanego kodu.
     */
    private char curCtrlDigit;
    
    /**
     * Oczekiwana cyfra kontrolna; teoretycznie jest to taka cyfra, jaką
     * powinien mieć kod z poprawną cyfrą kontrolną.
     */
    private char expCtrlDigit;
}
