package pl.peltero.tools;

import java.sql.SQLException;

import pl.peltero.db.ICloseableQuery;

public class ResourceCloser {

    /**
     * Zamknięcie zapytania SQL.
     * @param closeableQuery zapytanie.
     * @throws SQLException
     */
    public static void close(ICloseableQuery closeableQuery) throws SQLException {
        if(closeableQuery == null){
            return;
        }

        closeableQuery.close();
    }

    /**
     * Zamknięcie zasobu.
     * @param closeable Zasób.
     * @throws Exception
     */
    public static void close(AutoCloseable closeable) throws Exception {
        if(closeable == null){
            return;
        }

        closeable.close();
    }
}
