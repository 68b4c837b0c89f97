/*
 * Setter that trims the text and passes it to Integer's String constructor.
 */
package pl.peltero.transfer.imports.parser.setters;

public class IntegerField extends TrimmedField
{
    public IntegerField(Object _bean, String sFieldName)
    {
        super(_bean, sFieldName, Integer.class);
    }
}
