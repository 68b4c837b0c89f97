package pl.peltero.db;

import java.sql.SQLException;

/**
 * Commands accumulate and are sent once getExecuteBatch of them are queued, or earlier through
 * sendBatch.
 */
interface IBatchQuery {

    /**
     * Ręczne wysłanie paczki poleceń do sesji
     */
     int sendBatch() throws SQLException;

    /**
     * Ustawia ilość poleceń ze zbioru, która zostanie wysłana do bazy danych
     */
     void setExecuteBatch(int batchValue);

    /**
     * Zwraca ilość poleceń ze zbioru, która zostanie wysłana do bazy danych
     */
     int getExecuteBatch();

    /**
     * Czyści zawartość zbioru
     */
     void clearBatch() throws SQLException;

}
