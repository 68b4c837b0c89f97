/*
 * Setter that trims the text and passes it to Double's String constructor.
 */
package pl.peltero.transfer.imports.parser.setters;

public class DoubleField extends TrimmedField
{
    public DoubleField(Object _bean, String sFieldName)
    {
        super(_bean, sFieldName, Double.class);
    }
}
