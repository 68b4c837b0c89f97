/*
 * Writes feature values for products and product groups into the database. Each public save call
 * resolves the feature definition by name and caches it in featureClasses. It then checks the
 * feature's recipient kind and the group prefixes the feature is allowed under, finds or creates
 * the matching value row, and merges the assignment. The assignment goes into the general
 * product-feature table, or into the per-store table when a recipient list is passed. Most entry
 * points funnel into saveProductOrGroupFeatureValue, which retries once after an
 * integrity-constraint violation. A null or blank value means clearing the feature rather than
 * storing it.
 */
package pl.peltero.transfer.webservices.imports.products;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.business.productfeatures.ProductFeatureRecipient;
import pl.peltero.business.productfeatures.ProductFeatureType;
import pl.peltero.db.ISession;
import pl.peltero.db.ManagedSimpleQuery;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.common.Company.ICompanyDao;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.RequiredConstraintException;
import pl.peltero.transfer.webservices.imports.InvalidDataException;
import pl.peltero.transfer.webservices.imports.products.exceptions.ProductFeatureWriterExceptions.BaseProductFeatureWriterException;
import pl.peltero.transfer.webservices.imports.products.exceptions.ProductFeatureWriterExceptions.IllegalProductAssignmentException;
import pl.peltero.transfer.webservices.imports.products.exceptions.ProductFeatureWriterExceptions.MissingFeatureException;
import pl.peltero.transfer.webservices.imports.products.exceptions.ProductFeatureWriterExceptions.MissingPredefinedFeatureValue;
import pl.peltero.transfer.webservices.imports.products.exceptions.ProductFeatureWriterExceptions.MissingProductException;
import pl.peltero.transfer.webservices.imports.products.exceptions.ProductFeatureWriterExceptions.MissingValueIndexException;
import pl.peltero.transfer.webservices.imports.products.exceptions.ProductFeatureWriterExceptions.UniqueConstraintViolatedException;

public class ProductFeatureWriter
{
    /**
     * Feature definitions keyed by feature name, filled by fetchProductFeature and read by
     * getFeatureClass. An entry stays until an integrity violation in
     * saveProductOrGroupFeatureValue removes it. getFeatureClass returns null for a name not yet
     * fetched, so every path fetches first.
     */
    private final Map<String, FeatureClass> featureClasses = new HashMap<>();
    private final ISession session;
    private final IProductDao productDao;
    private final IProductFeaturesDao productFeaturesDao;
    private final ICompanyDao companyDao;
    
    private static final String SELECT_PRODUCT_FEATURE_SQL = "\n select lcechatowklasaref featureid, nTyp type, nAdresat recipient"
            + "\n from cechatowklasa where snazwa = :featurename";

    /**
     * Inserts one value row for a feature. The row id is bound from AutoIncGetter by
     * createProductFeatureValue rather than generated in SQL, and the index column may be bound to
     * null.
     */
    private static final String CREATE_FEATURE_VALUE_SQL = "\n\tinsert into CechaTowWartosc"
            + "\n\t("
            + "\n\t\tlCechaTowWartoscRef,"
            + "\n\t\tlCechaTowKlasaRef,"
            + "\n\t\tsWartosc,"
            + "\n\t\tsCechaTowWartoscIndex,"
            + "\n\t\tbPredefiniowany"
            + "\n\t)"
            + "\n\tvalues"
            + "\n\t("
            + "\n\t\t:featureValueId,"
            + "\n\t\t:featureId," 
            + "\n\t\t:featureValue,"
            + "\n\t\t:featureValueIndex,"
            + "\n\t\t:isPredefinied"
            + "\n\t)";
    
    /**
     * Changes only the index text of an existing value row, found by its id; the value text and
     * the feature link are untouched.
     */
    private static final String UPDATE_FEATURE_VALUE_INDEX_SQL = "\n update CechaTowWartosc"
            + "\n set"
            + "\n \tsCechaTowWartoscIndex = :featureValueIndex"
            + "\n where"
            + "\n \tlCechaTowWartoscRef = :featureValueId";
    
