/*
 * Builds an OfficialExchangeRate from its XML element: plain fields go straight into the bean, the
 * date is parsed into a Calendar, and each nested exchangerate element is gathered into the bean's
 * rate list by the inner handler. On save the calendar's time becomes the rate date, then the
 * entity is written. Clearing resets both the bean and the calendar for the next entity.
 */
package pl.peltero.transfer.imports.handlers.currency;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.currency.ExchangeRate;
import pl.peltero.transfer.imports.entities.currency.OfficialExchangeRate;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

/**
 * Klasa służąca do wypełnienia obiektu klasy {@link OfficialExchangeRate OfficialExchangeRate}.
 *    
 * @see pl.peltero.transfer.imports.entities.currency.OfficialExchangeRate 
 *
 */
public class OfficialExchangeRateHandler extends BaseEntityHandler {

	/**
	 * Handles one exchangerate item inside the exchangerates list. It fills a single reused
	 * ExchangeRate and appends a copy to the outer entity's list when the element ends.
	 */
	class ExchangeRateHandler implements INodeHandler {

		@Override
		public void registerFields(IFieldRegisterer setter) {
			BeanSetter.registerAllFields(setter, exchangeRate);
		}

		@Override
		public void registerNodeHandlers(IHandlerRegisterer setter) {
		}

		@Override
		public void onStart(Attributes attributes) {
		}

		private final ExchangeRate exchangeRate = new ExchangeRate();

		@Override
		public void onEnd() throws Exception {
			// The clone is required because the bean is reused: without it, three rates would add
			// the same instance three times, and the clear call would then empty it.
			officialExchangeRate.getExchangerates().add((ExchangeRate) exchangeRate.clone());
			exchangeRate.clear();
		}

	}

	public OfficialExchangeRateHandler(IEntityWriter entityWriter, Import importer) {
		super(entityWriter, importer);
	}

	/**
	 * Shared with the inner handler, which appends to its rate list.
	 */
	private OfficialExchangeRate officialExchangeRate = new OfficialExchangeRate();

	@Override
	public void onClearEntity() {
		officialExchangeRate.clear();
		// Without this, an entity lacking an exchangeratedate element would carry over the
		// previous entity's date.
		this.calendar.clear();
	}

	@Override
	public void onSaveEntity() throws Exception {
		// DateTimeHandler fills the calendar and not the bean, so the date is copied across here,
		// just before writing.
		officialExchangeRate.setExchangeratedate(calendar.getTime());
		entityWriter.write(officialExchangeRate);
	}

	@Override
	public void registerFields(IFieldRegisterer setter) {
		BeanSetter.registerAllFields(setter, officialExchangeRate);
	}

	/**
	 * Target of the exchangeratedate handler; it is read only in onSaveEntity.
	 */
	private Calendar calendar = Calendar.getInstance();

	@Override
	public void registerNodeHandlers(IHandlerRegisterer setter) throws Exception {
		setter.register("exchangeratedate", new DateTimeHandler(calendar));
		// SimpleListHandler sends each exchangerate child of exchangerates to one
		// ExchangeRateHandler instance.
		setter.register("exchangerates", (new SimpleListHandler("exchangerate", new ExchangeRateHandler())));
	}

}
