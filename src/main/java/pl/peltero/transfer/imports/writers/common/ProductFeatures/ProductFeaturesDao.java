/*
 * Reads and edits product feature data through a fixed set of named-parameter queries, all
 * prepared once from an ISession in the constructor and reused on every call. Each public method
 * sets the parameters on its own shared query object, executes it, and maps the first row or all
 * rows. Lookups return null, or false for flags, when no row matches. The methods read feature
 * values, including a per-recipient store override, look up flags and ids for a feature name,
 * rename a feature, and remove a product's feature together with its orphaned value. close()
 * releases every prepared query.
 */
package pl.peltero.transfer.imports.writers.common.ProductFeatures;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

public class ProductFeaturesDao implements IProductFeaturesDao {

	/**
	 * Two variants of the same value lookup built by getFeatureValueSql: the first reads
	 * cechaTowaru directly, the second reads wartoscCechyDziedziczona; getProductFeature picks one
	 * by its includeInherited argument.
	 */
	private NamedFieldQuery getFeatureValueWithoutInheritedQuery;
	private NamedFieldQuery getFeatureValueWithInheritedQuery;
	private NamedFieldQuery changeFeatureNameQuery;
	private NamedFieldQuery getProductFeaturesQuery;
	private NamedFieldQuery checkUniquenessQuery;
	private NamedFieldQuery getProductIdWhichHasGivenFeatureQuery;
	private NamedFieldQuery checkRequiredQuery;
	private NamedFieldQuery checkInheritableQuery;
	private NamedFieldQuery removeProductFeatureQuery;
	private NamedFieldQuery removeFeatureValueIfNotUsedQuery;
	private NamedFieldQuery getFeatureValueIdQuery;
	private NamedFieldQuery getProductFeatureIdByNameQuery;
	private NamedFieldQuery getProductFeatureValueIdByFeatureClassIdAndValueQuery;
	private NamedFieldQuery getFeatureClassIdByClassGlobalIdQuery;
	private NamedFieldQuery getStoreFeatureValueQuery;
	private NamedFieldQuery getIdOfFeatureValueIndexQuery;

	/**
	 * Updates every cechaTowKlasa row whose sNazwa equals the old name, so the name is changed
	 * wherever that class is matched by name.
	 */
	private static final String changeFeatureNameSql =
	  "\n update"
	+ "\n\t\tcechaTowKlasa"
	+ "\n set"
	+ "\n\t\t sNazwa = :newFeatureName"
	+ "\n where"
	+ "\n\t\tsNazwa = :oldFeatureName"
	; 

	/**
	 * Inner joins drop any cechaTowaru row whose class or value row is missing; the column aliases
	 * are the ones readProductFeature reads.
	 */
	private static final String getProductFeaturesSql =
	  "\n select"
	+ "\n \tcechaTowKlasa.sNazwa featureName,"
	+ "\n \tcechaTowWartosc.sWartosc featureValue,"
	+ "\n\t\tcechaTowWartosc.bPredefiniowany predefined,"
	+ "\n\t\tcechaTowWartosc.sCechaTowWartoscIndex valueIndex,"
	+ "\n\t\tcechaTowWartosc.lExternalCechaTowWartoscRef externalProductFeatureValueId"
	+ "\n from"
	+ "\n \tcechaTowaru"
	+ "\n join cechaTowKlasa"
	+ "\n \ton cechaTowaru.lCechaTowKlasaRef = cechaTowKlasa.lCechaTowKlasaRef"
	+ "\n join cechaTowWartosc"
	+ "\n \ton cechaTowaru.lCechaTowWartoscRef = cechaTowWartosc.lCechaTowWartoscRef"
	+ "\n where"
	+ "\n \tlTowarRef = :productId"
	;
	
