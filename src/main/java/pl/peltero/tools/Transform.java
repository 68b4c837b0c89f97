package pl.peltero.tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Class for transforming collections with given function.
 */
public class Transform {

    /**
     * Callback for servicing the transform function in the transform class.
     */
    public interface ITransform<To, From> {

        /**
         * Method transforming a given object of type {@code From} into an object of type {@code To}.
         */
        To transform(final From what);
    }

    /**
     * Method transforming an array of type {@code From[]} into a List of type {@code To}.<p>
     * The transform function must be implemented by inheriting from {@link ITransform}.
     */
    public static <To, From> List<To> transform(final ITransform<To, From> transform, final From[] collection) {
        // Presized to the input length; a null array throws NullPointerException. Results keep the
        // input order, one per element, nulls included.
        final ArrayList<To> resultList = new ArrayList<To>(collection.length);
        for (final From o : collection) {
            resultList.add(transform.transform(o));
        }
        return resultList;
    }

    /**
     * Method transforming a Collection of type {@code From} into a List of type {@code To}.<p>
     * The transform function must be implemented by inheriting from {@link ITransform}.
     */
    public static <To, From> List<To> transform(final ITransform<To, From> transform, final Collection<From> collection) {
        // Same as the array form, in the collection's iteration order.
        final ArrayList<To> resultList = new ArrayList<To>(collection.size());
        for (final From o : collection) {
            resultList.add(transform.transform(o));
        }
        return resultList;
    }

}
