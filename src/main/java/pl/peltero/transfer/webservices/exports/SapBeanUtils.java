/*
 * Renders a bean as indented, XML-like text; the SAP line containers use it for their string form.
 * For each class it builds a list of printers once, by reflection over the public no-argument
 * getters, and keeps that list in a static map keyed by class name. Later calls reuse the stored
 * list. Each printer receives the bean, the buffer and a level one deeper than the enclosing tags.
 */
package pl.peltero.transfer.webservices.exports;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.peltero.transfer.imports.entities.util.IBeanPrinter;
import pl.peltero.transfer.imports.entities.util.ListPrinter;
import pl.peltero.transfer.imports.entities.util.PrimitiveTypePrinter;

class SapBeanUtils {
	public static StringBuffer beanToString(Object bean) {
		return __beanToString(bean, 0);
	}

	/**
	 * level is the number of tabs written before the opening and the closing tag, so level 2
	 * prefixes two tabs.
	 */
	static StringBuffer __beanToString(Object bean, int level) {
		String className = bean.getClass().getName();
		if (!classNamesToPrinters.containsKey(className)) {
			buildBeanToString(bean);
		}

		StringBuffer sb = new StringBuffer();
		List<IBeanPrinter> printers = classNamesToPrinters.get(className);

		indent(sb, level);

		sb.append("<").append(className).append(">\n");

		for (IBeanPrinter printer : printers) {
			printer.print(bean, sb, level + 1);
		}

		indent(sb, level);
		sb.append("</").append(className).append(">\n");

		return sb;
	}

	static void buildBeanToString(Object bean) {
		String className = bean.getClass().getName();
		List<IBeanPrinter> printers = new LinkedList<IBeanPrinter>();
		classNamesToPrinters.put(className, printers);

		// getMethods returns public methods, inherited ones included, in no fixed order; sorting
		// by name keeps the printed property order stable, for example getItem before getValue.
		List<Method> methods = Arrays.asList(bean.getClass().getMethods());

		Collections.sort(methods, new Comparator<Method>() {
			@Override
			public int compare(Method m1, Method m2) {
				return m1.getName().compareTo(m2.getName());
			}
		});

		for (Method m : methods) {
			String name = m.getName();
			if (name.toLowerCase().startsWith("get")					// metoda getXXXXX
				&& m.getParameterTypes().length == 0					// bez argumentow
				&& name.compareToIgnoreCase("getclass") != 0)			// inna niz getClass()
			{

				// The label drops the get prefix and is lower-cased, so getIVatKod gives
				// "ivatkod".
				String _name = name.substring(3).toLowerCase();
				// Getters returning any List type get a ListPrinter; every other getter, whatever
				// its return type, gets a PrimitiveTypePrinter.
				if (List.class.isAssignableFrom(m.getReturnType())) {
					printers.add(new ListPrinter(_name, m));
				} else {
					printers.add(new PrimitiveTypePrinter(_name, m));
				}
			}
		}
	}

	static void indent(StringBuffer sb, int level) {
		for (int t = 0; t < level; t++)
			sb.append("\t");
	}

	private static Map<String, List<IBeanPrinter>> classNamesToPrinters = new HashMap<String, List<IBeanPrinter>>();

}
