/*
 * Runs the import Parser over a short XML string with a root handler that registers a handler for
 * the entities element, and records in one StringBuilder what the callbacks get. The expected text
 * shows both the order of the callbacks and what they received.
 */
package pl.peltero.transfer.imports.handlers.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.xml.sax.Attributes;

import pl.peltero.common.logging.DummyLogger;
import pl.peltero.tools.DebugTextLogger;
import pl.peltero.transfer.imports.parser.engine.Parser;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

/** The import parser with node handlers (Oracle's SAX parser). */
@RunWith(JUnit4.class)
public class HandlersTest {
	/** A node's handler starts when its first child arrives and still gets the node's own attributes; leaves go to field setters. */
	@Test
	public void nodeGetsItsAttributesAndLeavesTheirText() throws Exception {
		StringBuilder seen = new StringBuilder();
		INodeHandler entities = new Handler() {
			@Override
			public void onStart(Attributes atts) {
				// The attributes read here belong to the entities element itself, not to the child
				// that starts the handler.
				seen.append(atts.getValue("type"));
			}

			@Override
			public void registerFields(IFieldRegisterer fields) {
				fields.register("sartindex", value -> seen.append(':').append(value));
			}
		};
		INodeHandler root = new Handler() {
			@Override
			public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
				handlers.register("entities", entities);
			}
		};
		// Neither unknown nor its child x has a handler or field, so none of their text may reach
		// seen.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><entities type=\"towary\"><sartindex>100001</sartindex><unknown><x>1</x></unknown></entities>";
		new Parser(root, new DummyLogger(), new DebugTextLogger()).parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		// "towary" comes from onStart and ":100001" from the field setter, so the order also shows
		// onStart runs before the leaf.
		assertEquals("towary:100001", seen.toString());
	}

	/**
	 * All four callbacks do nothing, so each test overrides only the ones it needs.
	 */
	private static class Handler implements INodeHandler {
		@Override
		public void onStart(Attributes atts) {
		}

		@Override
		public void registerFields(IFieldRegisterer fields) {
		}

		@Override
		public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		}

		@Override
		public void onEnd() {
		}
	}
}