	/**
	 * Returns the bUnique flag of the class with the given name; isUnique treats a missing class
	 * as not unique.
	 */
	private static final String checkUniquenessSql =
	  "\n select"
	+ "\n\t\tbUnique"
	+ "\n from"
	+ "\n\t\tcechaTowKlasa"
	+ "\n where"
	+ "\n\t\tsNazwa = :featureName"
	;
	
	/**
	 * Finds products other than excludedProductId whose assigned value id equals the id of the
	 * value row matching both the class name and the value text.
	 */
	private static final String getProductIdWhichHasGivenFeatureSql =
	  "\n select"
	+ "\n\t\tlTowarRef productId"
	+ "\n from"
	+ "\n\t\tcechaTowaru"
	+ "\n where"
	+ "\n\t\tlTowarRef <> :excludedProductId"
	+ "\n\t\tand lCechaTowWartoscRef = (select lCechaTowWartoscRef from cechaTowWartosc where lCechaTowKlasaRef = "
	+ "\n\t\t(select lCechaTowKlasaRef from cechaTowKlasa where sNazwa = :featureName) and sWartosc = :featureValue)"
	;
	
	/**
	 * Same shape as the uniqueness check, but reads bRequired, which
	 * removeFeatureValueIfNotRequired uses to block deletion.
	 */
	private static final String checkRequiredSql =
      "\n select"
    + "\n\t\tbRequired"
    + "\n from"
    + "\n\t\tcechaTowKlasa"
    + "\n where"
    + "\n\t\tsNazwa = :featureName"
    ;
	
	/**
	 * Uses the parameter name feature_name, not featureName as the other flag queries do, so
	 * isInheritable must set it under that exact name.
	 */
	private static final String checkInheritableSql = 
	  "\n select"
	+ "\n\t\tbInheritable inheritable"
	+ "\n from"
	+ "\n\t\tcechaTowKlasa"
	+ "\n where"
	+ "\n\t\tsNazwa = :feature_name"
	;
	
	/**
	 * Deletes the product's assignment for the class resolved from the feature name; the value row
	 * in cechaTowWartosc is left for the cleanup query.
	 */
	private static final String removeProductFeatureSql = 
	  "\n delete"
	+ "\n\t\tcechaTowaru"
	+ "\n where"
	+ "\n\t\tlTowarRef = :productId"
	+ "\n \tand lCechaTowKlasaRef = (select lCechaTowKlasaRef from cechaTowKlasa where sNazwa = :featureName)"
	;
	
	/**
	 * Deletes the value row only if bPredefiniowany is 0 and no cechaTowaru row still points to
	 * it. For example, value 42 shared by products 1 and 2 survives the removal from product 1 and
	 * is deleted after the removal from product 2.
	 */
	private static final String removeFeatureValueIfNotUsedSql = 
	  "\n delete"
	+ "\n\t\tCechaTowWartosc ctw "
	+ "\n where "
	+ "\n\t\tctw.lCechaTowWartoscRef = :featureValueId"
	+ "\n\t\tand ctw.bPredefiniowany = 0 "
	+ "\n\t\tand not exists (select 1 from CechaTowaru ct where ct.lCechaTowWartoscRef = ctw.lCechaTowWartoscRef)"
	;
	
	/**
	 * Gives the value id currently assigned to the product for the named class; it is read before
	 * the assignment is deleted.
	 */
	private static final String getFeatureValueIdSql =
      "\n select"
    + "\n \tlCechaTowWartoscRef featureValueId"
    + "\n from"
    + "\n \tcechaTowaru"
    + "\n where"
    + "\n \tlTowarRef = :productId"
    + "\n \tand lCechaTowKlasaRef = (select lCechaTowKlasaRef from cechaTowKlasa where sNazwa = :featureName)"     
    ;
	
	/**
	 * Resolves a class name to its lCechaTowKlasaRef, returned under the alias classId.
	 */
	private static final String getProductFeatureIdByNameSql =
	  "\n select "
	+ "\n \tlCechaTowKlasaRef classId"
	+ "\n from"
	+ "\n \tCechaTowKlasa"
	+ "\n where"
	+ "\n \tsNazwa = :featureName"
	;
	
