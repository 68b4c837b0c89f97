package pl.peltero.transfer.webservices.imports.custom.MediaExpert;

import java.sql.SQLException;

import pl.peltero.db.Session;
import pl.peltero.db.StoredProc;
import pl.peltero.transfer.imports.writers.common.Product.HeadquartersProductDao;
import pl.peltero.transfer.imports.writers.common.Product.ProductDao;
import pl.peltero.transfer.webservices.entities.custom.MediaExpert.MeExtendedPrice;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

/**
 * Klasa zawierająca funkcjonalności wielokrotnego użyku w importach Media Expertu.
 *
 */
public class CommonWritersFunctions {

    /**
     * Looks the index up only when the entity has none yet; a product id that maps to no index
     * ends the import with InvalidDataException.
     */
    public static void fillProductIndexAndThrowExceptionWhenProductIdIsMissing(MeExtendedPrice entity, Session session) throws Exception {
        if (entity.getProductIndex() != null)
            return;

        try (ProductDao productDao = new HeadquartersProductDao(session)) {
            entity.setProductIndex(productDao.getProductIndex(entity.getProductId()));
        }

        // %d needs an integral product id; a null id is printed as null.
        if (entity.getProductIndex() == null)
            throw new InvalidDataException(String.format("Brak towaru o identyfikatorze %d.", entity.getProductId()));
    }

    /**
     * Wywołuje procedurę CdnExport.ResetCdnExportEnabled().
     * @param session Sesja
     * @param shouldBeReset Czy procedura ma być wywoływana.
     * @throws SQLException Wyjątek generowany gdy procedura nie zakończyła się pomyślnie.
     */
    public static void resetCdnExportIfNecessary(Session session, boolean shouldBeReset) throws SQLException {
        callStoredProcedureIfCdnExportIsDisabled(session, "call CdnExport.ResetCdnExportEnabled()", shouldBeReset);
    }

    /**
     * Wywołuje procedurę CdnExport.DisableCdnExportForThisSession().
     * @param session Sesja
     * @param shouldBeDisabled Czy procedura ma być wywoływana.
     * @throws SQLException Wyjątek generowany gdy procedura nie zakończyła się pomyślnie.
     */
    public static void disableCdnExportIfNecessary(Session session, boolean shouldBeDisabled) throws SQLException {
        callStoredProcedureIfCdnExportIsDisabled(session, "call CdnExport.DisableCdnExportForThisSession()", shouldBeDisabled);
    }

    /**
     * Only shouldBeCalled is checked; the current CDN export state is not queried, so false skips
     * the call entirely.
     */
    private static void callStoredProcedureIfCdnExportIsDisabled(Session session, String callingStatement, boolean shouldBeCalled) throws SQLException {
        if (!shouldBeCalled)
            return ;

        // The procedure object is closed even when executeUpdate fails; the SQLException still
        // reaches the caller.
        try (StoredProc storedProc = session.createStoredProc(callingStatement))
            { storedProc.executeUpdate(); }
    }

}
