/*
 * Reads nested "key" elements into a tree of SetupKey objects. Each dynamicRegisterNodeHandlers
 * call creates an InternalHandler whose own SetupKey is appended to the current key's children.
 * That handler is registered for "key" and also stored in an InternalHandlerSupplier. The "name",
 * "val", "type" and "deleted" setters read the supplier when a value arrives, so they write into
 * the key of the most recently stored InternalHandler. InternalHandler repeats this pattern one
 * level down, and onSaveEntity writes only the top setupKey with its children attached.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.SetupKey;
import pl.peltero.transfer.imports.parser.interfaces.IDynamicRegNodeHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IFieldSetter;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class SetupKeyHandler extends BaseEntityHandler implements IDynamicRegNodeHandler {

	/**
	 * Mutable holder that lets setters created once in registerFieldsInHandler follow whichever
	 * InternalHandler was stored last.
	 */
	private static class InternalHandlerSupplier {
		public InternalHandler getInternalHandler() {
			return internalHandler;
		}

		public void setInternalHandler(InternalHandler internalHandler) {
			this.internalHandler = internalHandler;
		}

		private InternalHandler internalHandler;
	}

	private class InternalHandler implements INodeHandler, IDynamicRegNodeHandler {

		/**
		 * The child key is attached to the parent at construction, so it is already in the tree
		 * before any of its fields are set.
		 */
		public InternalHandler(SetupKey key) {
			key.getChildren().add(setupKey2);
		}

		@Override
		public void onStart(Attributes atts) {}

		@Override
		public void registerFields(IFieldRegisterer fields) {
			// Uses this handler's own supplier, so values here go to the key of the child created
			// most recently by its dynamicRegisterNodeHandlers.
			SetupKeyHandler.registerFieldsInHandler(handlerSupplier, fields);
		}

		@Override
		public void registerNodeHandlers(IHandlerRegisterer handlers) {}

		@Override
		public void onEnd() {}

		@Override
		public void dynamicRegisterFields(IFieldRegisterer fields){}

		
		private final SetupKey setupKey2 = new SetupKey();

		private final InternalHandlerSupplier handlerSupplier = new InternalHandlerSupplier();

		@Override
		public void dynamicRegisterNodeHandlers(IHandlerRegisterer handlers) throws Exception {
			// Each call makes a fresh handler, so sibling "key" elements each get their own
			// SetupKey under setupKey2.
			final InternalHandler lastAddedIH = new InternalHandler(setupKey2);
			handlerSupplier.setInternalHandler(lastAddedIH);
			handlers.register("key", lastAddedIH);
		}

	}

	@Override
	public void registerFields(IFieldRegisterer setter) {
		registerFieldsInHandler(handlerSupplier, setter);
	}

	/**
	 * Static so the outer handler and every InternalHandler can share it; each caller passes its
	 * own supplier, and the supplier is looked up on every value rather than when registering.
	 */
	private static void registerFieldsInHandler(final InternalHandlerSupplier ledfHandler,
			IFieldRegisterer setter) {
		setter.register("name", new IFieldSetter() {
			@Override
			public void set(String value) {
				ledfHandler.getInternalHandler().setupKey2.setName(value);
			}
		});
		setter.register("val", new IFieldSetter() {
			@Override
			public void set(String value) {
				ledfHandler.getInternalHandler().setupKey2.setVal(value);
			}
		});
		setter.register("type", new IFieldSetter() {
			@Override
			public void set(String value) {
				// parseInt throws NumberFormatException on non-numeric text.
				ledfHandler.getInternalHandler().setupKey2.setType(new Integer(Integer.parseInt(value)));
			}
		});
		setter.register("deleted", new IFieldSetter() {
			@Override
			public void set(String value) {
				// Only the number 1 gives true; "0" or "2" give false, and non-numeric text
				// throws.
				ledfHandler.getInternalHandler().setupKey2.setDeleted(new Boolean(Integer.parseInt(value)==1));
			}
		});
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {}

	@Override
	public void dynamicRegisterFields(IFieldRegisterer fields){}

	@Override
	public void dynamicRegisterNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		final InternalHandler lastAddedIH = new InternalHandler(setupKey);
		handlerSupplier.setInternalHandler(lastAddedIH);
		handlers.register("key", lastAddedIH);
	}

	public SetupKeyHandler(IEntityWriter ew, Import imp, SetupKey key) {
		super(ew, imp);
		// Attaches this handler's key as a child of the given key; the two-argument constructor
		// leaves setupKey unattached.
		key.getChildren().add(setupKey);
	}
	
	public SetupKeyHandler(IEntityWriter ew, Import imp) {
		super(ew, imp);
	}
	
	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(setupKey);
	}
	
	@Override
	public void onClearEntity(){
		setupKey.clear();
	}
	
	private SetupKey setupKey = new SetupKey();

	private final InternalHandlerSupplier handlerSupplier = new InternalHandlerSupplier();
}