	/**
	 * Finds a value row by its text within one class, so the same text in another class does not
	 * match.
	 */
	private static final String getProductFeatureValueIdByFeatureClassIdAndValueSql =
      "\n select "
    + "\n \tlCechaTowWartoscRef featureValueId"
    + "\n from "
    + "\n \tcechaTowWartosc"
    + "\n where"
    + "\n \tSWARTOSC = :featureValue"
    + "\n \tand lCechaTowKlasaRef = :featureClassId"
    ;
	
	/**
	 * Maps an external class id (lExternalCechaTowKlasaRef) to the local class id.
	 */
	private static final String getFeatureClassIdByClassGlobalIdSql =
	  "\n select "
	+ "\n \tctk.lCechaTowKlasaRef classId"
	+ "\n from "
	+ "\n \tcechatowklasa ctk"
	+ "\n where ctk.lExternalCechaTowKlasaRef = :globalId"
	;
	
  /**
   * Unions base assignments from cechatowaru (priority 0) with the recipient's non-deleted
   * store_product_feature rows (priority 1). row_number per class and product, ordered by priority
   * descending, then keeps selector 1. Example: product 5 has base value 10 and a store value 11
   * for recipient 7; for recipient 7 the result is 11, and for a recipient with no store row it is
   * 10.
   */
  private static final String getStoreFeatureValueSql = 
      "\n select"
    + "\n \tctk.sNazwa featureName"
    + "\n \t, ctw.sWartosc featureValue"
    + "\n \t, ctw.bPredefiniowany predefined"
    + "\n \t, ctw.sCechaTowWartoscIndex valueIndex"
    + "\n \t, ctw.lExternalCechaTowWartoscRef externalProductFeatureValueId"
    + "\n from"
    + "\n (" 
    + "\n \tselect *"
    + "\n \tfrom"
    + "\n \t("
    + "\n \t\tselect"
    + "\n \t\t\tct.*"
    + "\n \t\t\t, row_number() over (partition by ct.lcechatowklasaref, ct.ltowarref order by ct.priority desc) selector"
    + "\n \t\tfrom"
    + "\n \t\t("
    + "\n \t\t\tselect"
    + "\n \t\t\t\tct.lcechatowwartoscref"
    + "\n \t\t\t\t, ct.ltowarref"
    + "\n \t\t\t\t, ct.lcechatowklasaref"
    + "\n \t\t\t\t, ct.dstempelczasowy"
    + "\n \t\t\t\t, 0 priority"
    + "\n \t\t\tfrom cechatowaru ct"
    + "\n \t\t\tunion all"
    + "\n \t\t\tselect"
    + "\n \t\t\t\tspf.value_id"
    + "\n \t\t\t\t, spf.product_id"
    + "\n \t\t\t\t, spf.class_id"
    + "\n \t\t\t\t, to_borland_date(spf.modification_time)"
    + "\n \t\t\t\t, 1 priority"
    + "\n \t\t\tfrom store_product_feature spf"
    + "\n \t\t\twhere spf.recipient_id = :recipient_id"
    + "\n \t\t\tand spf.deleted = 0"
    + "\n \t\t) ct"
    + "\n \t) ct"
    + "\n \twhere ct.selector = 1"
    + "\n ) ct"
    + "\n \tjoin cechatowklasa ctk on ct.lcechatowklasaref = ctk.lcechatowklasaref"
    + "\n \tjoin cechatowwartosc ctw on ct.lcechatowwartoscref = ctw.lcechatowwartoscref"
    + "\n where ct.ltowarref = :product_id"
    + "\n and ctk.snazwa = :feature_name";
	
	/**
	 * Finds a value row by its sCechaTowWartoscIndex within one class rather than by its text.
	 */
	private static final String getIdOfFeatureValueIndexSql = 
		  "\n select lcechatowwartoscref featureValueIndexId"
		+ "\n from cechatowwartosc"
		+ "\n where lcechatowklasaref = :featureClassId"
		+ "\n and scechatowwartoscindex = :featureValueIndex";
	
