/*
 * Exposes PLU generation, checking and mask lookup as static methods backed by one static Impl
 * instance. init must run first: it picks a DAO factory from the current site's hierarchy level
 * and builds the Impl, which holds that factory and one PluGenerator from PluGeneratorFactory.
 * Every other entry point goes through impl(), which throws until init has run, and again after
 * close. Callers name the product category either by id or by the weighted and sold-in-pieces
 * flags, and both forms are mapped to a ProductCategory before the generator sees them.
 */
package pl.peltero.business.towar.PluGeneration.CppBinding;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.barcode.ean.PluCode;
import pl.peltero.business.barcode.ean.PluMask;
import pl.peltero.business.towar.PluGeneration.PluGenerator;
import pl.peltero.business.towar.PluGeneration.PluGeneratorFactory;
import pl.peltero.business.towar.PluGeneration.ProductCategory;
import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.ISession;
import pl.peltero.db.Session;
import pl.peltero.i18n.Messages;
import pl.peltero.transfer.imports.ImportPartHierarchyLevel;
import pl.peltero.transfer.imports.writers.common.PLU.HeadquartersPluDao;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;
import pl.peltero.transfer.imports.writers.common.PLU.StorePluDao;

public class PluGeneratorBinding {

    // picks the PLU DAO for the current site's hierarchy level and sets the message locale
    public static void init(final String localeName) throws Exception {
        final ImportPartHierarchyLevel level = ImportPartHierarchyLevel.getInstance().getSite();
        final IPluDaoCreator pluDaoCreator = pluDaoCreators.get(level);
        // Only Sklep, CentralaGlowna and CentralaRegionalna have creators. Any other level fails
        // here before impl is replaced, so a previously built Impl stays in use.
        if (pluDaoCreator == null)
            throw new RuntimeException("Bad hierarchy level");
        // The Impl is built before the locale is set, so if PluGeneratorFactory.create throws, the
        // locale is left unchanged.
        impl = new Impl(pluDaoCreator);
        Messages.setLocale(localeName);
    }

    // generate PLU
    public static String generatePlu(
         final String hierarchyIndex
        ,final boolean isWeighted
        ,final boolean isSoldInPieces
        ,final String rangesId
    ) throws Exception {
        // Impl turns an empty rangesId into null, meaning no ranges id. A null rangesId is not
        // accepted, because Impl calls equals on it.
        final String plu = impl().generatePlu(hierarchyIndex,isWeighted,isSoldInPieces,rangesId);
        return plu;
    }

    /**
     * Same as the flag overload, except the category is looked up by id through
     * ProductCategory.byId.
     */
    public static String generatePlu(
         final String hierarchyIndex
        ,final String categoryId
        ,final String rangesId
    ) throws Exception {
        final String plu = impl().generatePlu(hierarchyIndex,categoryId,rangesId);
        return plu;
    }

    // checks PLU
    public static void checkPlu(
         final String hierarchyIndex
        ,final boolean isWeighted
        ,final boolean isSoldInPieces
        ,final String rangesId
        ,final String pluStr
    ) throws Exception {
        impl().checkPlu(hierarchyIndex,isWeighted,isSoldInPieces,rangesId,pluStr);
    }

    /**
     * Returns normally when the PLU is acceptable; otherwise whatever the generator throws reaches
     * the caller.
     */
    public static void checkPlu(
         final String hierarchyIndex
        ,final String categoryId
        ,final String rangesId
        ,final String pluStr
    ) throws Exception {
        impl().checkPlu(hierarchyIndex,categoryId,rangesId,pluStr);
    }

    // get PLU mask as a string, "" if the category has no mask
    public static String getPluMask(final String categoryId) throws Exception {
        return impl().getPluMask(categoryId);
    }

    // get PLU mask as a string, "" if the category has no mask
    public static String getPluMask(final boolean isWeighted, final boolean isSoldInPieces) throws Exception {
        return impl().getPluMask(isWeighted,isSoldInPieces);
    }

    public static void close() {
        // Afterwards every call fails in impl() until init runs again. The database connection is
        // not touched; closeDbConnection handles that separately.
        impl = null;
    }
    
    // close DB connection
    public static void closeDbConnection() {
        final ConnectionHolder connectionHolder = ConnectionHolder.getInstance();
        // Works on the process-wide ConnectionHolder and is independent of impl, so a full
        // shutdown calls both close and this.
        connectionHolder.reset(null);
    }

    /**
     * Holds the state chosen by init. Generation opens a fresh session and DAO on each call, while
     * checking and mask lookup use only the generator.
     */
    static class Impl {

        Impl(final IPluDaoCreator pluDaoCreator) throws Exception {
            this.pluDaoCreator = pluDaoCreator;
            pluGenerator = PluGeneratorFactory.create();
        }

