package pl.peltero.transfer.imports.writers.common.PLU;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.transfer.imports.entities.Plu;

public interface IPluDao extends AutoCloseable {
    void insertPlu(Plu plu) throws SQLException;

    /**
     * Writes the fields of an existing code back to the database.
     */
    void updatePlu(Plu plu) throws SQLException;

    /**
     * Updates the codes of the product given by its LTowarRef; the headquarters variant stamps all
     * of them with the current time.
     */
    void markRegularPluAsNew(Long productId) throws SQLException;

    /**
     * productId is the LTowarRef of the product whose codes are affected.
     */
    void markAllCodesToDelete(Long productId) throws SQLException;

    /**
     * Zwraca najniższy nieużywany numer kodu nieludzkiego z podanego zakresu
     * @param prefix Przedrostek – co najmniej jeden znak
     * @param digitCount Liczba cyfr, na które ma być dopełniony numer
     * @param searchFrom Liczba, od której należy zacząć szukanie
     * @return Najniższy wolny numer z podanego zakresu
     * @throws SQLException W przypadku błędu bazy danych
     */
    int nextFreeWeightPluNumber(String prefix, int digitCount, int searchFrom) throws SQLException;

    /**
     * Zwraca najniższy nieużywany numer PLU szukając od zadanego numeru
     * @param startPluNumber Pierwszy sprawdzany numer
     * @return Najniższy wolny numer z podanego zakresu
     * @throws SQLException W przypadku błędu bazy danych
     */
    int nextFreePluNumber(int startPluNumber) throws SQLException;

    /**
     * Zwraca listę nieusuniętych kodów dla danego towaru
     * @param productId LTowarRef towaru
     * @return Lista obiektów {@link Plu} znalezionych dla zadanego towaru
     * @throws SQLException W przypadku błędu bazy danych
     */
    List<Plu> getPlu(Long productId) throws SQLException;

    /**
     * Zwraca kod PLU z bazy
     * @param pluCode Kod PLU
     * @return Obiekt kodu plu
     * @throws SQLException W przypadku błędu bazy danych
     */
    Plu getPlu(String pluCode) throws SQLException;

    /**
     * Sprawdza, czy dany towar posiada kod zaczynający się od zadanego prefiksu i o zadanej długości
     * @param productIndex Indeks towaru
     * @param prefix Szukany prefiks
     * @param pluLength Liczba cyfr kodu nieludzkiego
     * @throws SQLException W przypadku błędu bazy danych
     */
    boolean productHasPluWithPrefix(String productIndex, String prefix, int pluLength) throws SQLException;

    /**
     * Records a deleted code by its value and product.
     */
    void saveDeletedPlu(Plu plu) throws SQLException;

    /**
     * Removes a code identified by its value alone, so the code must be unique.
     */
    void deletePlu(Plu plu) throws SQLException;
}
