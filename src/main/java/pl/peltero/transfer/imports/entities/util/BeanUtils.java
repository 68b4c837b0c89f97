/*
 * Renders a bean as indented, XML-like text: an opening tag with the class name, one block per
 * selected getter, then a closing tag. The getters are found by reflection once per class name and
 * cached as IBeanPrinter objects. List-returning getters get a ListPrinter, which calls back into
 * __beanToString for each element at a deeper level.
 */
package pl.peltero.transfer.imports.entities.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.peltero.tools.EntityReflectionTools;

public class BeanUtils
{
    public static StringBuffer beanToString(Object bean)
    {
        return __beanToString(bean, 0);
    }

    static StringBuffer __beanToString(Object bean, int level)
    {
        // The bean must not be null, since its class is read first; the cache is keyed by the
        // fully qualified class name.
        String className = bean.getClass().getName();
        if (!classNamesToPrinters.containsKey(className))
        {
            buildBeanToString(bean);
        }

        StringBuffer sb = new StringBuffer();
        List<IBeanPrinter> printers = classNamesToPrinters.get(className);

        indent(sb, level);
        sb.append("<").append(className).append(">\n");
        for (IBeanPrinter printer : printers)
        {
            printer.print(bean, sb, level + 1);
        }

        indent(sb, level);
        sb.append("</").append(className).append(">\n");

        return sb;
    }

    static void buildBeanToString(Object bean)
    {
        String className = bean.getClass().getName();

        List<IBeanPrinter> printers = new LinkedList<IBeanPrinter>();
        classNamesToPrinters.put(className, printers);

        // Only methods declared in the bean's own class are seen, not inherited ones, and sorting
        // by name makes the printers run in alphabetical getter order.
        List<Method> methods = Arrays.asList(bean.getClass().getDeclaredMethods());
        Collections.sort(methods, new Comparator<Method>()
        {
            public int compare(Method m1, Method m2)
            {
                return m1.getName().compareTo(m2.getName());
            }
        });

        // collect the names of all fields that require testing
        Set<String> nameSet = new HashSet<>();
        // Only the class's own declared fields are collected, so getters for superclass fields
        // never get a printer.
        for (Field field : bean.getClass().getDeclaredFields())
        {
            if (EntityReflectionTools.isTestingRequired(field))
            {
                nameSet.add(field.getName());
            }
        }

        for (Method m : methods)
        {
            String name = m.getName();

            // Skipping names shorter than four characters keeps substring(3, 4) below from
            // throwing.
            if (name.length() < 4)
            {
                continue;
            }

            // calculate field name on the basis of method name, e.g. if the
            // method is "getStringValue" the fieldName is "stringValue"
            String fieldName = name.substring(3, 4).toLowerCase() + name.substring(4);

            // The prefix check ignores case and needs zero parameters, so setters and getters
            // taking arguments are skipped.
            if (name.toLowerCase().startsWith("get") && m.getParameterTypes().length == 0)
            {
                // add a printer only if the field requires testing, i.e.
                // it's included in nameSet
                if (nameSet.contains(fieldName))
                {
                    // The tag name is the rest of the getter name in lower case, e.g.
                    // getShipping_point gives shipping_point; a getter with no matching field,
                    // such as getOpisrefVal giving opisrefVal, gets no printer.
                    String _name = name.substring(3).toLowerCase();
                    if (List.class.isAssignableFrom(m.getReturnType()))
                        printers.add(new ListPrinter(_name, m));
                    else
                        printers.add(new PrimitiveTypePrinter(_name, m));
                }
            }
        }
    }

    /**
     * Appends one tab per level, so level 0 adds nothing.
     */
    static void indent(StringBuffer sb, int level)
    {
        for (int t = 0; t < level; t++)
            sb.append("\t");
    }

    // keeps mappings bean class name - list of BeanPrinters
    private static Map<String, List<IBeanPrinter>> classNamesToPrinters = new HashMap<String, List<IBeanPrinter>>();

}
