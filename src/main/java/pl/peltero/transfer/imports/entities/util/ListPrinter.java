/*
 * Prints a list-valued bean property as a tag named after the property, with each element rendered
 * by BeanUtils one level deeper.
 */
package pl.peltero.transfer.imports.entities.util;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class ListPrinter implements IBeanPrinter
{
    public ListPrinter(String name, Method m)
    {
        this.m = m;
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public void print(Object bean, StringBuffer sb, int level)
    {
        try
        {
            List list = (List) m.invoke(bean);
            // A null list is treated as empty, so it still prints an opening and a closing tag
            // with nothing between them.
            list = Optional.ofNullable(list).orElse(Collections.emptyList());
            Iterator it = list.iterator();
            int nextLevel = level + 1;
            BeanUtils.indent(sb, level);
            sb.append("<").append(name).append(">\n");
            while (it.hasNext())
            {
                StringBuffer _sb = BeanUtils.__beanToString(it.next(), nextLevel);
                sb.append(_sb);
            }
            BeanUtils.indent(sb, level);
            sb.append("</").append(name).append(">\n");
        }
        catch (Exception e)
        {
            // An exception from the getter or from an element is printed to standard error and
            // ends this property's output at that point.
            e.printStackTrace();
        }
    }

    private Method m;
    private String name;

}
