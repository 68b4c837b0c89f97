package pl.peltero.business.barcode.ean.oracle;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import pl.peltero.business.barcode.ean.PluConfig;
import pl.peltero.business.barcode.ean.PluConfigException;
import pl.peltero.business.barcode.ean.PluMask;
import pl.peltero.tools.StringTools;

/**
 * Klasa służąca do generowania fragmentów zapytań SQL.
 * Nie używa bezpośrednio interfejsu JDBC.
 */
public class SqlTools {
    /**
     * Tworzy obiekt pomocniczy, używający domyślnej konfiguracji PLU.
     * @throws PluConfigException jeśli nie uda się odczytać masek z
     *         bazy danych
     */
    public SqlTools()
    throws SQLException, PluConfigException {
        this(PluConfig.getDefaultConfig());
    }
    
    public SqlTools(PluConfig config) {
        this.config = config;
    }
    
    /**
     * Generuje fragment warunku SQL wybierający te PLU, które pasują
     * do przynajmniej jednej maski zdefiniowanej w konfiguracji PLU,
     * spełniającej warunek wskazany przez {@code predicate}.
     * Jeśli nie istnieje żadna taka maska, zostanie wygenerowany
     * fałszywy warunek {@code 1 = 0} (tzn. nie znajdzie żadnego
     * rekordu).
     * @param columnName nazwa kolumny zawierającej PLU
     * @param predicate pozwala ograniczyć używane maski
     */
    public String maskSqlCondition(
            String columnName,
            Function<PluMask, Boolean> predicate) {
        List<String> maskCond = new ArrayList<String>();
        // The or-list keeps the order in which the config returns the masks.
        for (PluMask mask : config.getMasks()) {
            // The predicate must return non-null, because unboxing a null Boolean throws
            // NullPointerException.
            if (predicate.apply(mask))
                maskCond.add(String.format("%s like '%s'",
                        columnName,
                        maskToPattern(mask)));
        }
        
        String result;
        if (maskCond.isEmpty()) {
            // Both branches are wrapped in parentheses so the fragment can be joined into a larger
            // condition with and/or without changing precedence.
            result = "(1 = 0)";
        }
        else
            result = "(" +
                StringTools.joinToString(maskCond, " or ")
                + ")";
        return result;
    }
    
    /**
     * Przekształca maskę PLU na wyrażenie SQL, jakiego użyto by we
     * frazie {@code like}.
     * Cyfry maski pozostaną w wyrażeniu SQL niezmienione, a wszystkie
     * inne znaki zastąpione zostaną znakiem podkreślenia.
     * @param pluMask maska PLU
     */
    private static String maskToPattern(PluMask pluMask) {
        String result = "";
        String mask = pluMask.getMaskString();
        for (int i = 0; i < mask.length(); i++) {
            char c = mask.charAt(i);
            // Each non-digit becomes '_', which matches exactly one character, so the pattern has
            // the mask's length. For example, "22oooooiiiiicr" becomes "22" followed by twelve
            // underscores.
            if (Character.isDigit(c))
                result += c;
            else
                result += '_';
        }
        return result;
    }
    
    private PluConfig config;
}