    /**
     * Upsert keyed on product and feature only, so a product holds one value per feature.
     * Assigning a new value replaces the old reference instead of adding a second row, and the
     * timestamp is refreshed in both branches.
     */
    private static final String MERGE_FEATURE_VALUES_SQL = "\n merge into cechatowaru ct"
            + "\n using"
            + "\n ("
            + "\n \tselect :productid ltowarref"
            + "\n \t, :featureid lcechatowklasaref"
            + "\n \t, :featurevalueid lcechatowwartoscref"
            + "\n from dual"
            + "\n ) par"
            + "\n on"
            + "\n ("
            + "\n \tpar.ltowarref = ct.ltowarref"
            + "\n \tand par.lcechatowklasaref = ct.lcechatowklasaref"
            + "\n )"
            + "\n when matched then"
            + "\n update set ct.lcechatowwartoscref = par.lcechatowwartoscref"
            + "\n \t, dstempelczasowy = borlandsysdate"
            + "\n when not matched then"
            + "\n insert (lcechatowwartoscref, ltowarref, lcechatowklasaref, dstempelczasowy)"
            + "\n values (par.lcechatowwartoscref, par.ltowarref, par.lcechatowklasaref, borlandsysdate)";
    
    /**
     * Returns the group index strings of the products linked to a feature in cechaTowGrupa;
     * checkIfFeatureCanBeAssignedToProduct treats each one as a prefix of allowed group indexes.
     */
    private static final String SELECT_PRODUCT_GROUPS_FOR_WHICH_FEATURE_CAN_BE_DEFINED = "\n select t.sGrIndex groupIndex"
            + "\n from cechaTowGrupa ctg"
            + "\n join towar t on ctg.lTowarRef = t.lTowarRef"
            + "\n where ctg.lCechaTowKlasaRef = :featureId";

    /**
     * Per-store upsert keyed on product, feature and recipient. With all_recipients = 1 the
     * recipient test is dropped, so every store row of that product and feature matches. A null
     * value_id keeps the old value and sets deleted to 1 through nvl2; a non-null one replaces it
     * and sets deleted to 0. Example: value 7 for store 3 over a row holding value 5 with deleted
     * 1 leaves value 7 and deleted 0. The insert branch needs both value and recipient non-null,
     * so a clear or an all-stores call only updates rows and never creates them.
     */
    private static final String MERGE_STORE_FEATURE_VALUES_SQL = "\n merge into store_product_feature spf"
            + "\n using"
            + "\n ("
            + "\n 	select"
            + "\n 		:product_id product_id"
            + "\n 		, :class_id class_id"
            + "\n 		, :value_id value_id"
            + "\n 		, :recipient_id recipient_id"
            + "\n 	from dual"
            + "\n ) nspf"
            + "\n on"
            + "\n ("
            + "\n 	spf.product_id = nspf.product_id"
            + "\n 	and spf.class_id = nspf.class_id"
            + "\n 	and (:all_recipients = 1 or spf.recipient_id = nspf.recipient_id)"
            + "\n )"
            + "\n when matched then"
            + "\n 	update set"
            + "\n 		spf.value_id = nvl(nspf.value_id, spf.value_id)"
            + "\n 		, spf.deleted = nvl2(nspf.value_id, 0, 1)"
            + "\n when not matched then"
            + "\n 	insert"
            + "\n 	("
            + "\n 		spf.value_id"
            + "\n 		, spf.product_id"
            + "\n 		, spf.class_id"
            + "\n 		, spf.recipient_id"
            + "\n 	)"
            + "\n 	values"
            + "\n 	("
            + "\n 		nspf.value_id"
            + "\n 		, nspf.product_id"
            + "\n 		, nspf.class_id"
            + "\n 		, nspf.recipient_id"
            + "\n 	)"
            + "\n 	where nspf.value_id is not null"
            + "\n 	and nspf.recipient_id is not null";

    /**
     * Collaborators are kept for the writer's lifetime; the feature cache starts empty and fills
     * lazily.
     */
    public ProductFeatureWriter(final ISession session,
                                final IProductDao productDao,
                                final IProductFeaturesDao productFeaturesDao, final ICompanyDao companyDao)
    {
        this.session = session;
        this.productDao = productDao;
        this.productFeaturesDao = productFeaturesDao;
        this.companyDao = companyDao;
    }

