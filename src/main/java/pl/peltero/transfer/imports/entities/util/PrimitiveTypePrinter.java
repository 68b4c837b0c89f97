package pl.peltero.transfer.imports.entities.util;

import java.lang.reflect.Method;

/**
 * Prints a single-valued getter as a named tag around its value, beside ListPrinter for lists.
 */
public class PrimitiveTypePrinter implements IBeanPrinter
{
    public PrimitiveTypePrinter(String name, Method m)
    {
        this.m = m;
        this.name = name;
    }

    public void print(Object bean, StringBuffer sb, int level)
    {
        try
        {
            Object value = m.invoke(bean);
            BeanUtils.indent(sb, level);
            // A null value prints as an empty pair of tags, as a null list does in ListPrinter.
            sb.append("<").append(name).append(">").append(value == null ? "" : value)
                .append("</").append(name).append(">\n");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private Method m;
    private String name;
}
