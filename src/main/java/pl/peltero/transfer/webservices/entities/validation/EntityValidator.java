/*
 * Checks an entity against the @EntityValidation annotations on its fields by reflection. It
 * starts at the entity's runtime class and walks up through its superclasses, stopping before
 * BaseEntity, so fields declared in BaseEntity itself are never checked. For each annotated field
 * it applies, in order, the required-value rule, a date ceiling, numeric or length bounds, and a
 * regex. A bad value raises InvalidDataException. A configuration error, such as bounds on a type
 * with no measurable value or an invalid regex, raises ValidationConsistencyException instead.
 */
package pl.peltero.transfer.webservices.entities.validation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import pl.peltero.tools.StringTools;
import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

/**
 * Klasa weryfikująca poprawność modelu danych.
 * 
 * @see EntityValidation
 */
public class EntityValidator {
	
	/**
	 * Weryfikuje poprawność modelu danych - w szczególności sprawdza pola pod kątem ograniczeń rozmiaru etc.
	 *  
	 * @param e encja do walidacji
	 * 
	 * @exception InvalidDataException niepoprawność modelu danych
	 * @exception ValidationConsistencyException błędna konfiguracja walidacji (niemożliwe sprawdzenie warunków)
	 */
	
	public static void validate(BaseEntity e) {
		Class<?> clazz = e.getClass();
		do {
			for (Field f : clazz.getDeclaredFields()) 
				{
					EntityValidation validator = f.getAnnotation(EntityValidation.class);
					if (validator != null) {
						Object value = getFieldValue(f, e);
						
						// Only Strings are also tested for blankness; an empty collection
						// satisfies notNull.
						if (validator.notNull() && (value == null || (value instanceof String) && StringTools.isBlank((String) value)))
							throw new InvalidDataException(e, "Brak wymaganej wartości pola " + f.getName());
						
						if (value != null) {
							if (value instanceof Date) {
								Calendar maxDate = Calendar.getInstance();
								// The ceiling is rebuilt from the default calendar each time a
								// date field is checked.
								maxDate.set(9999, Calendar.DECEMBER, 31, 23, 59, 59);
								if (((Date) value).after(maxDate.getTime()))
									throw new InvalidDataException(e, "Błędna wartość pola " + f.getName() + " (data późniejsza niż 31.12.9999)");
							}
							// The infinite defaults mean "no bound", so a single finite limit
							// enables a one-sided check.
							boolean validateMin = (validator.minVal() > Double.NEGATIVE_INFINITY);
							boolean validateMax = (validator.maxVal() < Double.POSITIVE_INFINITY);
							
							if (validateMin || validateMax)
							{
								// A number is measured by its value, a String by its length, and a
								// collection by its size.
								Double validationValue = getValidationValue(value);
								if (validationValue == null) 
									throw new ValidationConsistencyException(f, "Walidacja długości niedozwolona dla tego typu pola.");

								// When minVal equals maxVal, the message asks for that exact
								// value; minVal=maxVal=5 on a String requires length 5.
								if (validateMin && validateMax) {
									if (validationValue < validator.minVal() || validationValue > validator.maxVal())
										throw new InvalidDataException(e, 
											"Wartość/długość pola " + f.getName() + " musi " + 
											(validator.minVal() != validator.maxVal() ?
													"należeć do przedzialu <" + validator.minVal() + ", " + validator.maxVal() + ">" : 
													"wynosić " + validator.minVal()));
								} else if (validateMin && (validationValue < validator.minVal())) {
									throw new InvalidDataException(e, "Wartość/długość pola " + f.getName() + " nie może być mniejsza od " + validator.minVal());
								} else if (validateMax && (validationValue > validator.maxVal())) {
									throw new InvalidDataException(e, "Wartość/długość pola " + f.getName() + " nie może być większa od "+ validator.maxVal());
								}
							}
							
							// An empty regex skips this step. Otherwise the whole toString()
							// result must match, and the pattern is compiled on every check. The
							// catch handles only syntax errors, so the mismatch exception passes
							// through.
							if(!StringTools.isNullOrEmpty(validator.regex()))
								try {
									Pattern pattern = Pattern.compile(validator.regex());
									Matcher matcher = pattern.matcher(value.toString());
									
									if(!matcher.matches())
										throw new InvalidDataException(e, "Wartość pola " + f.getName() + " nie pasuje do maski " + validator.regex());
									
								} catch (PatternSyntaxException pse) {
									throw new ValidationConsistencyException(f, "Nieprawidłowe wyrażenie regularne.");
								}
						}
					}
				}
			clazz = clazz.getSuperclass();
		} while (clazz != BaseEntity.class);
	}
	
	/**
	 * Any reflective failure becomes a plain RuntimeException naming the field and class; the
	 * original cause is not attached.
	 */
	private static Object getFieldValue(Field f, Object o) {
		try {
			return getFieldValueDirect(f, o);
		}
		catch (Exception ex) {
			throw new RuntimeException("Nie udało się pobrać wartości pola " + f.getName() + " klasy " + o.getClass().getSimpleName());
		}
	}
	
	private static Object getFieldValueDirect(Field f, Object o) throws Exception {
		// Access must be forced because fields such as saleConditions are private.
		f.setAccessible(true);
		return f.get(o);
	}
	
	@SuppressWarnings("serial")
		private static Set<String> validationValueGetters = new HashSet<String>() {{
			add("doubleValue");
			add("length");
			add("size");
		}};
	
	/**
	 * Keyed by the runtime class and shared across threads, so the getter search runs once per
	 * class.
	 */
	private static Map<Class<?>, Method> validationGetterMethods = new ConcurrentHashMap<Class<?>, Method>();
	
	// Wartość liczbowa lub długość/rozmiar obiektu, wyznaczana refleksyjnie; znaleziony getter jest zapamiętywany dla klasy
	private static Double getValidationValue(Object o) {
		Class<?> c = o.getClass();
		Method method = validationGetterMethods.get(c);
		// On the cached path any failure returns null, which validate reports as a configuration
		// error.
		if (method != null) { 
			try {
				Object v = method.invoke(o);
				// The getter's result, such as an Integer from length, is converted through its
				// own doubleValue method.
				return (Double) v.getClass().getMethod("doubleValue").invoke(v);
			}
			catch (Exception ex) { return null; }
		}
		
		// Public methods are tried in getMethods order. A matching name that fails to invoke, for
		// example one needing arguments, is skipped, and the first successful method is cached.
		for (Method m : c.getMethods()) 
			try {
				if (!validationValueGetters.contains(m.getName()))
					continue;
				
				Object v = m.invoke(o);
				validationGetterMethods.put(c, m);
				return (Double) v.getClass().getMethod("doubleValue").invoke(v);
			}
			catch (Exception ex) {}
		
		// Reached when no listed getter succeeds, as for a Boolean or a Date.
		return null;
	}
}
