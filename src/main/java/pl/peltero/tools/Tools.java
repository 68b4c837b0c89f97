package pl.peltero.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class Tools {

    /**
     * Indexed by scale, so round and floor accept scales 0 to 6 only; any other scale throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final double[] POWERS_OF_TEN = {1.0, 10.0, 100.0, 1000.0, 10000.0, 100000.0, 1000000.0};

    /**
     * Return sign of the {@code value}:
     * 0 → 0
     * positive real → 1
     * negative real → -1
     *
     * @param value value to get sign of
     * @return sign of the {@code value}
     */
    private static double signum(final double value) {
        double sig = 0;  // sign, should stay 0.0 for NaN, -0.0 and +0.0
        if (value < 0) {
            sig = -1.0;
        } else if (value > 0) {
            sig = 1.0;
        }
        return sig;
    }

    /**
     * Rounds the magnitude half away from zero, then restores the sign. The 1e-9 nudge lifts
     * values stored just below a half. For example, round(2.345, 2) computes (2.345 + 1e-9) * 100
     * + 0.5 = 235.0000001, floors it to 235 and returns 2.35. round(-2.5, 0) gives -3.0. Zero and
     * -0.0 give 0.0, and NaN stays NaN.
     */
    public static double round(final double value, final int scale) {
        return signum(value) * Math.floor((Math.abs(value) + 1e-9) * POWERS_OF_TEN[scale] + 0.5) / POWERS_OF_TEN[scale];
    }

    /**
     * Truncates the magnitude, so negative values move toward zero: floor(-1.239, 2) gives -1.23.
     * The same 1e-9 nudge keeps 0.29 * 100 (28.999999999999996 in double) from truncating to 28.
     */
    public static double floor(final double value, final int scale) {
        return signum(value) * Math.floor((Math.abs(value) + 1e-9) * POWERS_OF_TEN[scale]) / POWERS_OF_TEN[scale];
    }

    public static boolean empty(final String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Uses an absolute tolerance of 1e-8, whatever the magnitude of the inputs.
     */
    public static boolean equalDouble(final double d1, final double d2) {
        return equalDouble(d1, d2, 1e-8);
    }

    /**
     * The bound is inclusive. NaN is never equal to anything, and two equal infinities compare
     * unequal because their difference is NaN.
     */
    public static boolean equalDouble(final double d1, final double d2, final double epsilon) {
        return Math.abs(d1 - d2) <= epsilon;
    }

    /**
     * Funkcja zwracająca pierwszy obiekt, który nie ma wartości {@code null} dla podanych argumentów.
     * W przypadku, gdy wszystkie argumenty są {@code null} i funkcja zwraca {@code null}.
     *
     * @param values zbiór możliwych do zwrócenia obiektów
     * @return pierwszy obiekt o wartości różnej od {@code null}
     */
    @SafeVarargs
    @SuppressWarnings("varargs")
    public static <T> T coalesce(final T... values) {
        // A null array itself throws NullPointerException; an empty one returns null.
        for (final T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * Newline, CR, quote and backslash must be tested before the c < ' ' branch so they get named
     * escapes rather than octal ones.
     */
    static String charToRepr(final char c) {
        final StringBuilder sb = new StringBuilder();
        if (c == '\n') {
            sb.append("\\n");
        } else if (c == '\r') {
            sb.append("\\r");
        } else if (c == '\"') {
            sb.append("\\\"");
        } else if (c == '\\') {
            sb.append("\\\\");
        } else if (c < ' ') {
            // Other control characters become three-digit octal, e.g. tab (9) becomes \011.
            sb.append(String.format("\\%03o", (int) c));
        } else if (c >= 128) {
            sb.append(String.format("\\u%04x", (int) c));
        } else {
            sb.append(c);
        }
        return sb.toString();
    }

    public static String toRepr(final Character c) {
        if (c == null) {
            return "null";
        }
        return "'" + charToRepr(c) + "'";
    }

    public static String toRepr(final boolean b) {
        // The value is boxed so the call resolves to toRepr(Object), which falls back to toString
        // and gives true or 42.
        return toRepr(Boolean.valueOf(b));
    }

    public static String toRepr(final int i) {
        return toRepr(Integer.valueOf(i));
    }

    public static String toRepr(final long l) {
        return toRepr(Long.valueOf(l));
    }

    public static String toRepr(final String str) {
        if (str == null) {
            return "null";
        }

        final StringBuilder sb = new StringBuilder("\"");
        for (final char c : str.toCharArray()) {
            sb.append(charToRepr(c));
        }
        sb.append("\"");
        return sb.toString();
    }

    public static <T> String toRepr(final T[] array) {
        if (array == null) {
            return "null";
        }
        // Arrays.asList selects the List overload, so arrays print in square brackets with list
        // element handling.
        return toRepr(Arrays.asList(array));
    }

    public static String toRepr(final List list) {
        if (list == null) {
            return "null";
        }
        final StringBuilder sb = new StringBuilder("[");
        boolean first = true;
        for (final Object obj : list) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            // The static type is Object, so each element goes through the dispatching
            // toRepr(Object), which quotes strings and recurses into nested containers.
            sb.append(toRepr(obj));
        }
        sb.append("]");
        return sb.toString();
    }

    public static String toRepr(final Set set) {
        if (set == null) {
            return "null";
        }
        final StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (final Object obj : set) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            // The static type is Object, so each element goes through the dispatching
            // toRepr(Object), which quotes strings and recurses into nested containers.
            sb.append(toRepr(obj));
        }
        sb.append("}");
        return sb.toString();
    }

    public static String toRepr(final Map map) {
        if (map == null) {
            return "null";
        }
        final StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        final Set<Map.Entry> entries = map.entrySet();
        // Entries appear in the map's own iteration order.
        for (final Map.Entry entry : entries) {
            final Object key = entry.getKey();
            final Object value = entry.getValue();
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            sb.append(toRepr(key));
            sb.append(": ");
            sb.append(toRepr(value));
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * The order of checks matters. Object[] is tested before the collections, and Set before List,
     * so a class implementing both prints as a set. Primitive arrays are not Object[] and fall
     * through to toString.
     */
    static String toRepr(final Object obj) {
        if (obj == null) {
            return "null";
        } else if (obj instanceof String) {
            return toRepr((String) obj);
        } else if (obj instanceof Character) {
            return toRepr((Character) obj);
        } else if (obj instanceof Object[]) {
            return toRepr((Object[]) obj);
        } else if (obj instanceof Set) {
            return toRepr((Set) obj);
        } else if (obj instanceof List) {
            return toRepr((List) obj);
        } else if (obj instanceof Map) {
            return toRepr((Map) obj);
        }
        return obj.toString();
    }

    /**
     * lastSeparator replaces the separator only before the final item, so ", " and " and " over
     * [a, b, c] give "a, b and c". A single item gets no separator, and an empty collection gives
     * "". A null item throws NullPointerException.
     */
    public static String joinStrings(final String separator, final Collection sequence, final String lastSeparator) {
        // Copied once so the size tested against index matches the items actually iterated.
        final List<Object> items = new ArrayList<>(sequence);
        final StringBuilder sb = new StringBuilder();
        int index = 0;

        for (final Object s : items) {
            if (index != 0) {
                if (index == items.size() - 1 && lastSeparator != null) {
                    sb.append(lastSeparator);
                } else {
                    sb.append(separator);
                }
            }
            sb.append(s.toString());
            ++index;
        }

        return sb.toString();
    }

    public static String joinStrings(final String separator, final Collection sequence) {
        return joinStrings(separator, sequence, null);
    }

    public static String joinStrings(final String separator, final Object[] sequence, final String lastSeparator) {
        return joinStrings(separator, Arrays.asList(sequence), lastSeparator);
    }

    public static String joinStrings(final String separator, final Object[] sequence) {
        return joinStrings(separator, sequence, null);
    }

    @SafeVarargs
    @SuppressWarnings("varargs")
    public static <T> List<T> concat(final List<T>... lists) {
        // Returns a new list holding the elements in argument order; a null list among the
        // arguments throws NullPointerException.
        return Stream.of(lists).flatMap(Collection::stream).collect(Collectors.toList());
    }

    private Tools() {
        // utility class, no constructor
    }

    public static class Container {

        /**
         * Orders by its field only, and a null field throws NullPointerException in compareTo.
         * equals and hashCode are not overridden, so compareTo can return 0 for tuples that equals
         * treats as distinct.
         */
        public static class Tuple1<T1 extends Comparable<? super T1>>
            implements Comparable<Tuple1<T1>> {

            public final T1 field1;

            /**
             * Package-private, so code outside the package creates tuples through tuple().
             */
            Tuple1(final T1 field1) {
                this.field1 = field1;
            }

            public T1 get1() {
                return field1;
            }

            @Override
            @SuppressWarnings("checkstyle:MethodName")
            public int compareTo(final Tuple1<T1> rhs) {
                final Tuple1<T1> lhs = this;

                int cmp1 = lhs.field1.compareTo(rhs.field1);
                if (cmp1 != 0) {
                    return cmp1;
                }

                return 0;
            }

        }

        /**
         * Convenience method for creating an appropriately typed {@link Tuple1} over its arguments.<p>
         *
         * That is, given {@code field1} of type {@link T1},
         * you can write
         * <pre>{@code
         * final Tuple1<T1> arg = Tools.Container.tuple(field1);
         * }</pre>
         * instead of the more redundant variant
         * <pre>{@code
         * final Tuple1<T1> arg = new Tuple1<T1>(field1);
         * }</pre>
         *
         * @param field1 first field value of the newly created tuple.
         * @return an appropriately typed Tuple1 with given field values
         */
        public static <T1 extends Comparable<? super T1>>
        Tuple1<T1> tuple(final T1 field1) {
            return new Tuple1<T1>(field1);
        }

        public static class Tuple2<
            T1 extends Comparable<? super T1>,
            T2 extends Comparable<? super T2>
            > implements Comparable<Tuple2<T1, T2>> {

            public final T1 field1;
            public final T2 field2;

            Tuple2(final T1 field1, final T2 field2) {
                this.field1 = field1;
                this.field2 = field2;
            }

            public T1 get1() {
                return field1;
            }

            public T2 get2() {
                return field2;
            }

            @Override
            @SuppressWarnings("checkstyle:MethodName")
            public int compareTo(final Tuple2<T1, T2> rhs) {
                final Tuple2<T1, T2> lhs = this;

                int cmp1 = lhs.field1.compareTo(rhs.field1);
                if (cmp1 != 0) {
                    return cmp1;
                }

                int cmp2 = lhs.field2.compareTo(rhs.field2);
                if (cmp2 != 0) {
                    return cmp2;
                }

                return 0;
            }

        }

        /**
         * Convenience method for creating an appropriately typed {@link Tuple2} over its arguments.<p/>
         * <p/>
         * That is, given {@code field1} of type {@link T1}, {@code field2} of type {@link T2},
         * you can write
         * <pre>{@code
         * final Tuple2<T1,T2> arg = Tools.Container.tuple(field1,field2);
         * }</pre>
         * instead of the more redundant variant
         * <pre>{@code
         * final Tuple2<T1,T2> arg = new Tuple2<T1,T2>(field1,field2);
         * }</pre>
         *
         * @param field1 first field value of the newly created tuple.
         * @param field2 second field value of the newly created tuple.
         * @return an appropriately typed Tuple2 with given field values
         */
        public static <
            T1 extends Comparable<? super T1>, T2 extends Comparable<? super T2>>
        Tuple2<T1, T2> tuple(final T1 field1, final T2 field2) {
            return new Tuple2<T1, T2>(field1, field2);
        }

        public static class Tuple3<
            T1 extends Comparable<? super T1>,
            T2 extends Comparable<? super T2>,
            T3 extends Comparable<? super T3>
            > implements Comparable<Tuple3<T1, T2, T3>> {

            public final T1 field1;
            public final T2 field2;
            public final T3 field3;

            Tuple3(final T1 field1, final T2 field2, final T3 field3) {
                this.field1 = field1;
                this.field2 = field2;
                this.field3 = field3;
            }

            public T1 get1() {
                return field1;
            }

            public T2 get2() {
                return field2;
            }

            public T3 get3() {
                return field3;
            }

            @Override
            @SuppressWarnings("checkstyle:MethodName")
            public int compareTo(final Tuple3<T1, T2, T3> rhs) {
                final Tuple3<T1, T2, T3> lhs = this;

                int cmp1 = lhs.field1.compareTo(rhs.field1);
                if (cmp1 != 0) {
                    return cmp1;
                }

                int cmp2 = lhs.field2.compareTo(rhs.field2);
                if (cmp2 != 0) {
                    return cmp2;
                }

                int cmp3 = lhs.field3.compareTo(rhs.field3);
                if (cmp3 != 0) {
                    return cmp3;
                }

                return 0;
            }

        }

        /**
         * Convenience method for creating an appropriately typed {@link Tuple3} over its arguments.<p/>
         * <p/>
         * That is, given {@code field1} of type {@link T1}, {@code field2} of type {@link T2}, and {@code field3} of type {@link T3},
         * you can write
         * <pre>{@code
         * final Tuple3<T1,T2,T3> arg = Tools.Container.tuple(field1,field2,field3);
         * }</pre>
         * instead of the more redundant variant
         * <pre>{@code
         * final Tuple3<T1,T2,T3> arg = new Tuple3<T1,T2,T3>(field1,field2,field3);
         * }</pre>
         *
         * @param field1 first field value of the newly created tuple.
         * @param field2 second field value of the newly created tuple.
         * @param field3 third field value of the newly created tuple.
         * @return an appropriately typed Tuple3 with given field values
         */
        public static <
            T1 extends Comparable<? super T1>,
            T2 extends Comparable<? super T2>,
            T3 extends Comparable<? super T3>>
        Tuple3<T1, T2, T3> tuple(final T1 field1, final T2 field2, final T3 field3) {
            return new Tuple3<T1, T2, T3>(field1, field2, field3);
        }

        /**
         * Utility class for building maps from key-value pairs.
         *
         * @see Container#entry(java.lang.Comparable, java.lang.Object)
         * @see Container#map(pl.peltero.tools.Tools.Container.KeyValuePair...)
         */
        public static class KeyValuePair<Key extends Comparable<? super Key>, Value> {

            public final Key key;
            public final Value value;

            public KeyValuePair(final Key key, final Value value) {
                this.key = key;
                this.value = value;
            }

            public Key getKey() {
                return key;
            }

            public Value getValue() {
                return value;
            }

        }

        /**
         * Utility function allowing for the construction of building key-value pairs.
         *
         * @param key
         * @param value
         * @param <T1>
         * @param <T2>
         * @return Newly created {@link pl.peltero.tools.Tools.Container.KeyValuePair}.
         */
        public static <T1 extends Comparable<? super T1>, T2>
        KeyValuePair<T1, T2> entry(final T1 key, final T2 value) {
            return new KeyValuePair<T1, T2>(key, value);
        }

        /**
         * Utility function allowing for the construction of a list from a parameter-list of ings not need to know their
         * type beforehand.
         *
         * @param <T> Type of items in the {@link java.util.List} that will be returned.
         * @param items Varargs array of items.
         * @return The list.
         */
        public static <T>
        List<T> list(final T... items) {
            // Returns a mutable copy, so later changes to it do not reach the varargs array.
            final List<T> result = new ArrayList<T>(Arrays.asList(items));
            return result;
        }

        /**
         * Utility function allowing for the construction of a set from a parameter-list of ings not need to know their
         * type beforehand.
         *
         * @param <T> Type of items in the {@link java.util.Set} that will be returned.
         * @param items Varargs array of items.
         * @return The set.
         */
        public static <T>
        Set<T> set(final T... items) {
            // In this TreeSet, elements equal by compareTo collapse into one and iteration is
            // sorted. A null element throws NullPointerException, and elements that are not
            // mutually Comparable throw ClassCastException.
            final Set<T> result = new TreeSet<T>(Arrays.asList(items));
            return result;
        }

        /**
         * Utility function allowing for the construction of a map from a parameter-list of {@link pl.peltero.tools.Tools.Container.KeyValuePair} items.<p>
         * Example:
         * {@code Tools.Container.map(Tools.Container.entry(key, value), Tools.Container.entry(anotherKey, anotherValue))}<p>
         * not necessary to know their type beforehand.
         *
         * @param <KeyT>
         * @param <ValueT>
         * @param items
         * @return
         */
        public static <
            KeyT extends Comparable<? super KeyT>,
            ValueT>
        Map<KeyT, ValueT> map(@SuppressWarnings("unchecked") final KeyValuePair<KeyT, ValueT>... items) {
            // Keys come out sorted. A later pair with an equal key overwrites the earlier value,
            // and a null key throws NullPointerException.
            final Map<KeyT, ValueT> result = new TreeMap<KeyT, ValueT>();
            for (final KeyValuePair<KeyT, ValueT> item : items) {
                result.put(item.getKey(), item.getValue());
            }
            return result;
        }

        /**
         * Utility function that allows for the quick creation of a sorted list out of an unsorted {@link java.util.Collection}.
         *
         * @param col The {@link java.util.Collection} to be sorted.
         * @param <T> Type of items.
         * @return Sorted {@link Tools.Container#list(Object...) List}.
         */
        public static <T extends Comparable<? super T>>
        List<T> sorted(final Collection<T> col) {
            final List<T> result = new ArrayList<T>(col);
            // Collections.sort is stable, so equal elements keep their collection order; the input
            // collection is left untouched.
            Collections.sort(result);
            return result;
        }

    } //public static class Container

}
