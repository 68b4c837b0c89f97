/*
 * Finds the first free company number within a range by calling the database function
 * getFirstFreeCompanyNumber through one prepared named query. init must run before getNumer, which
 * can be called repeatedly with new parameters, and close releases the query.
 */
package pl.peltero.transfer.imports.writers.common.firmy;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

public class GeneratorNumeruFirmy implements AutoCloseable {
    private NamedFieldQuery qryNumer;

    public void init(ISession session) throws SQLException {
        qryNumer = session.createNamedFieldQuery("select getFirstFreeCompanyNumber(:rodzaj, :min, :max) iNrFirmy from dual");
    }

    public int getNumer(int iTypFirmy, int iMin, int iMax) throws SQLException {
        qryNumer.setInt("rodzaj", iTypFirmy);
        qryNumer.setInt("min", iMin);
        qryNumer.setInt("max", iMax);
        // Stays 0 if the query returns no row, so the caller gets 0 rather than an error in that
        // case.
        int iNrFirmy = 0;
        ResultSet rs = qryNumer.executeQuery();
        if (rs.next()) {
            iNrFirmy = rs.getInt("iNrFirmy");
            // A SQL NULL from the function means no free number exists between min and max, and
            // getInt alone would report it as 0.
            if (rs.wasNull())
                throw new SQLException("Przekroczony zakres numeracji firm - typ = " + iTypFirmy + ", min = " + iMin + ", max = " + iMax + "!");
        }
        return iNrFirmy;

    }

    public void close() throws SQLException {
        ResourceCloser.close(qryNumer);
    }

}
