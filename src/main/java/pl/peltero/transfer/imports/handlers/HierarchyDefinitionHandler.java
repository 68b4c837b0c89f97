/*
 * Acts purely as a container for a hierarchy definition element: it binds no fields of its own.
 * Each hierarchy_level child goes to a new HierarchyLevelHandler, which adds levels to the product
 * this handler was given.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class HierarchyDefinitionHandler implements INodeHandler
{
    private Towar product;

    public HierarchyDefinitionHandler(Towar product)
    {
        this.product = product;
    }

	@Override
	public void registerFields(IFieldRegisterer fields)
	{
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        handlers.register( "hierarchy_level", new HierarchyLevelHandler( product ) );
    }

	@Override
	public void onStart(Attributes atts)
	{
	}

	@Override
	public void onEnd()
	{
	}
}
