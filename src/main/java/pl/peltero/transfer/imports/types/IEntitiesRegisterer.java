/*
 * Registers a format version's section handlers with the parser, for one import object.
 */
package pl.peltero.transfer.imports.types;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;

public interface IEntitiesRegisterer {
	public void registerEntities(IHandlerRegisterer registerer, Import importObject) throws Exception;
}
