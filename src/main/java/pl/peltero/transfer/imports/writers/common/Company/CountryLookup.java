package pl.peltero.transfer.imports.writers.common.Company;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.SqlRuntimeException;
import pl.peltero.tools.StringTools;

/**
 * Pomaga w tłumaczeniu nazw krajów na kody krajów.
 */
public class CountryLookup {
    private final ISession session;

    private Map<String, String> upperNameToCode;

    public CountryLookup(@NonNull ISession session) {
        this.session = session;
    }

    /**
     * Wyciaga kod kraju na podstawie jego nazwy.
     */
    public @NonNull String getCodeByName(String countryName) {
        // A null or empty name maps to "POL" without touching the database.
        if (StringTools.isNullOrEmpty(countryName)) return "POL";

        init();

        // Matching ignores case and surrounding whitespace. Unknown names also fall back to "POL".
        // Stored names are upper-cased but not trimmed.
        return upperNameToCode.getOrDefault(countryName.trim().toUpperCase(), "POL");
    }

    /**
     * Ściąga zawartość tabeli <code>country</code> i tworzy tłumaczenia nazw na kody.
     */
    private void init() {
        // Loads the table once per instance. Later changes to country are not seen.
        if (upperNameToCode != null) {
            return;
        }

        HashMap<String, String> newUpperNameToCode = new HashMap<>();

        try (NamedFieldQuery q = session.createNamedFieldQuery("select isoCode, name from country")) {
            BoxingResultSet rs = new BoxingResultSet(q.executeQuery());
            while (rs.next()) {
                // If names differ only by case, the last row read wins.
                newUpperNameToCode.put(rs.getString("name").toUpperCase(), rs.getString("isoCode"));
            }
        } catch (SQLException e) {
            throw new SqlRuntimeException(e);
        }
        // Assigned only after a full read, so a failed query leaves the map null and the next call
        // retries.
        upperNameToCode = newUpperNameToCode;
    }
}
