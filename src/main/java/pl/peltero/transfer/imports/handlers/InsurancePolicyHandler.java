/*
 * Assembles an InsurancePolicy from its fields, registered through BeanSetter, plus three date
 * child elements, each parsed into its own calendar. At save the three calendar times are copied
 * into the policy, the policy goes to the entity writer, and the calendars are reset.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.InsurancePolicy;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class InsurancePolicyHandler extends
		BaseEntityHandler {

	public InsurancePolicyHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	private final InsurancePolicy insurancePolicy = new InsurancePolicy();
	/**
	 * There is one calendar per date element, since each DateTimeHandler writes only into the
	 * calendar it was given.
	 */
	private final Calendar calTransactionDate = Calendar.getInstance();
	private final Calendar calStartDate = Calendar.getInstance();
	private final Calendar calEndDate = Calendar.getInstance();

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, insurancePolicy);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("transactiondate", new DateTimeHandler(calTransactionDate));
		handlers.register("startdate", new DateTimeHandler(calStartDate));
		handlers.register("enddate", new DateTimeHandler(calEndDate));
	}

	@Override
	public void onSaveEntity() throws Exception {
		insurancePolicy.setTransactiondate(calTransactionDate.getTime());
		insurancePolicy.setStartdate(calStartDate.getTime());
		insurancePolicy.setEnddate(calEndDate.getTime());
		entityWriter.write(insurancePolicy);
		// The calendars are reset straight after writing as well as in onClearEntity. A later
		// policy that lacks, say, an enddate element therefore cannot reuse the previous policy's
		// end date.
		calTransactionDate.clear();
		calStartDate.clear();
		calEndDate.clear();
	}
	
	@Override
	public void onClearEntity() {
		insurancePolicy.clear();
		calTransactionDate.clear();
		calStartDate.clear();
		calEndDate.clear();
	}
}
