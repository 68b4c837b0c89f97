package pl.peltero.transfer.imports.entities.util;

/**
 * interface for classes capable of printing bean field contents 
 *
 */
public interface IBeanPrinter
{
	/**
	 * Appends the value of one getter of the bean to sb, indented by level tabs.
	 */
	public void print(Object bean, StringBuffer sb, int level);
}
