/*
 * Appends one Feature to a caller-owned list for each feature element. A single bean gathers the
 * field values, and when the element ends a clone is added and the bean is cleared.
 */
package pl.peltero.transfer.imports.handlers.dokument;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.docentities.Feature;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class FeatureHandler implements INodeHandler {

	public FeatureHandler(List<Feature> features) {
		this.features = features;
	}

	/**
	 * @see pl.peltero.transfer.imports.parser.interfaces.INodeHandler#registerFields(IFieldRegisterer)
	 */
	@Override
	public void registerFields(IFieldRegisterer setter) {
		BeanSetter.registerAllFields(setter, feature);
	}

	/**
	 * Caller-owned list; this handler only appends to it.
	 */
	private final List<Feature> features;
	private final Feature feature = new Feature();

	@Override
	public void onEnd() throws Exception {
		// Cloning is needed because the same bean is refilled for the next feature.
		features.add((Feature) feature.clone());
		feature.clear();
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer setter) {
	}

	@Override
	public void onStart(Attributes attributes) {
	}

}
