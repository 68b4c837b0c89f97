/*
 * Maps each deleted-object element's fields onto one reused ProductFeatureObjectDeletion bean,
 * hands the filled bean to the deletion writer on save, then clears it for the next element; it
 * registers no nested child handlers.
 */
package pl.peltero.transfer.imports.handlers.productFeatures;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.productFeatures.ProductFeatureObjectDeletion;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseProductFeatureObjectDeletionWriter;

public class DeletedProductFeatureObjectsHandler extends BaseEntityHandler {

	/**
	 * Single instance reused for every element; the field registrations made in registerFields are
	 * bound to this object, so it is cleared rather than replaced.
	 */
	private ProductFeatureObjectDeletion deletedProductFeatureObject = new ProductFeatureObjectDeletion();
	public DeletedProductFeatureObjectsHandler(BaseProductFeatureObjectDeletionWriter writer, 
			Import imp)
	{
		super(writer, imp);
	}
	
	@Override
	public void registerFields(IFieldRegisterer fields)
	{
		BeanSetter.registerAllFields(fields, deletedProductFeatureObject);
	}
	
	
	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
		
	}
	
	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(deletedProductFeatureObject);		
	}
	
	@Override
	public void onClearEntity() {
		deletedProductFeatureObject.clear();
	}

}
