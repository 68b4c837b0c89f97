/*
 * Assembles a Dokument from its XML element. Top-level fields go into one reused bean, and child
 * handlers fill its parts in place: the header object, the positions and the footer VAT summaries.
 * The base class decides when the entity is saved or cleared; saving writes the assembled
 * document, and clearing resets it for the next one.
 */
package pl.peltero.transfer.imports.handlers.dokument;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.Dokument;
import pl.peltero.transfer.imports.handlers.ReimportableBaseEntityHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

/**
 * Klasa służąca do wypełnienia obiektu klasy {@link Dokument Dokument}.
 *  
 * 
 * @see pl.peltero.transfer.imports.entities.dokument.Dokument
 *
 */
public class DokumentHandler extends ReimportableBaseEntityHandler {

	public DokumentHandler(IEntityWriter entityWriter, Import importer) {
		super(entityWriter, importer);
	}

	/**
	 * @see pl.peltero.transfer.imports.parser.interfaces.INodeHandler#registerFields(IFieldRegisterer)
	 */
	@Override
	public void registerFields(IFieldRegisterer setter) {
		BeanSetter.registerAllFields(setter, dok);
	}

	/**
	 * Final because the child handlers hold references to its sub-objects; replacing it would
	 * leave them filling a stale document.
	 */
	private final Dokument dok = new Dokument();

	@Override
	public void registerNodeHandlers(IHandlerRegisterer setter) throws Exception {
		// The handler receives the document's own header object, so no copy step is needed
		// afterwards.
		setter.register("naglowek", new NaglowekHandler(dok.getNaglowek()));
		// Takes the whole document rather than a list, unlike the other children here.
		setter.register("pozycje", new PozycjeHandler(dok));
		// Each vat_podsum child of stopka is handled by one VATPodsumHandler that writes into the
		// document's footer.
		setter.register("stopka", (new SimpleListHandler("vat_podsum", new VATPodsumHandler(dok.getStopka()))));
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(dok);
	}

	@Override
	public void onClearEntity() {
		// Clears the same instance that the child handlers reference.
		dok.clear();
	}

}
