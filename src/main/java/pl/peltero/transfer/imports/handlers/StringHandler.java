/*
 * Collects repeated text values into a list supplied by the caller. Each time the field with the
 * configured name is set, its string is appended, so order and duplicates are kept. The handler
 * has no child handlers and does nothing on start or end.
 */
package pl.peltero.transfer.imports.handlers;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IFieldSetter;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class StringHandler implements INodeHandler {

	/**
	 * The caller owns this list and reads the collected values from it after parsing.
	 */
	private List<String> list;
	
	private String fieldName;
	
	public StringHandler(List<String> list, String fieldName){
		this.list = list;
		this.fieldName = fieldName;
	}
	
	@Override
	public void registerFields(IFieldRegisterer fields) {
		// Only the field named fieldName is captured; other fields of this node are not registered
		// here.
		fields.register(fieldName, new IFieldSetter(){
			@Override
			public void set(String s) {
				list.add(s);
			}
		});
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	@Override
	public void onStart(Attributes atts) {
	}

	@Override
	public void onEnd() {
	}

}
