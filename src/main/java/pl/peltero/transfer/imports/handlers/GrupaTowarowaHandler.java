/*
 * Writes one product group per parsed element, with no child elements handled separately. Fields
 * bind onto a single reused GrupaTowarowa instance, which onSaveEntity hands to the writer and
 * onClearEntity resets.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.GrupaTowarowa;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class GrupaTowarowaHandler extends BaseEntityHandler
{
    private final GrupaTowarowa grupa = new GrupaTowarowa();

    public GrupaTowarowaHandler(IEntityWriter writer, Import imp)
    {
    	super(writer, imp);
	}

	@Override
	public void onSaveEntity() throws Exception
    {
        // Passes the shared instance itself; this handler makes no copy.
        this.entityWriter.write( grupa  );
	}

	@Override
	public void onClearEntity()
    {
		grupa.clear();
	}

	@Override
    public void registerFields(IFieldRegisterer fields)
    {
		BeanSetter.registerAllFields(fields, grupa);
    }

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}
}
