/*
 * Saves a purchase condition for a product from an imported price. It resolves the product index,
 * the receiving firma from a setup key, the supplying distribution center and an order measure
 * unit, then writes one WarunekZakupu through WarunekZakupuWriter. process opens a web-service
 * Import, switches CdnExport off for the session, calls savePrice and switches it back on in a
 * finally block. savePrice is public and can be given an existing Import and session, in which
 * case no CdnExport toggling happens.
 */
package pl.peltero.transfer.webservices.imports.custom.MediaExpert;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.business.platnosc.Platnosci;
import pl.peltero.common.ILogger;
import pl.peltero.db.ManagedSimpleQuery;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.WarunekZakupu;
import pl.peltero.transfer.imports.writers.CGCR.WarunekZakupuWriter;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.custom.MediaExpert.MeExtendedPrice;
import pl.peltero.transfer.webservices.imports.BaseImport;
import pl.peltero.transfer.webservices.imports.InvalidDataException;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

/**
 * Klasa odpowiedzialna za zapisanie warunku zakupu Media Expertu.
 *
 */
public class MePurchasePriceWriter extends BaseImport<MeExtendedPrice> {

    public MePurchasePriceWriter(MeExtendedPrice entity) {
        super(entity);
    }

    /**
     * Fails early with InvalidDataException when the product id has no index; otherwise the
     * entity's productIndex is filled in place before it is copied into the condition.
     */
    public void savePrice(Import imp, Session session) throws Exception {
        CommonWritersFunctions.fillProductIndexAndThrowExceptionWhenProductIdIsMissing(entity, session);

        try (WarunekZakupuWriter purchasePriceWriter = new WarunekZakupuWriter()) {
            purchasePriceWriter.init(imp);
            WarunekZakupu wz = new WarunekZakupu();
            wz.setLtowarref(entity.getProductId());
            wz.setSartindex(entity.getProductIndex());
            // Validity runs from today, with the time part trimmed, to
            // DateTime.MAX_DATE_IN_MILLIS. Purchase and catalog price both get the same entity
            // price.
            wz.setDataod(DateTime.trimDate(new Date()));
            wz.setDatado(new Date(DateTime.MAX_DATE_IN_MILLIS));
            wz.setDcenazak(entity.getPrice());
            wz.setDcenakat(entity.getPrice());
            wz.setBydeleted(0);
            wz.setByblokada(0);
            wz.setNpriority(1);
            wz.setDrabatustalony(0.0);
            wz.setBofertowy(0);
            wz.setCurrency(Platnosci.GOTOWKA.guid());
            // Receiver and supplier guids must be set before setPurchaseMeasureUnit, which reads
            // them and the product id back off the condition to bind its query.
            wz.setOdbiorcaguid(getDestinationLocationGuid(session));
            wz.setDostawcaguid(getDistributionCenterGuid(session));
            setPurchaseMeasureUnit(session, wz);
            purchasePriceWriter.write(wz);
        }
    }

    @Override
    protected String getEntityId() {
        return entity.getProductId().toString();
    }

    @Override
    protected String getOperationGuid() {
        return "{5852A452-C889-4DD8-91AC-ABB631CB3887}";
    }

    @Override
    protected String getOperationName() {
        return "Zapisanie ceny zakupu";
    }

    @Override
    protected void process(Session session, ILogger logger, Long userId, Result result) throws Exception {
        try {
            try (Import imp = WebServicesCommon.getWebServiceImport(session, logger, userId)) {
                // Disable is called inside the Import block while reset sits in the outer finally.
                // Reset therefore runs after the Import is closed, even when saving fails, and
                // even if getWebServiceImport itself throws.
                CommonWritersFunctions.disableCdnExportIfNecessary(session, true);
                savePrice(imp, session);
            }
        } finally {
            CommonWritersFunctions.resetCdnExportIfNecessary(session, true);
        }
    }

    /**
     * Reads the default receiver guid from the setup key path Parametry programu / Importy /
     * WebService / Domyślny odbiorca and confirms that a firma with that guid exists; no matching
     * row raises InvalidDataException.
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

    /**
     * Selects the guid of the firma whose type is the distribution center; when no such firma
     * exists, InvalidDataException is raised.
     */
    private String getDistributionCenterGuid(Session session) throws SQLException {
        return new ManagedSimpleQuery<String>(session, QUERY_SELECT_DISTRIBUTION_CENTER_GUID) {
            @Override
            protected String handleNoRecords() {
                throw new InvalidDataException("W bazie danych nie znaleziono centrum dystrybucyjnego.");
            }
        }.run();
    }

    /**
     * Copies the order unit and its conversion ratio from the first row of
     * QUERY_SELECT_MEASURE_UNITS and throws InvalidDataException naming the product index when the
     * query returns nothing.
     */
    private void setPurchaseMeasureUnit(Session session, final WarunekZakupu purchaseCondition) throws SQLException {
        NamedFieldQuery sql = session.createNamedFieldQuery(QUERY_SELECT_MEASURE_UNITS);
        sql.setString("destination_guid", purchaseCondition.getOdbiorcaguid());
        sql.setString("distribution_center_guid", purchaseCondition.getDostawcaguid());
        sql.setLong("product_id", purchaseCondition.getLtowarref());

        ResultSet resultSet = sql.executeQuery();
        if (resultSet.next()) {
            purchaseCondition.setNjmzam(resultSet.getInt("measure_unit"));
            purchaseCondition.setDsztukwopak(resultSet.getDouble("ratio"));
            return;
        }
        throw new InvalidDataException(String.format("Brak jednostki miary towaru o indeksie %s.", purchaseCondition.getSartindex()));
    }

    private static final String QUERY_SELECT_DISTRIBUTION_CENTER_GUID =
            "\n select guid from firma" +
            "\n where bytypfirmy = " + TypFirmy.CentrumDystrybucji.integerVal();

    private static final String QUERY_SELECT_ALL_STORES_GROUP_GUID =
            "\n select guid from firma" +
            "\n where guid = :guid";

    /**
     * The union ranks a current, undeleted warzak row for this product, receiver and distribution
     * center (ord 1) ahead of the product's own sale unit from towar (ord 2). Example: a current
     * condition with nJmZam 3 and ratio 12, plus towar values nJmSprz 1 and ratio 1, sorts to
     * first row 3 and 12, which get copied. With no current condition, 1 and 1 are used.
     */
    private static final String QUERY_SELECT_MEASURE_UNITS =
            "\n select" +
            "\n    nJmZam measure_unit," +
            "\n    dPrzelicznikZam2Sprz ratio," +
            "\n    1 ord" +
            "\n from" +
            "\n    warzak" +
            "\n where" +
            "\n    byDeleted = 0 and lTowarRef = :product_id and borlandSysDate between dataOd and dataDo" +
            "\n    and lDlaFirmaRef = (select lFirmaRef from firma where guid = :destination_guid)" +
            "\n    and lOdFirmaRef = (select lFirmaRef from firma where guid = :distribution_center_guid)" +
            "\n union" +
            "\n select" +
            "\n    nJmSprz measure_unit," +
            "\n    dPrzelicznikSprz2Base ratio," +
            "\n    2 ord" +
            "\n from" +
            "\n    towar" +
            "\n where" +
            "\n    lTowarRef = :product_id" +
            "\n order by ord";
}