    /**
     * Assigns an existing value picked by its index code instead of its text, always through the
     * general table. This path skips the recipient-kind check, the group-prefix check, the
     * uniqueness check and the retry. An unknown index raises MissingValueIndexException from
     * getProductFeatureValueIndexId.
     */
    public void saveProductFeatureByValueIndex(final Long productId, final String featureName,
                                                 final String featureValueIndex)
            throws SQLException
    {
        if (!productFeatureIsFetched(featureName))
            fetchProductFeature(featureName);

        writeProductFeature(session, productId, featureName, getProductFeatureValueIndexId(featureName, featureValueIndex));
    }

    public void saveProductFeatureValue(final Towar dbProduct, final String featureName,
            final String featureValue) throws SQLException
    {
        saveProductFeatureValue(dbProduct, featureName, featureValue, null);
    }

    /**
     * Builds the target from an already loaded Towar marked as a plain product, so no lookup by
     * index happens and MissingProductException cannot arise here.
     */
    public void saveProductFeatureValue(final Towar dbProduct, final String featureName,
            final String featureValue, final String featureValueIndex) throws SQLException
    {
        Product product = new Product();
        product.setProductId(dbProduct.getLtowarref());
        product.setProductGroupIndex(dbProduct.getSgrindex());
        product.setIsGroup(false);
        
        saveProductOrGroupFeatureValue(product, featureName, featureValue, featureValueIndex);
    }

    public void saveProductFeatureValue(final String productIndex, final String featureName,
            final String featureValue)
                    throws SQLException, BaseProductFeatureWriterException
    {
        saveProductFeatureValue(productIndex, featureName, featureValue, null);
    }

    public void saveProductFeatureValue(final String productIndex, final String featureName,
            final String featureValue, final String featureValueIndex)
                    throws SQLException, BaseProductFeatureWriterException
    {
        saveProductFeatureValue(productIndex, featureName, featureValue, featureValueIndex, null);
    }

    /**
     * A null recipients list writes to the general table. A non-null list, even an empty one,
     * writes to the per-store table, and an empty list there targets all existing store rows.
     */
    public void saveProductFeatureValue(final String productIndex, final String featureName,
            final String featureValue, final String featureValueIndex, final List<String> recipients)
                    throws SQLException, BaseProductFeatureWriterException
    {
        Product product = getProductByIndex(productIndex);
        saveProductOrGroupFeatureValue(product, featureName, featureValue, featureValueIndex, recipients);
    }
    
    public void saveGroupFeatureValue(final String groupIndex, final String featureName,
            final String featureValue) throws SQLException, BaseProductFeatureWriterException
    {
        saveGroupFeatureValue(groupIndex, featureName, featureValue, null);
    }

    public void saveGroupFeatureValue(final String groupIndex, final String featureName,
            final String featureValue, final String featureValueIndex) throws SQLException, BaseProductFeatureWriterException
    {
        saveGroupFeatureValue(groupIndex, featureName, featureValue, featureValueIndex, null);
    }

    /**
     * Same flow as the product variant, but the target is loaded with getProductGroup and flagged
     * as a group, so features whose recipient is Products are refused for it.
     */
    public void saveGroupFeatureValue(final String groupIndex, final String featureName,
            final String featureValue, final String featureValueIndex, final List<String> recipients)
                    throws SQLException, BaseProductFeatureWriterException
    {
        Product product = getGroupByIndex(groupIndex);
        saveProductOrGroupFeatureValue(product, featureName, featureValue, featureValueIndex, recipients);
    }
    
    
    /**
     * Resolves a product index to its id and group index; a null result from the DAO becomes
     * MissingProductException carrying the requested index.
     */
    private Product getProductByIndex(final String productIndex) throws SQLException, BaseProductFeatureWriterException
    {
        final Towar dbProduct = productDao.getProduct(productIndex);
        
        if (dbProduct == null)
        {
            throw new MissingProductException(String.format("Brak towaru o indeksie \"%s\".", productIndex), productIndex);
        }
        
        Product product = new Product();
        product.setProductId(dbProduct.getLtowarref());
        product.setProductGroupIndex(dbProduct.getSgrindex());
        product.setIsGroup(false);
        return product;
    }
    
    /**
     * Group counterpart of getProductByIndex; the group's own group index is what the prefix check
     * in checkIfFeatureCanBeAssignedToProduct compares against.
     */
    private Product getGroupByIndex(final String groupIndex) throws SQLException, BaseProductFeatureWriterException
    {
        final Towar dbProduct = productDao.getProductGroup(groupIndex);
        
        if (dbProduct == null)
        {
            throw new MissingProductException(String.format("Brak grupy o indeksie \"%s\".", groupIndex), groupIndex);
        }
        
        Product product = new Product();
        product.setProductId(dbProduct.getLtowarref());
        product.setProductGroupIndex(dbProduct.getSgrindex());
        product.setIsGroup(true);
        return product;
    }


