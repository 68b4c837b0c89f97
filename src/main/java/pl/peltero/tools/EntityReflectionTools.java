package pl.peltero.tools;

import java.lang.reflect.Field;

public class EntityReflectionTools {
    /**
     * Sprawdza czy element klasy oznaczony jest adnotacja SkipTesting
     * @param f element klasy
     * @return false jeśli istnieje oznaczenie SkipTesting w przeciwnym wypadku true.
     */
    public static boolean isTestingRequired(Field f) {
        SkipTesting[] annotations = f.getAnnotationsByType(SkipTesting.class);
        return annotations.length == 0;
    }
}