	/**
	 * Prepares all sixteen queries up front, so any SQL or session error surfaces here as an
	 * SQLException rather than at first use.
	 */
	public ProductFeaturesDao(ISession session) throws SQLException {
		getFeatureValueWithoutInheritedQuery = session.createNamedFieldQuery(getFeatureValueSql(false));
		getFeatureValueWithInheritedQuery = session.createNamedFieldQuery(getFeatureValueSql(true));
		changeFeatureNameQuery = session.createNamedFieldQuery(changeFeatureNameSql);
		getProductFeaturesQuery = session.createNamedFieldQuery(getProductFeaturesSql);
		checkUniquenessQuery = session.createNamedFieldQuery(checkUniquenessSql);
		getProductIdWhichHasGivenFeatureQuery = session.createNamedFieldQuery(getProductIdWhichHasGivenFeatureSql);
		checkRequiredQuery = session.createNamedFieldQuery(checkRequiredSql);
		checkInheritableQuery = session.createNamedFieldQuery(checkInheritableSql);
		removeProductFeatureQuery = session.createNamedFieldQuery(removeProductFeatureSql);
		removeFeatureValueIfNotUsedQuery = session.createNamedFieldQuery(removeFeatureValueIfNotUsedSql);
		getFeatureValueIdQuery = session.createNamedFieldQuery(getFeatureValueIdSql);
		getProductFeatureIdByNameQuery = session.createNamedFieldQuery(getProductFeatureIdByNameSql);
		getProductFeatureValueIdByFeatureClassIdAndValueQuery = session.createNamedFieldQuery(getProductFeatureValueIdByFeatureClassIdAndValueSql);
		getFeatureClassIdByClassGlobalIdQuery = session.createNamedFieldQuery(getFeatureClassIdByClassGlobalIdSql);
		getStoreFeatureValueQuery = session.createNamedFieldQuery(getStoreFeatureValueSql);
		getIdOfFeatureValueIndexQuery = session.createNamedFieldQuery(getIdOfFeatureValueIndexSql);
	}
	
	/* (non-Javadoc)
	 * @see pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao#getFeaturesValue(java.lang.Long, java.lang.String)
	 */
	@Override
    public String getFeaturesValue(Long productId, String featureName) throws SQLException{
		// Returns only the value text and maps both "no assignment" and "unknown feature" to null.
		ProductFeature productFeature = getProductFeature(productId, featureName);
		if (productFeature != null){
			return productFeature.getFeatureValue();
		}
		else{
			return null;
		}
    }
	
	/* (non-Javadoc)
	 * @see pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao#getProductFeature(java.lang.Long, java.lang.String)
	 */
	@Override
    public ProductFeature getProductFeature(Long productId, String featureName) throws SQLException{
		// Asks isInheritable first, so each call runs two queries; an unknown feature name is not
		// inheritable and falls back to the direct cechaTowaru lookup.
		return getProductFeature(productId, featureName, isInheritable(featureName));
	}

	/* (non-Javadoc)
	 * @see pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao#getProductFeature(java.lang.Long, java.lang.String, boolean)
	 */
	@Override
    public ProductFeature getProductFeature(Long productId, String featureName, boolean includeInherited) throws SQLException {
		// Both variants take the same product_id and feature_name parameters, so binding does not
		// depend on the choice.
		NamedFieldQuery query = includeInherited? getFeatureValueWithInheritedQuery : getFeatureValueWithoutInheritedQuery;
		query.setLong("product_id", productId);
		query.setString("feature_name", featureName);
		
		// Wrapped in BoxingResultSet because readProductFeature needs its getLongObject; only the
		// first row is mapped, and any further rows are skipped.
		BoxingResultSet resultSet = new BoxingResultSet(query.executeQuery());
		if (resultSet.next()){
			return readProductFeature(resultSet);
		}
		else{
			return null;
		}
	}
	
