/*
 * Builds a KlasaTowaru record from its bean fields plus three attribute-value child elements. Each
 * child goes through a ProductClassAttributesHandler whose setter writes a long into the matching
 * property. The record is written whole on save and cleared between records.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.KlasaTowaru;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class KlasaTowaruHandler extends
		BaseEntityHandler {

	public KlasaTowaruHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	/**
	 * Captured by the anonymous setters below, so it must stay the same instance for the handler's
	 * whole lifetime.
	 */
	private final KlasaTowaru klasa = new KlasaTowaru();

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, klasa);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers)
			throws Exception {
		handlers
				.register(
						"productclassattributevalue1",
						new ProductClassAttributesHandler(
								new ProductClassAttributesHandler.ISetter() {
									// Only this first setter also raises the
									// hasnewproductclassattributes flag. The second and third
									// store their value alone, so the flag depends solely on
									// productclassattributevalue1 delivering a value.
									public void set(long value) {
										klasa.setBatrwart1(value);
										klasa.setHasnewproductclassattributes(true);
									}
								}));
		handlers
				.register(
						"productclassattributevalue2",
						new ProductClassAttributesHandler(
								new ProductClassAttributesHandler.ISetter() {
									public void set(long value) {
										klasa.setBatrwart2(value);
									}
								}));
		handlers
				.register(
						"productclassattributevalue3",
						new ProductClassAttributesHandler(
								new ProductClassAttributesHandler.ISetter() {
									public void set(long value) {
										klasa.setBatrwart3(value);
									}
								}));
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(klasa);
	}

	@Override
	public void onClearEntity() {
		klasa.clear();
	}
}
