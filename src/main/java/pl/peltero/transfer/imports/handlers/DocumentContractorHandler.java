/*
 * Builds one DocumentContractor per entity node and writes it through the entity writer. The bean
 * is refilled for each entity and reset in onClearEntity together with the calendar.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.DocumentContractor;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

/**
 * The ID card's date of issue comes through a date node; every other field comes from BeanSetter.
 */
public class DocumentContractorHandler extends BaseEntityHandler {

	private final DocumentContractor doc = new DocumentContractor();
	/**
	 * Set by the id_card_of_issue DateTimeHandler only when that node gives year, month and day;
	 * otherwise it keeps its cleared state.
	 */
	private final Calendar calIdCardOfIssue = Calendar.getInstance();

	public DocumentContractorHandler(IEntityWriter writer, Import imp) {
		super(writer, imp);
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, doc);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("id_card_of_issue", new DateTimeHandler(calIdCardOfIssue));
	}

	/**
	 * The calendar time is copied into the bean before writing, since BaseEntityHandler clears
	 * both right after this call.
	 */
	public void onSaveEntity() throws Exception {
		doc.setId_card_of_issue(calIdCardOfIssue.getTime());
		entityWriter.write(doc);
	}

	public void onClearEntity() {
		doc.clear();
		calIdCardOfIssue.clear();
	}
}