	/* (non-Javadoc)
	 * @see pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao#getProductIdWithGivenFeature(java.lang.String, java.lang.String, java.lang.Long)
	 */
	@Override
    public Long getProductIdWithGivenFeature(String featureName, String featureValue, Long excludedProductId) throws SQLException{
		getProductIdWhichHasGivenFeatureQuery.setString("featureName", featureName);
		getProductIdWhichHasGivenFeatureQuery.setString("featureValue", featureValue);
		getProductIdWhichHasGivenFeatureQuery.setLong("excludedProductId", excludedProductId);
		ResultSet resultSet = getProductIdWhichHasGivenFeatureQuery.executeQuery();
		// Returns just the first matching product, or null when no other product holds that value.
		return resultSet.next()? resultSet.getLong("productId") : null;
	}

	/* (non-Javadoc)
	 * @see pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao#isRequired(java.lang.String)
	 */
	@Override
    public boolean isRequired(String featureName) throws SQLException {
		checkRequiredQuery.setString("featureName", featureName);
		ResultSet resultSet = checkRequiredQuery.executeQuery();
		boolean hasNext = resultSet.next();
		// A missing class gives false, and only a stored 1 counts as required.
		return hasNext? resultSet.getInt("bRequired") == 1 : false;
	}
	
	/* (non-Javadoc)
	 * @see pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao#isInheritable(java.lang.String)
	 */
	@Override
	public boolean isInheritable(String featureName) throws SQLException {
		checkInheritableQuery.setString("feature_name", featureName);
		ResultSet resultSet = checkInheritableQuery.executeQuery();
		boolean hasNext = resultSet.next();
		// A missing class gives false; only a stored 1 counts as inheritable.
		return hasNext? resultSet.getInt("inheritable") == 1 : false;
	}

	/* (non-Javadoc)
	 * @see pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao#removeFeatureValueIfNotRequired(java.lang.Long, java.lang.String)
	 */
	@Override
    public void removeFeatureValueIfNotRequired(Long productId, String featureName) throws SQLException, RequiredConstraintException {
		// The required check runs before anything is deleted, so a required feature leaves the
		// database untouched.
		if (isRequired(featureName)){
			throw new RequiredConstraintException(productId, featureName);
		}
		// Must be read before the delete below, since afterwards the product no longer points at
		// the value.
		Long featureValueId = getFeatureValueId(productId, featureName);
		removeProductFeatureQuery.setLong("productId", productId);
		removeProductFeatureQuery.setString("featureName", featureName);
		removeProductFeatureQuery.execute();
		// Nothing was assigned, so there is no value row to clean up.
		if (featureValueId == null){
			return;
		}
		// The cleanup runs after the assignment delete so that the not-exists check no longer sees
		// this product's reference.
		removeFeatureValueIfNotUsedQuery.setLong("featureValueId", featureValueId);
		removeFeatureValueIfNotUsedQuery.execute();
	}

	/* (non-Javadoc)
	 * @see pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao#isUnique(java.lang.String)
	 */
	@Override
    public boolean isUnique(String featureName) throws SQLException {
		checkUniquenessQuery.setString("featureName", featureName);
		ResultSet resultSet = checkUniquenessQuery.executeQuery();
		boolean hasNext = resultSet.next();
		// Same pattern as isRequired: no row or any value other than 1 gives false.
		return hasNext? resultSet.getInt("bUnique") == 1 : false;
	}

	/* (non-Javadoc)
	 * @see pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao#changeFeatureName(java.lang.String, java.lang.String)
	 */
	@Override
    public void changeFeatureName(String oldFeatureName, String newFeatureName) throws SQLException {
		changeFeatureNameQuery.setString("oldFeatureName", oldFeatureName);
		changeFeatureNameQuery.setString("newFeatureName", newFeatureName);
		changeFeatureNameQuery.execute();
	}

