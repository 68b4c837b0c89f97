/*
 * Callbacks for one XML node: registering its field setters and its child node handlers, plus
 * notifications at the node's start and end.
 */
package pl.peltero.transfer.imports.parser.interfaces;

import org.xml.sax.Attributes;

public interface INodeHandler
{
	public void registerFields(IFieldRegisterer reg);

	public void registerNodeHandlers(IHandlerRegisterer reg) throws Exception;

	public void onStart(Attributes attrs) throws Exception;

	public void onEnd() throws Exception;
}