    private void saveProductOrGroupFeatureValue(final Product product,
            final String featureName,
            final String featureValue,
            final String featureValueIndex) throws SQLException, BaseProductFeatureWriterException
    {
        saveProductOrGroupFeatureValue(product, featureName, featureValue, featureValueIndex, null);
    }

    private void saveProductOrGroupFeatureValue(final Product product,
                                       final String featureName,
                                       final String featureValue,
                                       final String featureValueIndex,
                                       final List<String> recipients) throws SQLException, BaseProductFeatureWriterException
    {
        try
        {
            saveProductFeatureValueImpl(product, featureName, featureValue, featureValueIndex, recipients);
        }
        catch (final SQLIntegrityConstraintViolationException exception)
        {
            // Drop the cached feature definition so it is fetched again, then retry once
            featureClasses.remove(featureName);
            // The retry runs outside the try, so a second integrity violation, or any other
            // exception from it, reaches the caller unchanged.
            saveProductFeatureValueImpl(product, featureName, featureValue, featureValueIndex, recipients);
        }
    }

    /**
     * Order matters here. The definition must be cached before the recipient check and the
     * assignability query, because both read it through getFeatureClass. Value lookup, creation
     * and index update happen before the assignability error is raised, so a value row may be
     * created or re-indexed even when the assignment itself is then refused.
     */
    private void saveProductFeatureValueImpl(final Product product,
                                       final String featureName,
                                       final String featureValue,
                                       final String featureValueIndex,
                                       final List<String> recipients) throws SQLException, BaseProductFeatureWriterException
    {
        if (!productFeatureIsFetched(featureName))
            fetchProductFeature(featureName);

        ensureFeatureRecipientIsCorrect(product, featureName);

        final boolean storeSpecificValue = recipients != null;
        final boolean featureCanBeAssigned = checkIfFeatureCanBeAssignedToProduct(session,
                product.getProductGroupIndex(), featureName);

        // A null or whitespace-only value clears instead of storing. The store path merges a null
        // value, which marks matching rows deleted. The general path asks the DAO to remove the
        // value, which is refused for required features. When the feature is not allowed for the
        // product's group, a clear does nothing and raises no error.
        if ((featureValue == null) || featureValue.trim().isEmpty())
        {
            if (featureCanBeAssigned)
            {
                if (storeSpecificValue)
                {
                    writeStoreProductFeature(product.getProductId(), featureName, null, recipients);
                }
                else
                {
                    removeFeatureValueIfNotRequired(product, featureName);
                }
            }
            return;
        }

        
        // A value missing by text is inserted only for feature types that accept new values.
        // Otherwise nothing is inserted, and getProductFeatureValueId below throws
        // MissingPredefinedFeatureValue. For an existing value, a non-null index overwrites its
        // stored index; for a new value, the index goes into the insert.
        Long featureValueId = tryGetProductFeatureValueId(featureName, featureValue);
        
        if (featureValueId == null)
        {
            if (productFeatureAllowsCustomValues(featureName))
                createProductFeatureValue(session, featureName, featureValue, featureValueIndex);
        }
        else if (featureValueIndex != null)
            updateProductFeatureIndex(featureName, featureValueId, featureValueIndex);
        
        if (!featureCanBeAssigned)
            throw new IllegalProductAssignmentException(
                String.format("Cecha %s nie może być zdefiniowana dla grupy %s", featureName, product.getProductGroupIndex()),
                featureName,
                product.getProductGroupIndex());
        
        // Looked up again because createProductFeatureValue does not return the id it inserted;
        // this second lookup also turns a still-missing value into an exception.
        featureValueId = getProductFeatureValueId(featureName, featureValue);
        
        if (storeSpecificValue)
        {
            writeStoreProductFeature(product.getProductId(), featureName, featureValueId, recipients);
        }
        else
        {
            // Uniqueness is enforced only for the general table; store-specific values are written
            // without this check.
            checkFeatureUniquenessIfNecessary(product.getProductId(), featureName, featureValue);
            writeProductFeature(session, product.getProductId(), featureName, featureValueId);
        }
    }
    
