package pl.peltero.business.barcode.ean.fields;

import java.util.Map;

import pl.peltero.business.barcode.ean.PluException;

/**
 * Reprezentuje pole w numerze PLU. Klasy wywodzące się z tej klasy służą
 * do przechowywania informacji o polach w numerze PLU, (np. pole do zapisu
 * ilości, pole ze stałą wartością) oraz do sprawdzania i przeliczania
 * wartości zapisanych w wybranym polu.
 */
public abstract class PluField {
    ////// Konstruktor //////
    
    /**
     * Tworzy pole o konkretnej pozycji i szerokości.
     * @param index pozycja
     * @param width szerokość
     */
    public PluField(int index, int width) {
        // Nothing is checked here. Subclasses use index and width with charAt and substring, so a
        // PLU shorter than index + width throws StringIndexOutOfBoundsException there.
        this.index = index;
        this.width = width;
    }
    
    
    ////// Metody //////
    
    /**
     * Zwraca tekstową reprezentację pola w masce.
     * @returns po prostu zapis wartości w masce
     */
    public abstract String toMaskString();
    
    /**
     * Zwraca tekstową reprezentację pola w numerze PLU.
     * @param values wartość reprezentowane przez poszczególne
     *        znaki maski; klucz to znak maski, wartość to
     *        zwiększenie odpowiadającej znakowi wartości
     * @param pluSoFar numer plu w budowaniu
     */
    public abstract String toPluString(Map<Character, Long> values, String pluSoFar)
        throws PluException;
    
    /**
     * Sprawdza, czy podany numer PLU pasuje do pola. Z reguły pasuje
     * do niego, jeśli zawiera tam właściwe znaki.
     * @param plu plu do sprawdzenia
     */
    public abstract boolean isMatched(String plu);
    
    /**
     * Sprawdza poprawność pola w numerze PLU. Zwykle oznacza tylko,
     * że znaki pasują do zapisanych w masce.
     * @param plu aktualne PLU, z którego chcemy zdjąć wartość pola
     */
    public abstract void validate(String plu)
        throws PluValidateException;
    
    /**
     * Pobiera wartości znaków z maski z aktualnego numeru PLU.
     * Domyślna implementacja nic nie robi. Przesłaniać ją powinny
     * klasa reprezentujące pola zmiennej wartości.
     * @param plu plu z danymi
     * @param values mapa wartości, do której dodać trzeba przeczytane
     *        wartości
     */
    public void extractValue(String plu, Map<Character, Long> values) {
    }
    
    
    ////// Właściwości //////
    
    /**
     * Zwraca pozycję pola w numerze PLU.
     */
    public int getIndex() {
        // Zero-based position of the field's first character in the PLU string.
        return index;
    }

    /**
     * Zwraca szerokość pola, czyli z ilu pozycji się składa
     */
    public int getWidth() {
        // The control digit fields always use 1. A static field uses the length of its fixed text.
        return width;
    }
    
    ////// Wewnętrzne //////
    
    /**
     * Pozycja pola w numerze PLU.
     */
    protected int index;
    
    /**
     * Szerokość pola, czyli do iloma znakami w polu numeru PLU
     * odpowiada mu maska.
     */
    protected int width;
}
