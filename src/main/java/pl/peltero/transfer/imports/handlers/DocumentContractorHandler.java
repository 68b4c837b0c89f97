package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.DocumentContractor;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

/**
 * Has no date or child nodes. Every field comes from BeanSetter.
 */
public class DocumentContractorHandler extends BaseEntityHandler {

	private final DocumentContractor doc = new DocumentContractor();

	public DocumentContractorHandler(IEntityWriter writer, Import imp) {
		super(writer, imp);
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, doc);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	public void onSaveEntity() throws Exception {
		// Writes the shared entity. onEnd clears it right after, so the writer gets it in its
		// filled state.
		entityWriter.write(doc);
	}

	public void onClearEntity() {
		doc.clear();
	}
}
