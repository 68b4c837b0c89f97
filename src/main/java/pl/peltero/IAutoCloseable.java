package pl.peltero;

/**
 * AutoCloseable, którego close() nie rzuca wyjątków.
 */
public interface IAutoCloseable extends AutoCloseable {

	@Override
	public void close();
}
