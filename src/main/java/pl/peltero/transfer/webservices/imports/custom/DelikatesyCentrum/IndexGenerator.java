/*
 * Proposes a free fixed-length numeric product index by searching both existing product indexes
 * and proposed indexes for a gap in the number sequence. The SQL is formatted with the length and
 * minimum once in the constructor and prepared as a single query. That query is reused on every
 * call and released in close.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.IIndexGenerator;

public class IndexGenerator implements IIndexGenerator {
    private final int desiredIndexLength;
    private final int minimumIndexValue;
    private final NamedFieldQuery findGapsQuery;

    public IndexGenerator(ISession session, int desiredIndexLength, int minimumIndexValue) throws SQLException {
        this.desiredIndexLength = desiredIndexLength;
        this.minimumIndexValue = minimumIndexValue;
        // findGapsSql is an instance field, and its initializer runs before this constructor body,
        // so it is already set here.
        findGapsQuery = session.createNamedFieldQuery(
                String.format(findGapsSql,
                        desiredIndexLength,
                        minimumIndexValue));
    }

    @Override
    public String generateNewPropositionIndex() throws SQLException {
        // first free numeric index of the desired length, not lower than minimumIndexValue
        ResultSet resultSet = findGapsQuery.executeQuery();
        String result = null;
        if (resultSet.next()) {
            // The gap row can begin below the minimum, so max raises the result to it. Example:
            // length 6, minimum 100, taken 0–42 and 500 gives firstFreeNumber 43, then "000100".
            // The method returns null when no row qualifies.
            result = String.format("%0" + desiredIndexLength + "d", Math.max(resultSet.getInt("firstFreeNumber"), minimumIndexValue));
        }
        return result;
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(findGapsQuery);
    }

    /**
     * Only strings of exactly the given length made of digits are counted. The zero-filled seed
     * counts 0 as taken, so an empty table still gives a row. lead defaults to 10^length, so the
     * space after the highest number is also a gap. A gap row is kept only if it reaches the
     * minimum.
     */
    private final String findGapsSql = "\n with stringsToProcess as\n (\n" +
            "\t\tselect\n" +
            "\t\t\tsArtIndex string\n" +
            "\t\tfrom\n" +
            "\t\t\ttowar\n" +
            "\t\tunion\n" +
            "\t\tselect\n" +
            "\t\t\tproposedProductIndex string\n" +
            "\t\tfrom\n" +
            "\t\t\tproductProposition\n" +
            "\t\tunion\n" +
            "\t\tselect lpad('0', %1$d, '0') from dual\n" +
            " ),\n" +
            " numbersToProcess as\n" +
            " (\n" +
            " \tselect\n" +
            "\t\t\tcast(string as number) num\n" +
            "\t\tfrom\n" +
            "\t\t\tstringsToProcess\n" +
            "\t\twhere\n" +
            "\t\t\tregexp_like(string, '^[0-9]{%1$d}$')\n" +
            "  )\n" +
            " select\n" +
            "\t\tnum + 1 firstFreeNumber,\n" +
            "\t\tnext_num - 1 lastFreeNumber\n" +
            " from\n" +
            "\t\t(select num, lead(num, 1, power(10, %1$d)) over (order by num) next_num from numbersToProcess)\n" +
            " where\n" +
            "\t\tnum <> next_num - 1\n" +
            "\t\tand rowNum = 1\n" +
            "\t\tand next_num - 1 >= %2$d";
}
