/*
 * Builds one RaportSprzGodz report per XML node. Its own fields are filled by bean-property name.
 * The "date" child is read through a DateTimeHandler into a separate Calendar. Each "sprzgodz"
 * entry inside "sprzedaz" becomes a SprzGodz in the report's sales list. On save the calendar time
 * is copied onto the report before it is written, and on clear both report and calendar are reset
 * so the same objects serve the next node.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.RaportSprzGodz;
import pl.peltero.transfer.imports.entities.SprzGodz;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class RaportSprzGodzHandler extends ReimportableBaseEntityHandler {

	/**
	 * One report instance is reused for every node; onClearEntity resets it between them.
	 */
	private final RaportSprzGodz raport = new RaportSprzGodz();

	private final Calendar calendar = Calendar.getInstance();

	/**
	 * Handles each "sprzgodz" element, filling the same SprzGodz buffer every time.
	 */
	class SprzGodzHandler implements INodeHandler {
		private final SprzGodz sprzgodz = new SprzGodz();

		@Override
		public void onStart(Attributes atts) {}

		@Override
		public void registerFields(IFieldRegisterer fields) {
			BeanSetter.registerAllFields(fields, sprzgodz);
		}

		@Override
		public void registerNodeHandlers(IHandlerRegisterer handlers){}

		@Override
		public void onEnd() throws Exception {
			// A clone is added because the buffer is cleared right after and refilled by the next
			// element; adding sprzgodz itself would make every list entry the same object.
			raport.getSprzedaz().add((SprzGodz) sprzgodz.clone());
			sprzgodz.clear();
		}

	}
	
	public RaportSprzGodzHandler(IEntityWriter ew, Import imp) {
		super(ew,imp);
		
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, raport);

	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("date", new DateTimeHandler(calendar));
		handlers.register("sprzedaz", new SimpleListHandler("sprzgodz", new SprzGodzHandler()));
	}
	
	@Override
	public void onSaveEntity() throws Exception {
		// The date reaches only calendar through DateTimeHandler, so it is copied onto the report
		// here, before the write.
		raport.setDate(calendar.getTime());
		entityWriter.write(raport);
	}
	
	@Override
	public void onClearEntity(){
		raport.clear();
		calendar.clear();
	}

}
