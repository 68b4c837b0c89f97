/*
 * Handles one promotion benefit node. Fields fill a reused PromocjaKorzysc. At node end a clone is
 * appended to the parent Promocja's benefit list, and then the working object is cleared for the
 * next benefit.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.Promocja;
import pl.peltero.transfer.imports.entities.PromocjaKorzysc;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class PromocjaKorzyscHandler implements INodeHandler {

	private final PromocjaKorzysc promocjaKorz = new PromocjaKorzysc();
	private final Promocja promocja;

	PromocjaKorzyscHandler(Promocja _promocja) {
		promocja = _promocja;
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, promocjaKorz);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	public void onStart(Attributes attrs) {
	}

	public void onEnd() throws Exception {
		// The list gets a clone because the working object is cleared and reused straight after.
		promocja.getPromocjaKorzList().add(
				(PromocjaKorzysc) promocjaKorz.clone());
		promocjaKorz.clear();
	}
}
