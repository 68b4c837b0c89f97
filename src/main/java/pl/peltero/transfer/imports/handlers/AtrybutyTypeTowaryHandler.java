/*
 * Reads no fields and does nothing on start or end. It only registers, under atrybuty qualified by
 * type and towar, an EntitiesHandler that gives each atrybut child to AtrybutTowaryHandler as one
 * entity.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class AtrybutyTypeTowaryHandler implements INodeHandler {

	/**
	 * The writer and the import are only passed on to AtrybutTowaryHandler.
	 */
	private IEntityWriter writer;
	private Import imp;

	public AtrybutyTypeTowaryHandler(IEntityWriter writer, Import imp) {
		this.writer = writer;
		this.imp = imp;
	}

	public void registerFields(IFieldRegisterer fields) {
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("atrybuty", "type", "towar", new EntitiesHandler("atrybut", new AtrybutTowaryHandler(writer, imp)));
	}
	
	public void onStart(Attributes atts) {
	}

	public void onEnd() {
	}
}
