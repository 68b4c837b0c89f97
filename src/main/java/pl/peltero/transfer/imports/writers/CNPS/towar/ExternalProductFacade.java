/*
 * Imports a single product outside a full import run. Callers build PLUs with createPlu and pass
 * all product fields to importProduct, which fills a Towar and runs it through TowarWriter.
 * executeImport opens, as nested resources, the connection holder, a session, a database logger, a
 * dummy CNPS import and the writer. It then calls init, write, beforeCommit, commit and
 * afterCommit in that order and returns the new product reference. Any failure is logged as a
 * critical error with its stack trace and rethrown unchecked, and the resources close in reverse
 * order.
 */
package pl.peltero.transfer.imports.writers.CNPS.towar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;

import pl.peltero.business.uzytk.ServiceUser;
import pl.peltero.common.ILogger;
import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.DBLogger;
import pl.peltero.db.ISession;
import pl.peltero.db.Session;
import pl.peltero.tools.ExceptionMessageEncoder;
import pl.peltero.transfer.imports.DummyImport;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.types.ImportTypeFactory;

public class ExternalProductFacade {
    /** Identyfikator operacji importu pojedynczego towaru w logach */
    private static final String productImportOperationId = "{2E2BB6BC-0E16-436E-840F-27210DDE3D57}";


    /**
     * Sets only the code, measure unit, status and local flag; every other field stays as the Plu
     * constructor leaves it.
     */
    public static Plu createPlu(String pluCode, int measureUnit, int pluStatus, boolean isLocal) {
        Plu plu = new Plu();
        plu.setSplu(pluCode);
        plu.setNjm(measureUnit);
        plu.setBystatus(pluStatus);
        plu.setBlokalne(isLocal);
        return plu;
    }

    /**
     * Values are copied onto the entity as given, and the boxed parameters can carry null for
     * optional fields. The returned long is the product reference read from the entity after the
     * commit.
     */
    public static long importProduct(String productName, String productIndex, String productShortName,
                                     int productType, int vatRateId, int saleMeasureUnitId,
                                     String pkwiu, String productGroupIndex, Integer labelMeasureUnitId,
                                     Double saleToLabelMeasureUnitFactor, boolean isWeightProduct,
                                     int productActivityStatus, Double saleToBaseMeasureUnitFactor, Integer meanCalculationPeriod,
                                     Integer minimumStockInDays, Integer optimalStockInDays, Double firstOrderQuantity,
                                     Integer orderingMethod, Long attributeMask, Long attributeValue, Plu[] pluCollection,
                                     String productClassGuid, String orderingMethodParams, String additionalInfo, String isbn,
                                     boolean stockManagement, Integer labelType, String linkedProductIndex, String brand,
                                     String classificationCode) {
        Towar product = new Towar();
        product.setSnazwa(productName);
        product.setSartindex(productIndex);
        product.setSkrnazwa(productShortName);
        product.setBytyp(productType);
        product.setByvat(vatRateId);
        product.setNjmsprz(saleMeasureUnitId);
        product.setSpkwiu(pkwiu);
        product.setSgrindex(productGroupIndex);
        product.setNjmporown(labelMeasureUnitId);
        product.setDprzeljmporown(saleToLabelMeasureUnitFactor);
        product.setBwagowy(isWeightProduct);
        product.setNstatusaktywnosci(productActivityStatus);
        product.setDprzeliczniksprz2base(saleToBaseMeasureUnitFactor);
        product.setNokresusred(meanCalculationPeriod);
        product.setNzapasdnimin(minimumStockInDays);
        product.setNzapasdniopt(optimalStockInDays);
        product.setNiloscpierwzam(firstOrderQuantity);
        product.setNsposobzam(orderingMethod);
        product.setBatrmask1(attributeMask);
        product.setBatrwart1(attributeValue);
        // pluCollection must not be null. The writer adds PLUs to the list and removes them.
        product.setPluList(new ArrayList<>(Arrays.asList(pluCollection)));
        product.setKlasaguid(productClassGuid);
        product.setSsposobzamarg(orderingMethodParams);
        product.setSinfo(additionalInfo);
        product.setSisbn(isbn);
        product.setStockmanagement(stockManagement);
        product.setNtypetykiety(labelType);
        product.setSindexopak(linkedProductIndex);
        product.setSmarka(brand);
        product.setClassification_code(classificationCode);
        return executeImport(product);
    }

    private static long executeImport(Towar product) {
        // The outer catch also catches the RuntimeException thrown by the inner catch, so a caller
        // always gets a RuntimeException, and a failure inside the writer block arrives wrapped
        // twice.
        try (ConnectionHolder connectionHolder = ConnectionHolder.getInstance()) {
            try (ISession session = new Session()) {
                try (ILogger logger = new DBLogger(session, productImportOperationId, product.getSartindex(),
                        "Javowy import pojedynczego towaru", ServiceUser.getUserId())) {
                    try (Import imp = DummyImport.createDummyImport(session, logger, ServiceUser.getUserId(),
                            ImportTypeFactory.getInstance().getImportType("CNPS"))) {
                        try (TowarWriter productWriter = new TowarWriter()) {
                            try {
                                // Runs before init and write so that the writer sees the defaults.
                                setDefaultValues(product);
                                productWriter.init(imp);
                                productWriter.write(product);
                                // beforeCommit runs inside the transaction, while afterCommit runs
                                // only once commit has succeeded; if commit throws, afterCommit is
                                // skipped and the error is logged.
                                productWriter.beforeCommit();
                                connectionHolder.getConnection().commit();
                                productWriter.afterCommit();
                                return product.getLtowarref();
                            } catch (Exception ex) {
                                StringWriter stringWriter = new StringWriter();
                                ex.printStackTrace(new PrintWriter(stringWriter));
                                logger.logCriticalError(stringWriter.toString());
                                // The full stack trace goes to the database logger, while the
                                // exception message is passed through ExceptionMessageEncoder and
                                // the original exception is kept as the cause.
                                throw new RuntimeException(ExceptionMessageEncoder.encode(ex.getMessage()), ex);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Fixes fields that the single-product call never supplies: label on, tag off, byrabatowy 1,
     * and a base unit equal to the sale unit.
     */
    private static void setDefaultValues(Towar product) {
        product.setBetykieta(true);
        product.setBmetka(false);
        product.setByrabatowy(1);
        product.setNjmbase(product.getNjmsprz());
    }
}
