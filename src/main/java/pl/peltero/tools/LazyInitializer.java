package pl.peltero.tools;

/**
 * <p>
 * LazyInitializer<T> is an initializer for Lazy<T> object.
 * It is marked as a FunctionalInterface (only one method)
 * and may be assigned to a lambda expression.
 * </p>
 * <p>
 * Lambda expression returning empty value should
 * be marked as thowing Exception.
 * </p>
 * @param <T> The type of object to be instantiated in Lazy<T> object.
 */
@FunctionalInterface
public interface LazyInitializer<T> {
    T get() throws Exception;
}
