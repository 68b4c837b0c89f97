package pl.peltero.tools;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.commit.config.IConfigFieldBuilder;

/**
 * Ustawiacz pól obiektu korzystający z mechanizmu refleksji. Prościej niż w
 * rodzincy!
 * 
 */

public final class SimpleReflectionFieldSetter {

    /**
     * tu wkłada się budowniczych dla argumentów, które mają zostać
     * zbudowane z danych pochodzących z parametru
     */
    private static Map<Class<?>, Class<?>> configFieldBuilders = new HashMap<Class<?>, Class<?>>();

    /**
     * wkładamy 2 dwie klasy:
     * 
     * - clazz - klasa, której instancja ma zostać zbudowana
     * 
     * - builder - klasa która ma obsłużyć konwersję wartości parametru na
     * instancję clazz
     */
    public static void registerConfigFieldBuilder(Class<?> clazz,
	    Class<?> builder) {
	// The registry is static and shared by every setter. Registering the same class again replaces
	// the earlier builder.
	configFieldBuilders.put(clazz, builder);
    }

    // Klasa encji dla której wykonywane jest podstawienie wartości
    private Object entity;
    // Mapa między nazwami pól a ich typami
    private Map<String, Class<?>> fieldsMap = new HashMap<String, Class<?>>();

    /**
     * Konstruktor
     * 
     * @param paramEntity
     *            encja do ustawienia
     */
    public SimpleReflectionFieldSetter(Object paramEntity) {
	entity = paramEntity; // zapisanie obiektu encji

	// Only fields declared in the entity's own class are recorded. Inherited fields are unknown
	// here, so configure rejects them.
	Field[] fields = paramEntity.getClass().getDeclaredFields();
	for (int index = 0; index < fields.length; index++)
	    fieldsMap.put(fields[index].getName(), fields[index].getType());
    }

    /**
     * Ustawienie wartości pola encji
     * 
     * @param paramField
     *            nazwa pola
     * @param paramValue
     *            nowa wartość pola
     */

    public void configure(String paramField, Object paramValue) {
	if (!fieldsMap.containsKey(paramField))
	    throw new RuntimeException("Brak pola o nazwie: '" + paramField
		    + "' w klasie " + entity.getClass().getName());

	// Typ parametru wejściowego
	Class<?> methodParameterType = null;
	methodParameterType = fieldsMap.get(paramField);
	// Example: field "name" gives "setName".
	String methodName = "set"
		+ paramField.toUpperCase().substring(0, 1)
		+ paramField.substring(1);

	Method method = null;

	try {
	    // getMethod finds only public methods, and the parameter type must equal the field's
	    // declared type exactly.
	    method = entity.getClass().getMethod(methodName,
		    methodParameterType); // odszukanie metody

	} catch (NoSuchMethodException ex) {
	    throw new RuntimeException("Brak metody: '" + methodName
		    + "' o parmetrze wejściowym typu: "
		    + methodParameterType.getName());
	}

	try {

	    method.invoke(entity, createMethodParameters(method, paramValue));

	} catch (Exception ex) {
	    throw new RuntimeException("Błąd wywołania metody: '" + methodName
		    + "' o parametrze wejściowym typu: "
		    + methodParameterType.getName() + ". ["
		    + StackTrace.toString(ex) + "]");
	}
    }

    private Object createMethodParameters(Method method, Object parameterValue) {

	Object result = null;

	// An empty string is treated like null and the setter receives null. For a primitive
	// parameter, the invoke call then fails.
	if (parameterValue != null && parameterValue instanceof java.lang.String
		&& ((String) parameterValue).length() == 0) {
	    parameterValue = null;
	}
	if (parameterValue == null)
	    return result;
	Constructor<?> constructor = null;
	try {
	    // Typ parametru metody
	    Class<?> methodParameterType = method.getParameterTypes()[0];
	    // Conversion order: a value already assignable to the parameter type is passed as is.
	    // Otherwise a registered builder is used. Otherwise the first public one-argument
	    // constructor accepting the value's class is used, e.g. String "12" into an Integer field
	    // via Integer(String). Primitive parameter types have no constructors, so they reach
	    // NoSuchMethodException.
	    if (!parameterValue.getClass().equals(methodParameterType)
		    && !methodParameterType
			    .isAssignableFrom(parameterValue.getClass())) {
		if (!configFieldBuilders.containsKey(method
			.getParameterTypes()[0])) {

		    // Pobranie wszyst konstruktorów parametru metody
		    Constructor<?>[] constructors = methodParameterType
			    .getConstructors();

		    for (int i = 0; i < constructors.length; i++) {

			// Pobranie parametrów konstruktora

			Class<?>[] params = constructors[i].getParameterTypes();

			// getConstructors returns constructors in no particular order, so when several accept
			// the value, which one wins is not fixed.
			if (params.length == 1) // czy konstruktor ma tylko
						// jeden parametr

			    if (params[0].isAssignableFrom(parameterValue
				    .getClass())) {
				constructor = constructors[i];
				break;
			    }
		    }
		    if (constructor != null) // jeżeli konstruktor jest dostępny
			result = (Object) constructor.newInstance(parameterValue); // wywołanie
														// konstruktora
		    else
			throw new NoSuchMethodException();
		} else {
		    methodParameterType = configFieldBuilders.get(method
			    .getParameterTypes()[0]);
		    // A new builder instance is created on every call, so the builder needs a public
		    // no-argument constructor.
		    result = ((IConfigFieldBuilder) methodParameterType
			    .newInstance()).createInstance(parameterValue);
		}

	    } else
		result = parameterValue;
	    if (result == null)
		result = null;
	    return result;
	} catch (NoSuchMethodException ex) // jeżeli nie odnaleziono
	// parametrowego konstruktora
	{
	    throw new RuntimeException(
		    "Brak konstruktora o parametrze wejściowym typu: "
			    + String.class.getName() + ". ["
			    + StackTrace.toString(ex) + "]");

	} catch (Exception ex) { // inny wyjątek
	    throw new RuntimeException(
		    "Błąd utworzenia instancji parametru: '"
			    + (constructor != null ? constructor.getName()
				    : method.getParameterTypes()[0].getName())
			    + "' o parametrze wejściowym typu: "
			    + String.class.getName() + ". ["
			    + StackTrace.toString(ex) + "]");
	}
    }

}