    /**
     * A Products recipient refuses groups, and a Groups recipient refuses plain products; any
     * other recipient kind lets both through. The refusal is an InvalidDataException thrown
     * without a checked-exception declaration.
     */
    private void ensureFeatureRecipientIsCorrect(final Product product, final String featureName)
    {
        final ProductFeatureRecipient featureRecipient = getFeatureClass(featureName).getRecipient();
        if (featureRecipient == ProductFeatureRecipient.Products)
        {
            if (product.getIsGroup())
                throw new InvalidDataException(String.format(
                        "Cecha \"%s\" nie może być ustawiona dla grup towarowych.", featureName));
        }
        else if (featureRecipient == ProductFeatureRecipient.Groups)
        {
            if (!product.getIsGroup())
                throw new InvalidDataException(String.format(
                        "Cecha \"%s\" może być ustawiona tylko dla grup towarowych.", featureName));
        }
    }
    
    /**
     * Converts the DAO's RequiredConstraintException into the writer's exception of the same
     * simple name. The product id is first turned back into its index for the message and the
     * exception fields.
     */
    private void removeFeatureValueIfNotRequired(final Product product, final String featureName)
            throws SQLException
    {
        try
        {
            productFeaturesDao.removeFeatureValueIfNotRequired(product.getProductId(), featureName);
        }
        catch (final RequiredConstraintException exception)
        {
            final String productIndex = productDao.getProductIndex(exception.getProductId());
            throw new pl.peltero.transfer.webservices.imports.products.exceptions.
                ProductFeatureWriterExceptions.RequiredConstraintException(
                    String.format("Nie można usunąc wartości cechy wymaganej \"%s\" dla towaru \"%s\".",
                            exception.getFeatureName(), productIndex),
                    exception.getFeatureName(),
                    productIndex);
        }
    }
    
    /**
     * Does nothing unless the DAO flags the feature as unique. Any non-null product id returned
     * for this feature and value, with the current product id passed along, counts as a conflict
     * and is reported by that product's index.
     */
    private void checkFeatureUniquenessIfNecessary(final Long productId, final String featureName,
            final String featureValue) throws SQLException
    {
        if (!productFeaturesDao.isUnique(featureName))
            return;
        
        final Long resultantProductId = productFeaturesDao.getProductIdWithGivenFeature(featureName, featureValue, productId);
        
        if (resultantProductId != null)
        {
            final String productIndex = productDao.getProductIndex(resultantProductId);
            final String message = String.format("Naruszono unikalność cechy \"%s\" - wartość \"%s\" jest przypisana "
                + "do towaru o indeksie %s.", featureName, featureValue, productIndex);
            throw new UniqueConstraintViolatedException(message, featureName, featureValue, productIndex);
        }
    }