        private String generatePlu(
            final String hierarchyIndex
           ,String rangesId
           ,final ProductCategory category
        ) throws Exception {
            // Callers pass an empty string for no ranges id, and it is turned into null before
            // reaching the generator.
            if (rangesId.equals("")) rangesId = null;
            // The session and DAO are opened per call. Try-with-resources closes the DAO first and
            // then the session, even when generation throws, so nothing database-related is kept
            // between calls.
            try (ISession session = new Session()) {
                try (final IPluDao pluDao = pluDaoCreator.create(session)) {
                    final PluCode pluCode = pluGenerator.generatePlu(pluDao,hierarchyIndex,category,rangesId);
                    return pluCode.getString();
                }
            }
        }

        String generatePlu(
            final String hierarchyIndex
           ,final String categoryId
           ,final String rangesId
        ) throws Exception {
            final ProductCategory category = ProductCategory.byId(categoryId);
            return generatePlu(hierarchyIndex,rangesId,category);
        }

        String generatePlu(
            final String hierarchyIndex
           ,final boolean isWeighted
           ,final boolean isSoldInPieces
           ,final String rangesId
        ) throws Exception {
            final ProductCategory category = PluGeneratorFactory.productCategory(isWeighted,isSoldInPieces);
            return generatePlu(hierarchyIndex,rangesId,category);
        }

        void checkPlu(
            final String hierarchyIndex
           ,final String categoryId
           ,String rangesId
           ,final String pluStr
        ) throws Exception {
            // Same empty-to-null rule as generation. No session is opened here, because checking
            // relies only on the generator's configuration.
            if (rangesId.equals("")) rangesId = null;
            final ProductCategory category = ProductCategory.byId(categoryId);
            pluGenerator.checkPlu(hierarchyIndex,category,rangesId,pluStr);
        }

        void checkPlu(
            final String hierarchyIndex
           ,final boolean isWeighted
           ,final boolean isSoldInPieces
           ,String rangesId
           ,final String pluStr
        ) throws Exception {
            if (rangesId.equals("")) rangesId = null;
            final ProductCategory category = PluGeneratorFactory.productCategory(isWeighted,isSoldInPieces);
            pluGenerator.checkPlu(hierarchyIndex,category,rangesId,pluStr);
        }

        String getPluMask(final String categoryId) {
            final ProductCategory category = ProductCategory.byId(categoryId);
            final PluGenerator.IPluGeneratorForProductCategory productCategoryConfig = pluGenerator.getPluGeneratorForProductCategory(category);
            final PluMask mask = productCategoryConfig.getMask();
            // A category without a mask yields "" rather than null, so the caller always receives
            // a string.
            if (mask == null)
                return "";
            return mask.toString();
        }

        String getPluMask(final boolean isWeighted, final boolean isSoldInPieces) {
            final ProductCategory category = PluGeneratorFactory.productCategory(isWeighted,isSoldInPieces);
            final PluGenerator.IPluGeneratorForProductCategory productCategoryConfig = pluGenerator.getPluGeneratorForProductCategory(category);
            final PluMask mask = productCategoryConfig.getMask();
            if (mask == null)
                return "";
            return mask.toString();
        }

        private final IPluDaoCreator pluDaoCreator;
        private final PluGenerator pluGenerator;
    }

    /**
     * If init was never run or close was called, this throws with a message such as
     * "pl.peltero.business.towar.PluGeneration.CppBinding.PluGeneratorBinding.init has not been
     * called".
     */
    static Impl impl() throws Exception {
        if (impl==null)
            throw new Exception(String.format("%s.init has not been called",PluGeneratorBinding.class.getName()));
        return impl;
    }

    /**
     * Factory that builds a DAO over the session opened for a single generation call.
     */
    static interface IPluDaoCreator {
        IPluDao create(final ISession session) throws SQLException;
    }

    /**
     * Filled once at class load by an anonymous HashMap subclass and never modified afterwards.
     * Both CentralaGlowna and CentralaRegionalna map to HeadquartersPluDao, and Sklep maps to
     * StorePluDao.
     */
    private static final Map<ImportPartHierarchyLevel,IPluDaoCreator> pluDaoCreators 
        = new HashMap<ImportPartHierarchyLevel,IPluDaoCreator>() {{
        put(ImportPartHierarchyLevel.Sklep,new IPluDaoCreator() {
            @Override
            public IPluDao create(final ISession session) throws SQLException {
                return new StorePluDao(session);
            }
        });
        put(ImportPartHierarchyLevel.CentralaGlowna,new IPluDaoCreator() {
            @Override
            public IPluDao create(final ISession session) throws SQLException {
                return new HeadquartersPluDao(session);
            }
        });
        put(ImportPartHierarchyLevel.CentralaRegionalna,new IPluDaoCreator() {
            @Override
            public IPluDao create(final ISession session) throws SQLException {
                return new HeadquartersPluDao(session);
            }
        });
    }};
    /**
     * Static, so every caller in the process shares one Impl. It is set only by init and cleared
     * only by close.
     */
    private static Impl impl;
}
