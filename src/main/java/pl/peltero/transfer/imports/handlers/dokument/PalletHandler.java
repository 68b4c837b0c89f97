/*
 * Fills a Pallet from its element, including a first-scanning time parsed into a Calendar. When
 * the element ends, the time is copied into the pallet, a clone is attached to the position passed
 * in, and the pallet and calendar are reset.
 */
package pl.peltero.transfer.imports.handlers.dokument;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.entities.docentities.Pallet;
import pl.peltero.transfer.imports.entities.dokument.Pozycja;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class PalletHandler implements INodeHandler {

	/**
	 * The position receives the pallet at element end, which comes before its own end, so the
	 * position's copy includes it.
	 */
	public PalletHandler(Pozycja poz) {
		this.position = poz;
	}

	@Override
	public void registerFields(IFieldRegisterer setter) {
		BeanSetter.registerAllFields(setter, pallet);
	}

	private final Pallet pallet = new Pallet();
	private final Pozycja position;
	/**
	 * Filled by DateTimeHandler and read only in onEnd.
	 */
	private final Calendar firstScanningTime = Calendar.getInstance();

	@Override
	public void registerNodeHandlers(IHandlerRegisterer setter) throws Exception {
		setter.register("firstscanningtime", (new DateTimeHandler(this.firstScanningTime)));
	}

	@Override
	public void onStart(Attributes attributes) {
	}

	@Override
	public void onEnd() throws Exception {
		pallet.setFirstscanningtime(firstScanningTime.getTime());
		firstScanningTime.clear();
		// A clone is set because the bean is cleared and reused on the next line.
		position.setPallet((Pallet) pallet.clone());
		pallet.clear();
	}

}