	/* (non-Javadoc)
	 * @see pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao#getProductFeatures(java.lang.Long)
	 */
	@Override
    public List<ProductFeature> getProductFeatures(Long productId) throws SQLException {
		// Returns an empty list when the product has no features; row order is whatever the query
		// yields, as it has no order by.
		getProductFeaturesQuery.setLong("productId", productId);
		BoxingResultSet resultSet = new BoxingResultSet(getProductFeaturesQuery.executeQuery());
		List<ProductFeature> result = new ArrayList<ProductFeature>();
		while (resultSet.next()){
			ProductFeature productFeature = readProductFeature(resultSet);
			result.add(productFeature);
		}
		return result;
	}

	/**
	 * Shared by the direct, inherited and store lookups and by getProductFeatures, all of which
	 * use the same five column aliases; the external value id is read through getLongObject, not
	 * getLong.
	 */
	private ProductFeature readProductFeature(BoxingResultSet resultSet) throws SQLException {
		ProductFeature productFeature = new ProductFeature();
		productFeature.setFeatureName(resultSet.getString("featureName"));
		productFeature.setFeatureValue(resultSet.getString("featureValue"));
		productFeature.setPredefined(resultSet.getBoolean("predefined"));
		productFeature.setIndex(resultSet.getString("valueIndex"));
		productFeature.setExternalProductFeatureValueId(resultSet.getLongObject("externalProductFeatureValueId"));
		return productFeature;
	}
	
	/* (non-Javadoc)
	 * @see pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao#getProductFeatureIdByName(java.lang.String)
	 */
	@Override
    public Long getProductFeatureIdByName(String name) throws SQLException {
		getProductFeatureIdByNameQuery.setString("featureName", name);
		ResultSet resultSet = getProductFeatureIdByNameQuery.executeQuery();
		// Null when no class has that name; with several matches only the first row is used.
		return resultSet.next() ? resultSet.getLong("classId") : null;
	}
	
	/* (non-Javadoc)
	 * @see pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao#getFeatureClassValueId(java.lang.Long, java.lang.String)
	 */
	@Override
    public Long getFeatureClassValueId(Long featureClassId, String value) throws SQLException {
		getProductFeatureValueIdByFeatureClassIdAndValueQuery.setLong("featureClassId", featureClassId);
		getProductFeatureValueIdByFeatureClassIdAndValueQuery.setString("featureValue", value);
		ResultSet resultSet = getProductFeatureValueIdByFeatureClassIdAndValueQuery.executeQuery();
		// Null when the class has no value with that text.
		return resultSet.next()? resultSet.getLong("featureValueId") : null;
	}
	
	/* (non-Javadoc)
	 * @see pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao#getFeatureClassIdByClassGlobalId(java.lang.Long)
	 */
	@Override
	public Long getFeatureClassIdByClassGlobalId(Long globalId) throws SQLException{
		getFeatureClassIdByClassGlobalIdQuery.setLong("globalId", globalId);
		ResultSet resultSet = getFeatureClassIdByClassGlobalIdQuery.executeQuery();
		// Null when no class carries that external id.
		return resultSet.next() ? resultSet.getLong("classId") : null;
	}

