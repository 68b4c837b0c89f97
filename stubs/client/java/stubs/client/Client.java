// Stand-in for the chain's desktop program, which hosts the JVM and calls the static facades.
package stubs.client;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.ExternalConnectionInitializer;

/**
 * Client driver url pkg.Class.method [arg ...] [-- pkg.Class.method [arg ...]] ...
 * Connects as the desktop program does (again before each call), calls each static method with its arguments and prints
 * what comes back. An argument "null" is null, "$n" the result of the n-th call, and an array
 * parameter takes its elements separated by commas.
 */
public class Client {

	public static void main(String[] args) throws Exception {
		List<Object> results = new ArrayList<>();
		int i = 2;
		while (i < args.length) {
			// as the desktop program, before each call: the import facades close the connection
			ExternalConnectionInitializer.init(args[0], args[1], "client");
			int end = i + 1;
			while (end < args.length && !args[end].equals("--")) end++;
			Object result = call(args[i], Arrays.copyOfRange(args, i + 1, end), results);
			results.add(result);
			// the desktop program commits what a call did once it returns
			if (ConnectionHolder.getInstance().hasConnection()) ConnectionHolder.getInstance().getConnection().commit();
			System.out.println(result != null && result.getClass().isArray() ? Arrays.deepToString((Object[]) result) : result);
			i = end + 1;
		}
	}

	static Object call(String name, String[] args, List<Object> results) throws Exception {
		int dot = name.lastIndexOf('.');
		for (Method m : Class.forName(name.substring(0, dot)).getMethods()) {
			if (!m.getName().equals(name.substring(dot + 1)) || m.getParameterCount() != args.length) continue;
			Object[] values = new Object[args.length];
			try {
				for (int k = 0; k < args.length; k++) values[k] = convert(args[k], m.getParameterTypes()[k], results);
			} catch (IllegalArgumentException e) {
				continue;
			}
			return m.invoke(null, values);
		}
		throw new NoSuchMethodException(name + " with " + args.length + " arguments");
	}

	static Object convert(String arg, Class<?> type, List<Object> results) {
		if (arg.equals("null")) return null;
		if (arg.matches("\\$\\d+")) return results.get(Integer.parseInt(arg.substring(1)) - 1);
		if (type.isArray()) {
			String[] parts = arg.isEmpty() ? new String[0] : arg.split(",");
			Object array = Array.newInstance(type.getComponentType(), parts.length);
			for (int k = 0; k < parts.length; k++) Array.set(array, k, convert(parts[k], type.getComponentType(), results));
			return array;
		}
		if (type == String.class) return arg;
		if (type == int.class || type == Integer.class) return Integer.valueOf(arg);
		if (type == long.class || type == Long.class) return Long.valueOf(arg);
		if (type == double.class || type == Double.class) return Double.valueOf(arg);
		if (type == boolean.class || type == Boolean.class) {
			if (!arg.equals("true") && !arg.equals("false")) throw new IllegalArgumentException(arg);
			return Boolean.valueOf(arg);
		}
		throw new IllegalArgumentException(type.getName());
	}
}
