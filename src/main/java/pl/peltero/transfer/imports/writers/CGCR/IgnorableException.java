/*
 * Checked exception that carries only a message and is visible within this package.
 */
package pl.peltero.transfer.imports.writers.CGCR;

class IgnorableException extends Exception
{
	private static final long serialVersionUID = 1860937726169810163L;
	
	public IgnorableException(String msg)
	{
		super(msg);
	}
}
