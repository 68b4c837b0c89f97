/*
 * Writes one Gama entity per parsed element, with no child elements handled separately. Fields are
 * bound to a single reused instance, which onSaveEntity passes to the writer and onClearEntity
 * resets.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Gama;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class GamaHandler extends BaseEntityHandler
{
    private final Gama gama = new Gama();

    public GamaHandler(IEntityWriter writer, Import imp)
    {
    	super(writer, imp);
    }

	@Override
    public void registerFields(IFieldRegisterer fields)
    {
		BeanSetter.registerAllFields(fields, gama);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) {
    }

	@Override
	public void onSaveEntity() throws Exception
    {
        // Hands over the shared instance itself; this handler makes no copy.
        this.entityWriter.write( gama );
	}

	@Override
	public void onClearEntity()
    {
		gama.clear();
	}
}
