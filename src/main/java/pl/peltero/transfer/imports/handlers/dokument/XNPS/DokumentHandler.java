/*
 * Builds one XNPS Dokument and passes it to the entity writer. Header, positions and footer
 * children each go to a sub-handler under both a Polish and an English element name. All of these
 * sub-handlers write into the same Dokument, its header object or its footer list. onSaveEntity
 * writes the filled document, and onClearEntity resets it for the next one.
 */
package pl.peltero.transfer.imports.handlers.dokument.XNPS;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Dokument;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.handlers.dokument.VATPodsumHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class DokumentHandler extends BaseEntityHandler {

	private final Dokument dok = new Dokument();

	
	public DokumentHandler(IEntityWriter writer, Import imp) {
		super(writer, imp);
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields,dok);
	}

	
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("naglowek", new NaglowekHandler(dok.getNaglowek()));
		handlers.register("header", new NaglowekHandler(dok.getNaglowek()));
		handlers.register("pozycje", new PozycjeHandler(dok));
		handlers.register("positions", new PozycjeHandler(dok));
		// Footer rows arrive either as vat_podsum inside stopka or as vatrate_summary inside
		// footer. Both VATPodsumHandlers append to the same stopka list.
		handlers.register("stopka", new SimpleListHandler("vat_podsum",
				new VATPodsumHandler(dok.getStopka())));
		handlers.register("footer", new SimpleListHandler("vatrate_summary",
				new VATPodsumHandler(dok.getStopka())));
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(dok);
	}
	
	@Override
	public void onClearEntity() {
		dok.clear();
	}
}
