/*
 * Base field setter that resolves two things when it is constructed: the bean's public setter for
 * the field and the String constructor of the field type. On each call it builds a value from the
 * text and invokes that setter. Subclasses only choose the type or preprocess the text before
 * calling set here.
 */
package pl.peltero.transfer.imports.parser.setters;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import pl.peltero.transfer.imports.parser.interfaces.IFieldSetter;

public abstract class ReflectionFieldSetter implements IFieldSetter {
    private Method method = null;
    private Constructor constructor = null;
    private Object bean;
    /**
     * These single-element argument arrays are shared by every call on the instance, which refills
     * them each time.
     */
    private Object[] methodParameters = {null};
    private Class[] methodParametersTypes = {null};
    private Object[] constructorParameters = {null};

    public ReflectionFieldSetter(Object _bean, String sFieldName, Class fieldType) {
        bean = _bean;

        if(fieldType == null){
            throw new NullPointerException("Brak defenicji typu FieldSetter'a");
        }

        methodParametersTypes[0] = fieldType;

        // Only the first character is uppercased, so field name "cena" becomes method name
        // "setCena".
        String methodName = "set" + sFieldName.toUpperCase().substring(0, 1) + sFieldName.substring(1);

        try {
            // getMethod finds public methods, including inherited ones, that take exactly this
            // parameter type. If none matches, construction fails with a RuntimeException.
            method = bean.getClass().getMethod(methodName, methodParametersTypes);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Brak metody: '" + methodName + "' o parmetrze wejściowym typu: " + methodParametersTypes[0].getName());
        }

        try {
            // The field type needs a constructor taking one String, as Long, Integer, Double,
            // Boolean and String have.
            constructor = fieldType.getDeclaredConstructor(String.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Brak konstruktora: '" + fieldType.getName() + "' o parmetrze wejściowym typu: " + String.class.getName());
        }
    }

    @Override
    public void set(String sValue) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        constructorParameters[0] = sValue;

        // wartość jest ustawiana tylko wtedy, gdy pole występuje w pliku importu;
        // w przeciwnym razie bean zachowuje swoje domyślne wartości
        if (sValue != null && sValue.length() > 0) {
            // A conversion error thrown by the constructor, such as NumberFormatException for
            // "abc", arrives wrapped in InvocationTargetException.
            methodParameters[0] = constructor.newInstance(constructorParameters);
            method.invoke(bean, methodParameters);
        }
    }

    public Class getFieldType(){
        return methodParametersTypes[0];
    }
}
