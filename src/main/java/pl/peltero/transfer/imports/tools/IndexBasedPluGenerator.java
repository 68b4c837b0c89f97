/*
 * When the setup switch is on, adds a new PLU to the given list. The PLU is the settings prefix
 * followed by the product index zero-padded to twelve digits in total, plus a check digit. With
 * the switch off the list is left untouched. The PLU is marked new and uses the pieces unit code.
 */
package pl.peltero.transfer.imports.tools;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.business.barcode.ean.CtrlDigit;
import pl.peltero.business.towar.JmCode;
import pl.peltero.business.towar.PluStatus;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.entities.Plu;

public class IndexBasedPluGenerator {
    public static void generateAndAddToListIfTurnedOn(String productIndex, List<Plu> pluList) throws SQLException, IndexBasedPluGeneratorException {
        SetupKey generatorKey = new NewSetupKey().get("Parametry programu", "Towary", "PLU", "Tworzenie PLU na podstawie indeksu");

        // Uwaga modyfikuje kolekcje przekazaną w argumencie
        if (!generatorKey.get("Włączone").getBoolean()) {
            return;
        }
        pluList.add(createPlu(productIndex, generatorKey));
    }

    private static Plu createPlu(String productIndex, SetupKey generatorKey) throws SQLException, IndexBasedPluGeneratorException{
        String pluPrefix = generatorKey.get("Prefiks PLU").getString();

        // length to max. liczba cyfr PLUa bez sumy kontrolnej
        int maximumPluLengthWithoutControlDigit = 12;
        // This is the room left for the index, e.g. prefix "20" leaves ten digits.
        int maximumProductIndexLength = maximumPluLengthWithoutControlDigit - pluPrefix.length();

        Plu plu = new Plu();

        // A combined length above twelve is rejected with the checked exception before any padding
        // happens.
        if (((pluPrefix.length() + productIndex.length()) > maximumPluLengthWithoutControlDigit)) {
            throw new IndexBasedPluGeneratorException("Autogenerowane PLU: sumaryczna długość prefiksu i indeksu towaru przekracza dopuszczalną długość.");
        }

        // Example: prefix "20" and index "123" give "200000000123", and the result of
        // CtrlDigit.compute is then appended to it.
        String pluWithoutControlDigit = pluPrefix + StringTools.lpad(productIndex, maximumProductIndexLength, '0');

        plu.setSplu(pluWithoutControlDigit + CtrlDigit.compute(pluWithoutControlDigit));
        plu.setNjm(JmCode.SZT.code());
        plu.setStatus(PluStatus.NOWE);

        return plu;
    }
}
