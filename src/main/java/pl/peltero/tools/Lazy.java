package pl.peltero.tools;

import java.util.Objects;

/**
 * Lazy<T> is a lazy initializer. The value of it is instantiated only when it is necessary.
 * Lazy<T> is also a thread-safe. Only one thread ever creates a value.
 * @param <T> Obiekt przechowywany wewnątrz Lazy.
 */
public class Lazy<T> implements LazyInitializer<T> {

    /**
     * <p>
     * Lazy<T> can be constructed with a function that returns a formal
     * T object as its initializer. The initializer should be a lambda expression.
     * When the value is constructed it is cached and the cached value
     * is returned during all further calls. A null initializer leads
     * to a NullPointerException.
     * </p>
     * <p>
     * Lazy<T> is a very useful when some complex or large part of memory is not
     * required to be instantiated immediately. With it we can postpone this
     * instantiation seamlessly into a lambda expression without any
     * further notification of the calling code. Of course, we need to be
     * sure that the lambda expression will return the value of instance T, if
     * not we should either mark the method with throws or
     * when an exception is uncheckable to s RuntimeException.
     * </p>
     * <p>
     * In short Lazy<T> is useful when T is a method that will be
     * called only once, and without
     * any concrete parameters being passed outside to get it,
     * so the same method will return the same value
     * </p>
     * @param initializer a parameterless initializer returning value to be cached.
     */
    public Lazy(LazyInitializer<T> initializer) {
        this.initializer = Objects.requireNonNull(initializer);
    }

    @Override
    public T get() throws Exception {
        // If the initialisation has not yet occurred, lock
        // the data so no other threads can read it until the
        // initialisation has finished.
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = Objects.requireNonNull(initializer.get());
                    initializer = null;
                }
            }
        }

        return value;
    }

    /**
     * Utility method returning Lazy<T> with initializer.
     * @param initializer Object initializing function.
     * @param <T> Type of value instantiated by this Lazy object
     * @return Lazy<T> instance.
     */
    public static<T> Lazy<T> of(LazyInitializer<T> initializer){
        return new Lazy<>(initializer);
    }

    private volatile T value;
    private LazyInitializer<T> initializer;
}
