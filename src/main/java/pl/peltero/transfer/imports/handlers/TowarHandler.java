/*
 * Fills one reused Towar from each element. Simple fields are set through BeanSetter, and nested
 * elements go to child handlers that all write into the same towar. Each of the six
 * productclassattribute elements has a ProductClassAttributesHandler whose callback stores the
 * parsed long into one attribute value or mask field. onSaveEntity passes the towar to the entity
 * writer, and onClearEntity resets it.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class TowarHandler extends BaseEntityHandler {
	/**
	 * Every child handler registered below shares this object, so their changes end up on what
	 * onSaveEntity writes.
	 */
	private final Towar towar = new Towar();
	
	public TowarHandler(IEntityWriter writer, Import imp) {
		super(writer, imp);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, towar);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// The singular and plural element names each get their own handler, and both receive the
		// same towar.
		handlers.register("jednostka_miary", new JednostkaMiaryHandler(towar));
		handlers.register("jednostki_miar", new JednostkiMiarHandler(towar));
		handlers.register("plu", new PluHandler(towar));
		handlers.register("kody_plu", new KodyPluHandler(towar));
		handlers.register("skladnik", new SkladnikHandler(towar));
		handlers.register("skladniki", new SkladnikiHandler(towar));
		handlers.register("hierarchy_definition", new HierarchyDefinitionHandler(towar));
		// Only attribute value 1 also sets hasnewproductclassattributes to true. Values 2 and 3
		// and the three masks store their number without touching that flag.
		handlers.register("productclassattributevalue1",
				new ProductClassAttributesHandler(
						new ProductClassAttributesHandler.ISetter() {

							public void set(long value) {
								towar.setBatrwart1(value);
								towar.setHasnewproductclassattributes(true);
							}
						}));
		handlers.register("productclassattributevalue2",
				new ProductClassAttributesHandler(
						new ProductClassAttributesHandler.ISetter() {

							public void set(long value) {
								towar.setBatrwart2(value);
							}
						}));
		handlers.register("productclassattributevalue3",
				new ProductClassAttributesHandler(
						new ProductClassAttributesHandler.ISetter() {

							public void set(long value) {
								towar.setBatrwart3(value);
							}
						}));
		// Masks 1 to 3 go to setBatrmask1 to setBatrmask3, matching the value fields above.
		handlers.register("productclassattributemask1",
				new ProductClassAttributesHandler(
						new ProductClassAttributesHandler.ISetter() {

							public void set(long value) {
								towar.setBatrmask1(value);
							}
						}));
		handlers.register("productclassattributemask2",
				new ProductClassAttributesHandler(
						new ProductClassAttributesHandler.ISetter() {

							public void set(long value) {
								towar.setBatrmask2(value);
							}
						}));
		handlers.register("productclassattributemask3",
				new ProductClassAttributesHandler(
						new ProductClassAttributesHandler.ISetter() {

							public void set(long value) {
								towar.setBatrmask3(value);
							}
						}));
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(towar);
	}

	@Override
	public void onClearEntity() {
		// The child handlers keep their reference to this same towar, so it is reset in place
		// rather than replaced.
		towar.clear();
	}
}
