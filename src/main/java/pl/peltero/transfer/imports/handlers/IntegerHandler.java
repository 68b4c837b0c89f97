/*
 * Collects integer values from one named field into a list supplied by the caller, adding one
 * entry each time the field is set.
 */
package pl.peltero.transfer.imports.handlers;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IFieldSetter;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class IntegerHandler implements INodeHandler
{
	private List<Integer> list;
	private String fieldName;
	
	public IntegerHandler(List<Integer> list, String fieldName)
	{
		this.list = list;
		this.fieldName = fieldName;
	}
	
	public void registerFields(IFieldRegisterer fields)
	{
		fields.register(fieldName, new IFieldSetter()
		{
			public void set(String value)
			{
				// Values are appended, never overwritten, so repeated fields "4" and "7" give [4,
				// 7]. Text that Integer.parseInt rejects, such as "4.5", throws
				// NumberFormatException out of the setter.
				list.add(new Integer(Integer.parseInt(value)));
			}
		});
	}
	
	public void registerNodeHandlers(IHandlerRegisterer handlers) {}
	
	public void onStart(Attributes atts) {}
	
	public void onEnd() {}
}
