/*
 * Fills a Firma object that belongs to the caller, field by field from its XML element. A GUID may
 * also arrive from a separate element: getGuidSetter stores it, and onParentEnd, which the parent
 * must call when its own element ends, checks it against the company's GUID and applies it.
 */
package pl.peltero.transfer.imports.handlers.docentities;

import java.text.MessageFormat;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.docentities.Firma;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IFieldSetter;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

/**
 * Klasa służąca do wypełnienia obiektu klasy {@link Firma Firma}.
 *   
 * @see pl.peltero.transfer.imports.entities.docentities.Firma
 *
 */
public class FirmaHandler implements INodeHandler {

	/**
	 * Works on the caller's instance, so all changes land directly in the owning object.
	 */
	public FirmaHandler(Firma orig) {
		firma = orig;
	}

	/**
	 * @see pl.peltero.transfer.imports.parser.interfaces.INodeHandler#registerFields(IFieldRegisterer)
	 */
	@Override
	public void registerFields(IFieldRegisterer setter) {
		BeanSetter.registerAllFields(setter, firma);
	}

	private final Firma firma;

	@Override
	public void registerNodeHandlers(IHandlerRegisterer setter) {
	}

	@Override
	public void onStart(Attributes attributes) {
	}

	@Override
	public void onEnd() {
	}

	private String guid;

	/**
	 * Returns a setter that only records the value; the Firma is not touched until onParentEnd.
	 */
	public IFieldSetter getGuidSetter() {
		return x -> guid = x;
	}

	public void onParentEnd() {
		// A conflict exists only when both GUIDs are present and differ, for example separate "A"
		// against company "B", which throws; if either GUID is null the check is skipped.
		if( (guid != null) && (firma.getGuid() != null) && (!guid.equals(firma.getGuid())) ) {
			throw new RuntimeException(MessageFormat.format("Inconsistent company GUID:\n" +
					"GUID from separate XML element: {0}\n" +
					"GUID from company XML element: {1}", 
					guid, firma.getGuid()));
		}
		if( guid != null ) {
			firma.setGuid(guid);
		}
		// Reset so a GUID from one parent does not leak into the next one.
		guid = null;
	}
	
}
