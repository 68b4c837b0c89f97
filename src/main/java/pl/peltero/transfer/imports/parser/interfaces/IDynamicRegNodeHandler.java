package pl.peltero.transfer.imports.parser.interfaces;

/**
 * 
 * Obsługa dynamicznie konfigurowalnego pliku podzielonego na sekcje.
 * 
 */
public interface IDynamicRegNodeHandler extends INodeHandler
{
	/**
	 * This is the dynamic counterpart of registerFields. The field set is supplied through the
	 * same registerer.
	 */
	public void dynamicRegisterFields(IFieldRegisterer reg);

	public void dynamicRegisterNodeHandlers(IHandlerRegisterer reg) throws Exception;
}
