package pl.peltero.tools;

import java.util.Collections;

public class IterableTool {

    /**
     * Metoda zwracająca pustą kolekcję w przypadku argumentu o wartości null.
     * W pozostałych przypadkach zwracany jest argument
     * @param iterable Referencja lub null
     * @param <T> Typ przetwarzanej referencji
     * @return pusta kolekcja jeśli argument ma wartość null, w pozostałych przypadkach referencja do argumentu
     */
    public static <T> Iterable<T> getEmptyListIfNull(Iterable<T> iterable){
        if(iterable == null){
            return Collections.emptyList();
        }
        return iterable;
    }
}
