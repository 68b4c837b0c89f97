/*
 * Setter that trims the text and passes it to Long's String constructor.
 */
package pl.peltero.transfer.imports.parser.setters;

public class LongField extends TrimmedField
{
    public LongField(Object _bean, String sFieldName)
    {
        super(_bean, sFieldName, Long.class);
    }
}