	/* (non-Javadoc)
	 * @see pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao#getStoreProductFeature(java.lang.Long, java.lang.String, java.lang.Long)
	 */
	@Override
	public ProductFeature getStoreProductFeature(Long productId, String featureName, Long recipientId)  throws SQLException {
		// The store query names its parameters with underscores (product_id, feature_name,
		// recipient_id), so they must be set exactly so.
		getStoreFeatureValueQuery.setLong("product_id", productId);
		getStoreFeatureValueQuery.setString("feature_name", featureName);
		getStoreFeatureValueQuery.setLong("recipient_id", recipientId);
		BoxingResultSet resultSet = new BoxingResultSet(getStoreFeatureValueQuery.executeQuery());
		if (resultSet.next()){
			return readProductFeature(resultSet);
		}
		else{
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao#getIdOfFeatureValueIndex(java.lang.Long, java.lang.String)
	 */
	@Override
	public Long getIdOfFeatureValueIndex(Long featureClassId, String featureValueIndex) throws SQLException {
		getIdOfFeatureValueIndexQuery.setLong("featureClassId", featureClassId);
		getIdOfFeatureValueIndexQuery.setString("featureValueIndex", featureValueIndex);
		ResultSet resultSet = getIdOfFeatureValueIndexQuery.executeQuery();
		// Null when the class has no value with that index.
		return resultSet.next()? resultSet.getLong("featureValueIndexId") : null;
	}

	@Override
	public void close() throws SQLException {
		// Each of the sixteen queries created in the constructor is passed to
		// ResourceCloser.close.
		ResourceCloser.close(getFeatureValueWithoutInheritedQuery);
		ResourceCloser.close(getFeatureValueWithInheritedQuery);
		ResourceCloser.close(changeFeatureNameQuery);
		ResourceCloser.close(getProductFeaturesQuery);
		ResourceCloser.close(checkUniquenessQuery);
		ResourceCloser.close(checkRequiredQuery);
		ResourceCloser.close(checkInheritableQuery);
		ResourceCloser.close(getProductIdWhichHasGivenFeatureQuery);
		ResourceCloser.close(removeProductFeatureQuery);
		ResourceCloser.close(removeFeatureValueIfNotUsedQuery);
		ResourceCloser.close(getFeatureValueIdQuery);
		ResourceCloser.close(getProductFeatureIdByNameQuery);
		ResourceCloser.close(getProductFeatureValueIdByFeatureClassIdAndValueQuery);
		ResourceCloser.close(getFeatureClassIdByClassGlobalIdQuery);
		ResourceCloser.close(getStoreFeatureValueQuery);
		ResourceCloser.close(getIdOfFeatureValueIndexQuery);
	}
	
	/**
	 * Private helper used only by removeFeatureValueIfNotRequired to capture the value id before
	 * deletion.
	 */
	private Long getFeatureValueId(Long productId, String featureName) throws SQLException{
		getFeatureValueIdQuery.setLong("productId", productId);
		getFeatureValueIdQuery.setString("featureName", featureName);
		ResultSet resultSet = getFeatureValueIdQuery.executeQuery();
		return resultSet.next()? resultSet.getLong("featureValueId") : null;
	}
	
	/**
	 * Builds the value lookup once per variant; only the source table differs, and the joins and
	 * filters stay identical.
	 */
	private static String getFeatureValueSql(boolean includeInherited){
		 String sql = "\n select" 
	        + "\n \tctk.sNazwa featureName"
	        + "\n \t, ctw.sWartosc featureValue"
	        + "\n \t, ctw.bPredefiniowany predefined"
	        + "\n \t, ctw.sCechaTowWartoscIndex valueIndex"
	        + "\n \t, ctw.lExternalCechaTowWartoscRef externalProductFeatureValueId"
	        + "\n from"
			 ;
		 
		 if (includeInherited){
			 sql += "\n \twartoscCechyDziedziczona ct";
		 }
		 else{
			 sql += "\n \tcechaTowaru ct";
		 }
		 
		 // The joins are left joins, but the filter on ctk.sNazwa still excludes rows that have no
		 // matching class.
		 sql += "\n \tleft join"
	        + "\n \t\tcechaTowKlasa ctk on ctk.lCechaTowKlasaRef = ct.lCechaTowKlasaRef"
	        + "\n \tleft join"
	        + "\n \t\tcechaTowWartosc ctw on ctw.lCechaTowWartoscRef = ct.lCechaTowWartoscRef"
	        + "\n where"
	        + "\n \tct.lTowarRef = :product_id"
	        + "\n \tand ctk.sNazwa = :feature_name"
	        ;
		 
		 return sql;
	}
	
}
