/*
 * Finds one-argument setter methods on a bean by reflection and registers a typed field setter for
 * each under a lowercased field name, so parsed text values can be written into the bean. The
 * two-argument form looks at the bean's own class only. The three-argument form can also walk up
 * the superclass chain.
 */
package pl.peltero.transfer.imports.parser.setters;

import java.lang.reflect.Method;

import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;

public class BeanSetter {
    /**
     * Scans only the bean's own class, never its superclasses.
     */
    public static void registerAllFields(IFieldRegisterer reg, Object bean) {
        registerAllFields(reg, bean, false);
    }

    public static void registerAllFields(IFieldRegisterer reg, Object bean, boolean useSuperClass) {
        Class clazz = bean.getClass();

        do {
            Method[] methods = clazz.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                String setterPrefix = "set";

                // Lowercasing makes the prefix check case-insensitive and also yields the
                // registered name, e.g. setCena gives "cena".
                String methodName = methods[i].getName().toLowerCase();
                if (!methodName.startsWith(setterPrefix)) {
                    continue;
                }

                if (methods[i].getParameterTypes().length != 1) {
                    continue;
                }

                String parameterName = methodName.substring(setterPrefix.length());

                Class parameterType = methods[i].getParameterTypes()[0];

                // Only the boxed types String, Long, Integer, Boolean and Double are matched.
                // Primitive parameters such as long, and any other type, are skipped and nothing
                // is registered for them.
                if (parameterType.equals(String.class)) {
                    reg.register(parameterName, new StringField(bean, parameterName));
                } else if (parameterType.equals(Long.class)) {
                    reg.register(parameterName, new LongField(bean, parameterName));
                } else if (parameterType.equals(Integer.class)) {
                    reg.register(parameterName, new IntegerField(bean, parameterName));
                } else if (parameterType.equals(Boolean.class)) {
                    reg.register(parameterName, new BooleanField(bean, parameterName));
                } else if (parameterType.equals(Double.class)) {
                    reg.register(parameterName, new DoubleField(bean, parameterName));
                }
            }

            // Without useSuperClass the loop ends after the first class. With it, the loop climbs
            // the parents and stops before Object, so Object's own methods are never scanned.
            if (!useSuperClass) {
                return;
            }

            clazz = clazz.getSuperclass();
        } while (clazz != Object.class);
    }
}