    /**
     * The allowed-group list is queried on every call, not cached. A feature with no linked groups
     * yields null, since the list is only created on the first record, and null means every group
     * is allowed. Example: linked groups "01" and "03" with product group "0105" gives true; with
     * group "02" it gives false.
     */
    private boolean checkIfFeatureCanBeAssignedToProduct(final ISession session,
            final String productGroupIndex, final String featureName) throws SQLException
    {
        FeatureClass featureClass = getFeatureClass(featureName);
        
        ArrayList<String> productGroupsForWhichFeatureCanBeDefined =
                fetchProductGroupsForWhichFeatureCanBeDefined(session, featureClass.getId());
        
        if (productGroupsForWhichFeatureCanBeDefined == null)
            return true;
            
        for(String group : productGroupsForWhichFeatureCanBeDefined)
        {
            if (isSubgroupOfGroup(productGroupIndex, group))
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Plain string prefix test with no separator handling, so group "01" also matches "010" and
     * "01"; subGroup must not be null.
     */
    private static boolean isSubgroupOfGroup(String subGroup, String group)
    {
        return subGroup.startsWith(group);
    }

    private FeatureClass getFeatureClass(final String featureName)
    {
        return featureClasses.get(featureName);
    }

    private Long getFeatureId(final String featureName)
    {
        return getFeatureClass(featureName).getId();
    }

    /**
     * Looks up a value of this feature by its index code; returns null when none matches.
     */
    private Long tryGetProductFeatureValueIndexId(final String featureName, final String featureValueIndex) throws SQLException
    {
        return productFeaturesDao.getIdOfFeatureValueIndex(getFeatureClass(featureName).getId(), featureValueIndex);
    }

    /**
     * Throwing variant of tryGetProductFeatureValueIndexId, used by
     * saveProductFeatureByValueIndex.
     */
    private Long getProductFeatureValueIndexId(final String featureName, final String featureValueIndex) throws SQLException
    {
        Long valueId = tryGetProductFeatureValueIndexId(featureName, featureValueIndex);
        
        if (valueId == null)
            throw new MissingValueIndexException("Cecha " + featureName + " nie posiada wartości o indeksie " +
                    featureValueIndex, featureName, featureValueIndex );
        
        return valueId;
    }

    /**
     * Looks up a value of this feature by its exact text; returns null when absent, which
     * saveProductFeatureValueImpl uses to decide whether to insert.
     */
    private Long tryGetProductFeatureValueId(final String featureName, final String featureValue) throws SQLException
    {
        return productFeaturesDao.getFeatureClassValueId(getFeatureClass(featureName).getId(), featureValue);
    }

    private Long getProductFeatureValueId(final String featureName, final String featureValue) throws SQLException
    {
        Long valueId = tryGetProductFeatureValueId(featureName, featureValue);
        if (valueId == null)
        {
            throw new MissingPredefinedFeatureValue("Cecha " + featureName + " nie posiada wartości " + featureValue,
                    featureValue);
        }
        return valueId;
    }

    private boolean productFeatureIsFetched(final String featureName)
    {
        return featureClasses.containsKey(featureName);
    }

    /**
     * Only PredefinedAndCustom and ExtendablePredefined features may get new value rows; any other
     * type accepts only values that already exist.
     */
    private boolean productFeatureAllowsCustomValues(final String featureName)
    {
        final ProductFeatureType featureType = getFeatureClass(featureName).getType();
        return (featureType == ProductFeatureType.PredefinedAndCustom)
                || (featureType == ProductFeatureType.ExtendablePredefined);
    }

    /**
     * Replaces any cached entry for the name. When the name is unknown, handleNoRecords throws
     * MissingFeatureException before the put, so the cache is left unchanged.
     */
    private void fetchProductFeature(final String featureName) throws SQLException
    {
        final FeatureClass featureClass = fetchProductFeatureClass(session, featureName);
        featureClasses.put(featureName, featureClass);
    }
    
    private static ArrayList<String> fetchProductGroupsForWhichFeatureCanBeDefined(final ISession session,
            final Long featureClassId) throws SQLException
    {
        return new ManagedSimpleQuery<ArrayList<String>>(session,
                SELECT_PRODUCT_GROUPS_FOR_WHICH_FEATURE_CAN_BE_DEFINED) {

            @Override
            protected void prepareQuery(final NamedFieldQuery query) throws SQLException
            {
                query.setLong("featureId", featureClassId);
            }
            
            @Override
            protected ArrayList<String> aggregateRecord(ArrayList<String> aggregated, final ResultSet rs) throws SQLException
            {
                if (aggregated == null)
                    aggregated = new ArrayList<>();
                
                aggregated.add(rs.getString("groupIndex"));

                return aggregated;
            }
        }.run();
    }

    /**
     * Maps the numeric type and recipient columns through ProductFeatureType.get and
     * ProductFeatureRecipient.get; no record means MissingFeatureException instead of a null
     * definition.
     */
    private static FeatureClass fetchProductFeatureClass(final ISession session, final String featureName) throws SQLException
    {
        return new ManagedSimpleQuery<FeatureClass>(session, SELECT_PRODUCT_FEATURE_SQL) {

            @Override
            protected void prepareQuery(final NamedFieldQuery query) throws SQLException
            {
                query.setString("featurename", featureName);
            }

            @Override
            protected FeatureClass handleRecord(final ResultSet rs) throws SQLException
            {
                FeatureClass fc = new FeatureClass();
                fc.setId(rs.getLong("featureid"));
                fc.setType(ProductFeatureType.get(rs.getInt("type")));
                fc.setRecipient(ProductFeatureRecipient.get(rs.getInt("recipient")));
                return fc;
            }

            @Override
            protected FeatureClass handleNoRecords()
            {
                throw new MissingFeatureException("W systemie brak cechy o nazwie " + featureName, featureName);
            }
        }.run();
    }

    private static Map<String, Long> fetchProductFeatureValuesData(final ISession session, final String querySql,
            final Long productFeatureId, final String fieldName) throws SQLException
    {
        return new ManagedSimpleQuery<Map<String, Long>>(session, querySql, new HashMap<String, Long>())
        {
            @Override
            protected void prepareQuery(final NamedFieldQuery query) throws SQLException
            {
                query.setLong("featureid", productFeatureId);
            }

            @Override
            protected Map<String, Long> aggregateRecord(Map<String, Long> aggregated, final ResultSet rs) throws SQLException
            {
                aggregated.put(rs.getString(fieldName), rs.getLong("valueid"));
                return aggregated;
            }
        }.run();
    }

    /**
     * The id is drawn before the insert. The predefined flag is true only for
     * ExtendablePredefined, so values added to a PredefinedAndCustom feature are stored as
     * non-predefined. A null featureValueIndex stores a null index.
     */
    private void createProductFeatureValue(final ISession session, final String featureName,
                                           final String featureValue, final String featureValueIndex) throws SQLException
    {
        final Long featureValueId = AutoIncGetter.getInstance().get();
        final FeatureClass featureClass = getFeatureClass(featureName);
        
        try(NamedFieldQuery query = session.createNamedFieldQuery(CREATE_FEATURE_VALUE_SQL))
        {
            query.setLong("featureValueId", featureValueId);
            query.setLong("featureId", getFeatureId(featureName));
            query.setString("featureValue", featureValue);
            query.setString("featureValueIndex", featureValueIndex);
            query.setBoolean("isPredefinied", featureClass.getType() == ProductFeatureType.ExtendablePredefined);
            query.execute();
        }
    }
    
    /**
     * Updates by value id alone; the feature name plays no part in the SQL.
     */
    private void updateProductFeatureIndex(final String featureName,
            final Long featureValueId,
            final String featureValueIndex) throws SQLException
    {
        getFeatureClass(featureName);

        try(NamedFieldQuery query = session.createNamedFieldQuery(UPDATE_FEATURE_VALUE_INDEX_SQL))
        {
            query.setString("featureValueIndex", featureValueIndex);
            query.setLong("featureValueId", featureValueId);
            query.execute();
        }
    }

    /**
     * The value id is non-null on both calling paths, because getProductFeatureValueId and
     * getProductFeatureValueIndexId throw instead of returning null.
     */
    private void writeProductFeature(final ISession session, final Long productId, final String featureName,
            final Long valueId) throws SQLException
    {
        try (NamedFieldQuery query = session.createNamedFieldQuery(MERGE_FEATURE_VALUES_SQL))
        {
            query.setLong("productid", productId);
            query.setLong("featureid", getFeatureId(featureName));
            query.setLong("featurevalueid", valueId);
            query.execute();
        }
    }

    /**
     * An empty recipient list runs the merge once with all_recipients = 1 and a null recipient, so
     * it only updates existing store rows and cannot insert. A non-empty list reuses one
     * statement, rebinding recipient_id per store name and executing once each. An unknown store
     * name throws after the earlier stores in the list have already been written.
     */
    private void writeStoreProductFeature(final Long productId, final String featureName, final Long valueId, final List<String> recipients) throws SQLException
    {
        try(NamedFieldQuery query = session.createNamedFieldQuery(MERGE_STORE_FEATURE_VALUES_SQL))
        {
            query.setLong("product_id", productId);
            query.setLong("class_id", getFeatureId(featureName));
            query.setLong("value_id", valueId);

            if (recipients.isEmpty())
            {
                query.setInt("all_recipients", 1);
                query.setLong("recipient_id", null);
                query.executeUpdate();
            }
            else
            {
                query.setInt("all_recipients", 0);

                for (final String recipientShortName : recipients)
                {
                    query.setLong("recipient_id", getRecipientId(recipientShortName));
                    query.executeUpdate();
                }
            }
        }
    }

    /**
     * Resolves a store short name to the id of a company of type Sklep; a name with no such
     * company raises InvalidDataException.
     */
    private Long getRecipientId(String recipientShortName) throws SQLException {
        Long recipientId = companyDao.getCompanyId(recipientShortName, TypFirmy.Sklep);
        if(recipientId == null){
            throw new InvalidDataException(
                    String.format("Brak sklepu o nazwie \"%s\"", recipientShortName));
        }
        return recipientId;
    }
}
