/*
 * Saves a sale condition for a product from an imported price. After resolving the product index,
 * it writes one WarunekSprzedazy through WarunekSprzedazyWriter, addressed to the firma named by
 * the default receiver setup key. process opens a web-service Import and passes it to savePrice,
 * which can also be called directly with an existing Import and session. Unlike the purchase-price
 * import, it does no CdnExport toggling and sets no supplier or measure unit.
 */
package pl.peltero.transfer.webservices.imports.custom.MediaExpert;

import java.sql.SQLException;
import java.util.Date;

import pl.peltero.common.ILogger;
import pl.peltero.db.ManagedSimpleQuery;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;
import pl.peltero.transfer.imports.writers.CGCR.WarunekSprzedazyWriter;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.custom.MediaExpert.MeExtendedPrice;
import pl.peltero.transfer.webservices.imports.BaseImport;
import pl.peltero.transfer.webservices.imports.InvalidDataException;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

/**
 * Klasa importu zapisująca warunek sprzedaży Media Expertu.
 */
public class MeSalePriceWriter extends BaseImport<MeExtendedPrice> {

    /**
     * Only checks that a firma with the configured guid exists, and returns that same guid.
     */
    private static final String QUERY_SELECT_ALL_STORES_GROUP_GUID =
            "\n select guid from firma" +
            "\n where guid = :guid";

    public MeSalePriceWriter(MeExtendedPrice entity) {
        super(entity);
    }

    /**
     * Throws InvalidDataException before anything is written when the product id has no index;
     * otherwise the entity's productIndex is filled in place.
     */
    public void savePrice(Import imp, Session session) throws Exception {
        CommonWritersFunctions.fillProductIndexAndThrowExceptionWhenProductIdIsMissing(entity, session);

        try (WarunekSprzedazyWriter salePriceWriter = new WarunekSprzedazyWriter()) {
            salePriceWriter.init(imp);
            WarunekSprzedazy ws = new WarunekSprzedazy();
            ws.setLtowarref(entity.getProductId());
            ws.setSartindex(entity.getProductIndex());
            // The condition is valid from today, with the time trimmed, up to
            // DateTime.MAX_DATE_IN_MILLIS, with priority 1, and it is neither deleted nor blocked.
            ws.setDataod(DateTime.trimDate(new Date()));
            ws.setDatado(new Date(DateTime.MAX_DATE_IN_MILLIS));
            ws.setDcenasprzed(entity.getPrice());
            ws.setBydeleted(0);
            ws.setByblokada(0);
            ws.setNpriority(1);
            ws.setOdbiorcaguid(getDestinationLocationGuid(session));
            salePriceWriter.write(ws);
        }
    }

    @Override
    protected String getEntityId() {
        return entity.getProductId().toString();
    }

    @Override
    protected String getOperationGuid() {
        return "{73BE05D8-6D76-4547-8237-FB2BC9657E50}";
    }

    @Override
    protected String getOperationName() {
        return "Zapisanie ceny sprzedaży";
    }

    @Override
    protected void process(Session session, ILogger logger, Long userId, Result result) throws Exception {
        // The Import is closed by try-with-resources after savePrice returns or throws.
        try (Import imp = WebServicesCommon.getWebServiceImport(session, logger, userId)) {
            savePrice(imp, session);
        }
    }

    /**
     * Binds the guid read from Parametry programu / Importy / WebService / Domyślny odbiorca. If
     * no firma has it, handleNoRecords throws InvalidDataException, which ends savePrice before
     * the write.
     */
    private String getDestinationLocationGuid(Session session) throws SQLException {
        return new ManagedSimpleQuery<String>(session, QUERY_SELECT_ALL_STORES_GROUP_GUID) {
            @Override
            protected void prepareQuery(NamedFieldQuery query) throws SQLException {
                query.setString("guid", getGuid());
            }

            @Override
            protected String handleNoRecords() {
                throw new InvalidDataException("W bazie danych nie znaleziono grupy cenowej 'wszystkie sklepy'.");
            }

            private String getGuid() throws SQLException {
                return new NewSetupKey().get("Parametry programu").get("Importy").get("WebService").get("Domyślny odbiorca").getString();
            }
        }.run();
    }
}
