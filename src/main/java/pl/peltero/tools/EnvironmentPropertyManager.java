package pl.peltero.tools;

/**
 * <p>
 *     Obsługa właściwości programu: zmiennych dostępnych globalnie w obrębie programu (i jego bibliotek).
 *     Zaproponowany mechanizm wykorzystuje właściwości samego systemu Java (domyślnie dostępne w każdej instancji wykonania,
 *     także podczas budowania).
 * </p>
 */
public class EnvironmentPropertyManager {

    /**
     * Definiuje istnienie danej właściwości programu
     * @param property Nazwa właściwości programu do zdefiniowania
     */
    public static void define(String property){
        System.setProperty(property, "1");
    }

    /**
     * Usuwa definicję danej właściwości programu
     * @param property Nazwa właściwości programu do usunięcia
     */
    public static void undefine(String property){
        System.clearProperty(property);
    }

    /**
     * Definiuje właściwość programu o nazwie properties oraz konkretnej wartości
     * @param property nazwa definiowanej właściwości programu
     * @param value wartość właściwości programu
     * @throws IllegalArgumentException wywołany, gdy wartość właściwości programu jest null.
     */
    public static void define(String property, String value){
        if(value == null) {
            throw new IllegalArgumentException(String.format("Cannot set null value for property %s", property));
        }
        System.setProperty(property, value);
    }

    /**
     * Sprawdza czy właściwość programu jest zdefiniowana.
     * @param property nazwa właściwości programu do sprawdzenia.
     * @return true, jeśli definicja istnieje, false w pozostałych przypadkach.
     */
    public static boolean isDefined(String property){
        return System.getProperties().containsKey(property);
    }
}
