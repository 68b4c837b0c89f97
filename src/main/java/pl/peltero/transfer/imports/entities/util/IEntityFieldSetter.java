package pl.peltero.transfer.imports.entities.util;

/**
 * interface for a field setter
 *
 */
public interface IEntityFieldSetter 
{
	/**
	 * Receives a single value for one entity field. The signature leaves its type unchecked.
	 */
	public void set(Object value);
}
