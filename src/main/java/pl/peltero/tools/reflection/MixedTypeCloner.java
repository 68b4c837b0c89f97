/*
 * Builds a value of a target reflected type from a source object by matching declared field names
 * and converting each matched field recursively. Parameterized collection targets are filled
 * element by element into the collection already held by the freshly constructed destination
 * object, so such fields must be set up by the no-argument constructor. An assignable source, or
 * any source for a primitive target, comes back as the same reference. createCopy is the entry
 * point and wraps failures with both type names.
 */
package pl.peltero.tools.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Tworzy wartosc docelowa w oparciu o wartos zrodlowa i typ docelowy
 * mozliwie ,,znacznikowo''.
 */
public class MixedTypeCloner {

	public static Object createCopy(Object src, Type destType) {
		try {
			return createCopyImpl(src, destType, null);
		} catch (Exception ex) {
			throw new RuntimeException("Exception occured while converting value of type: " + src.getClass().getName() + " to type: " + destType.getTypeName() + ":\n" + ex.getMessage(), ex);
		}
	}

	/**
	 * dest is the destination field's current value and matters only for collections, so a
	 * top-level collection target, which passes null, always fails.
	 */
	private static Object createCopyImpl(Object src, Type destType, Object dest) throws Exception {
		if (src == null) return null;

		if (destType instanceof ParameterizedType) {
			// wygeneryzowane
			ParameterizedType destParamType = (ParameterizedType)destType;

			Class<?> destClass = (Class<?>)destParamType.getRawType();			
			
			// A collection on either side comes here, so a collection/non-collection mismatch is
			// rejected by createCollectionCopy instead of being copied by field names.
			if (Collection.class.isAssignableFrom(destClass) || Collection.class.isInstance(src)) {
				// kolekcje
				return createCollectionCopy(src, destParamType, destClass, dest);				
			} else {
				return createCopyByFieldNames(src, destClass);
			}
		} else if (destType instanceof Class) {
			return createCopyByFieldNames(src, (Class)destType);
		} else {
			throw new RuntimeException("Cannot create copy to Type: " + destType.getClass().getName() + " representing: " + destType.getTypeName());
		}
	}

	private static Object createCopyByFieldNames(Object src, Class<?> destClass) throws Exception {
		// An assignable source, or any source for a primitive destination, is returned as is,
		// so the result shares the reference.
		if (destClass.isInstance(src) || destClass.isPrimitive()) {
			// no po co kopia...
			return src;
		}

		Object dest = createInstance(destClass);
		
		// Only fields declared directly on each class are matched, so inherited fields are not
		// copied; every source field is compared with every destination field.
		Field[] srcFields = src.getClass().getDeclaredFields();
		Field[] destFields = destClass.getDeclaredFields();

		for (Field srcField : srcFields) {
			for (Field destField : destFields) {
				if (destField.getName().equals(srcField.getName())) {
					srcField.setAccessible(true);
					destField.setAccessible(true);

					Object srcFieldValue = srcField.get(src);
					Object destFieldValue;
					try {
						// Passing the field's value in the new instance lets a collection created
						// by the constructor receive the copied elements.
						destFieldValue = createCopyImpl(srcFieldValue, destField.getGenericType(), destField.get(dest));
					} catch (Exception ex) {
						throw new RuntimeException("Exception occured while converting value of type: " + srcFieldValue.getClass().getName() + " in field: " + srcField.getName() + " of class: " + src.getClass().getName() + " to type: " + destField.getGenericType().getTypeName() + ":\n" + ex.getMessage(), ex);
					}

					destField.set(dest, destFieldValue);
				}
			}
		}

		return dest;
	}

	private static Object createInstance(Class<?> cls) throws Exception {
		Constructor<?> ctor = null;
		// The first declared constructor with no parameters is taken, whatever its visibility.
		Constructor<?>[] ctors = cls.getDeclaredConstructors();
		for (int i = 0; i < ctors.length; i++) {
			Constructor<?> currectCtor = ctors[i];
			if (currectCtor.getGenericParameterTypes().length == 0) {
				// bez parametrow...
				ctor = currectCtor;
				break;
			}
		}
		if (ctor == null) {
			throw new RuntimeException("Cannot create object of type: " + cls.getTypeName() + " because it doesn't have zero-argument constructor");
		}
		ctor.setAccessible(true);
		return ctor.newInstance();
	}

	/**
	 * Wypelnia istniejaca kolekcje docelowa kopiami elementow kolekcji zrodlowej.
	 */
	private static Object createCollectionCopy(Object src, ParameterizedType destParamType, Class<?> destClass, Object dest) throws Exception {
		if (!Collection.class.isAssignableFrom(destClass)) {
			throw new RuntimeException("Cannot create collection from not-collection");
		}
		if (!Collection.class.isInstance(src)) {
			throw new RuntimeException("Cannot create not-collection from collection");
		}

		if (dest == null) {
			throw new RuntimeException("Destination collection is null (collection field should be initialized on construction)");
		}

		Type[] typeArguments = destParamType.getActualTypeArguments();
		if (typeArguments.length == 0) {
			throw new RuntimeException("Cannot determine destination collection item type - type: " + destParamType.getTypeName() + " is not generic");
		}
		Type destItemType = typeArguments[0];			

		Method add = Collection.class.getDeclaredMethod("add", Object.class);
		for (Object srcItem : ((Collection<?>)src)) {
			// Each element is converted to the first type argument, e.g. Foo for List<Foo>, and
			// appended to whatever the destination collection already holds.
			add.invoke(dest, createCopy(srcItem, destItemType));							
		}				
		
		return dest;
	}	
	
}
