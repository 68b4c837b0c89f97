/*
 * Recomputes the weighing-scale data for one stored product and, if it is a weighted product,
 * saves a PLU for it. The entry method opens its own session and DAOs. It builds a weight-section
 * changer and a weighted-product PLU setter through the two public factory methods, which read
 * setup keys. It then updates the product and inserts the PLU. The factories can also be called
 * with DAOs that the caller owns.
 */
package pl.peltero.transfer.imports.tools;

import java.sql.SQLException;
import java.util.ArrayList;

import pl.peltero.business.towar.PluGeneration.PluGeneratorFactory;
import pl.peltero.business.towar.WeightedProductPluSetter;
import pl.peltero.business.towar.WeightedProductPluSetterContext;
import pl.peltero.business.uzytk.ServiceUser;
import pl.peltero.common.ILogger;
import pl.peltero.common.logging.DummyLogger;
import pl.peltero.common.productActivityStatuses.IProductActivityStatusDao;
import pl.peltero.common.productActivityStatuses.oracle.ProductActivityStatusDao;
import pl.peltero.db.ISession;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.CNPS.CnpsGroupPath;
import pl.peltero.transfer.imports.writers.CNPS.towar.ProductWeightDataChanger;
import pl.peltero.transfer.imports.writers.CNPS.towar.ProductWeightDataChangerContext;
import pl.peltero.transfer.imports.writers.common.IGroupPath;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;
import pl.peltero.transfer.imports.writers.common.PLU.StorePluDao;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;
import pl.peltero.transfer.imports.writers.common.Product.StoreProductDao;

public class PluDataHelper {
    public static void setProductWeightDataWithoutSessionHandling(String productIndex) throws Exception {
        // The service user's id is passed to the group path.
        Long userId = ServiceUser.getUserId();
        ILogger logger = new DummyLogger();

        // All DAOs and the group path share one session. They are closed in reverse order of
        // opening when the block exits, including on exception.
        try ( ISession session = new Session();
              IProductDao productDao = new StoreProductDao(session);
              IPluDao pluDao = new StorePluDao(session);
              IProductActivityStatusDao activityStatusDao = new ProductActivityStatusDao(session);
              CnpsGroupPath groupPath = new CnpsGroupPath(userId, session))
        {
            ProductWeightDataChanger productWeightSectionChanger = getProductWeightSectionChanger(logger,
                    productDao, session, groupPath);

            WeightedProductPluSetter pluSetter = getPluSetterForWeightedProduct(pluDao, activityStatusDao, logger);

            Towar towar = productDao.getProduct(productIndex);
            // Weight channel data is set on the in-memory product first, because updateWeightData
            // then writes that data back.
            productWeightSectionChanger.setWeightChannelData(towar, null, null);

            productDao.updateWeightData(towar);

            // A null result means the product gets no PLU and nothing is inserted.
            Plu plu = pluSetter.getPluIfIsWeightedProduct(towar);
            if (plu != null) {
                // The new PLU is linked to the product by copying its reference before insertion.
                plu.setLtowarref(towar.getLtowarref());
                pluDao.insertPlu(plu);
            }
        }
    }

    public static ProductWeightDataChanger getProductWeightSectionChanger(ILogger logger, IProductDao productDao,
                                                                          ISession session, IGroupPath groupPath) throws SQLException {
        ProductWeightDataChangerContext context = new ProductWeightDataChangerContext();
        context.logger = logger;
        context.productDao = productDao;
        context.groupPath = groupPath;

        // Each setting is read from the settings tree by its full path.
        context.maximumCountOfProductsInSection = new NewSetupKey().get("Parametry sklepu", "Towary", "Sekcje wagowe",
                "Maksymalna liczba towarów w sekcji").getInt();

        SetupKey importPluKey = new NewSetupKey().get("Parametry programu", "Importy", "CNPS", "Towary",
                "Nadawanie numeru sekcji i numeru na wadze", "Pobierz numer w sekcji wagowej z PLU");
        context.getWeightPluFromPluIfAvailable = importPluKey.getBoolean();

        SetupKey importyTowaryKey = new NewSetupKey().get("Parametry programu", "Importy", "Towary");
        context.alwaysOverwriteChannelAndWeightPlu = importyTowaryKey.get("Nadpisywanie parametrów", "Sekcja i plu wagowe").getBoolean();

        // The setting is a one-based position and is stored here zero-based, e.g. position 3 gives
        // start 2.
        context.pluFragmentStart = importPluKey.get("pozycja początku numeru").getInt() - 1;
        context.pluFragmentLength = importPluKey.get("długość numeru").getInt();

        ArrayList<String> prefixes = new ArrayList<>();
        // The allowed prefixes are the names of the child keys, not their values. With no children
        // the list is empty.
        for (SetupKey setupKey : importPluKey.get("dozwolone prefixy").getChildren()) {
            prefixes.add(setupKey.getName());
        }
        context.allowedPrefixes = prefixes;

        return new ProductWeightDataChanger(context);
    }

    public static WeightedProductPluSetter getPluSetterForWeightedProduct(IPluDao pluDao, IProductActivityStatusDao activityStatusDao,
                                                                          ILogger logger) throws Exception {
        // The switch for generating PLUs for weighted products comes from the import settings. The
        // factory creates a new PLU generator on every call.
        Boolean generatePluForWeightProducts = new NewSetupKey().get("Parametry programu", "Importy", "CNPS", "Towary",
                "Generowanie PLU dla towarów wagowych podczas importu").getBoolean();

        WeightedProductPluSetterContext ctx = new WeightedProductPluSetterContext();
        ctx.logger = logger;
        ctx.generatePluForWeightedProduct = generatePluForWeightProducts;
        ctx.productActivityStatusDao = activityStatusDao;
        ctx.pluDao = pluDao;
        ctx.pluGenerator = PluGeneratorFactory.create();

        return new WeightedProductPluSetter(ctx);
    }
}
