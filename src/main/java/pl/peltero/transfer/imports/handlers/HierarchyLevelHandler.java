/*
 * Collects one hierarchy level per element and appends it to the product's level list. Fields
 * parse into a single working Hierarchy_level. onEnd adds a clone of it and then clears the
 * working object, so each appended level is separate from the one reused for the next element.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.Hierarchy_level;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class HierarchyLevelHandler implements INodeHandler
{
    private final Towar product;
    private final Hierarchy_level hierarchyLevel;

    public HierarchyLevelHandler(Towar product)
    {
        this.product = product;
        this.hierarchyLevel = new Hierarchy_level();
    }

	@Override
	public void registerFields(IFieldRegisterer fields)
	{
		BeanSetter.registerAllFields(fields, hierarchyLevel);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	@Override
	public void onStart(Attributes atts)
	{
	}

	@Override
	public void onEnd() throws Exception
	{
        // The clone must come before the clear; in the reverse order the appended level would be
        // taken from an emptied object.
        this.product.getHierarchy_levels().add( (Hierarchy_level)hierarchyLevel.clone() );
		hierarchyLevel.clear();
	}
}
