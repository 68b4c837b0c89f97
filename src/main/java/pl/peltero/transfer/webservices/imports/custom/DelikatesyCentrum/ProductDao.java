/*
 * Reads and updates product rows through one ISession, using Oracle SQL features such as rownum,
 * nvl, regexp_like and "for update nowait". getProducts builds its select from a fixed base query
 * plus conditions taken from a ProductDaoFilter. It maps each row to a Product, calling pluDao and
 * productFeaturesDao once per row, and can then load full feature lists. Updates go through
 * updateProducts: lockProducts locks each row and records its index in TemporaryData, then a
 * single update statement targets the rows whose index is stored there.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;
import pl.peltero.transfer.imports.writers.common.Product.IWarningLogger;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.ProductFeature;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Filters.ProductFeatureFilter;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.IProductDao;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Product;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.ProductDaoFilter;

public class ProductDao implements IProductDao {

	/**
	 * Holds the collaborators for the object's lifetime: session runs every statement, pluDao and
	 * productFeaturesDao serve per-row lookups, and logger receives warnings about products that
	 * could not be locked.
	 */
	public ProductDao(ISession session, IPluDao pluDao,
			IProductFeaturesDao productFeaturesDao, IWarningLogger logger) {
		this.session = session;
		this.pluDao = pluDao;
		this.productFeaturesDao = productFeaturesDao;
		this.logger = logger;
	}

	/**
	 * Searches by PLU with features loaded and returns null unless exactly one product matches.
	 */
	@Override
	public Product getProduct(String plu) throws SQLException {
		ProductDaoFilter filter = new ProductDaoFilter();
		filter.setPlu(plu);
		filter.setFetchFeatures(true);
		ArrayList<Product> result = getProducts(filter);
		return result.size() == 1 ? result.get(0) : null;
	}

	/**
	 * The query is closed by try-with-resources only after every row is mapped; feature lists are
	 * loaded afterwards, one productFeaturesDao call per product.
	 */
	@Override
	public ArrayList<Product> getProducts(ProductDaoFilter filter) throws SQLException {
		try (NamedFieldQuery namedFieldQuery = session.createNamedFieldQuery(createSqlBasedOnFilter(filter))) {
			final ArrayList<Product> result = createResult(namedFieldQuery);
			if (filter.getFetchFeatures()) {
				fetchFeatures(result);
			}
			return result;
		}
	}

	/**
	 * Counts matches ignoring the filter's result limit, so the rownum cap does not reduce the
	 * count. Example: with a limit of 10 and 250 matching products, it returns 250 and leaves the
	 * filter's limit at 10 again.
	 */
	@Override
	public int getNumberOfProductsWhichMeetCriteria(final ProductDaoFilter productDaoFilter) throws SQLException {
		final Integer originalResultLimit = productDaoFilter.getResultLimit();
		productDaoFilter.setResultLimit(null);
		final String sql = "select count(*) howMany from (" + createSqlBasedOnFilter(productDaoFilter) + ")";
		try (NamedFieldQuery namedFieldQuery = session.createNamedFieldQuery(sql)) {
			ResultSet resultSet = namedFieldQuery.executeQuery();
			// The original limit is put back before reading the count, so the caller's filter
			// behaves as before on later getProducts calls.
			productDaoFilter.setResultLimit(originalResultLimit);
			return resultSet.next() ? resultSet.getInt("howMany") : 0;
		}
	}

	/**
	 * Sets bZablokowany to 1 for true or 0 for false on each listed product that could be locked.
	 */
	public void updateFieldForProductIndexes(final List<String> productIndexes, final Boolean isBlocked) throws SQLException {
		final String updateStatement = "bZablokowany = " + (isBlocked ? "1" : "0");
		updateProducts(productIndexes, updateStatement);
	}

	/**
	 * The class id is resolved before any row is locked, so an unknown class name aborts with a
	 * RuntimeException and takes no locks.
	 */
	public void setProductClass(final List<String> productIndexes, final String productClassName) throws SQLException {
		final Long productClassId = getProductClassIdByClassName(productClassName);
		final String updateStatement = "lKlasaRef = " + productClassId;
		updateProducts(productIndexes, updateStatement);
	}


	/**
	 * updateStatement is inserted verbatim as the set clause. An empty list returns at once with
	 * no locks and no SQL. Products skipped by lockProducts never reach TemporaryData, so the
	 * update leaves them unchanged.
	 */
	public void updateProducts(final List<String> productIndexes, final String updateStatement) throws SQLException {
		if (productIndexes.isEmpty()) {
			return;
		}
		lockProducts(productIndexes);

		// The where clause relies on TemporaryData, which lockProducts has just filled, so only
		// rows this call managed to lock are updated.
		final String sql = "\n update Towar\n set " + updateStatement + "\n where sArtIndex in (select StringData from TemporaryData)";
		try (NamedFieldQuery namedFieldQuery = session.createNamedFieldQuery(sql);) {
			namedFieldQuery.executeUpdate();
		}
	}

	// Locks each product row and records its index in TemporaryData; products currently being edited are skipped.
	private void lockProducts(final List<String> productIndexes) throws SQLException {
		final String lockSql = "select * from Towar where sArtIndex = :productIndex for update nowait";
		final String insertTemporarySql = "insert into TemporaryData (StringData) values (:productIndex)";

		// Both statements are prepared once and reused, with the parameter rebound for each index.
		try (final NamedFieldQuery query = session.createNamedFieldQuery(lockSql);
			 final NamedFieldQuery insertTemporaryQuery = session.createNamedFieldQuery(insertTemporarySql)) {
			for (final String productIndex : productIndexes) {
				try {
					query.setString("productIndex", productIndex);
					// With nowait, a row already locked by another session raises an error
					// immediately instead of blocking.
					query.executeObsolete();
				} catch (SQLException e) {
					// Only lock errors are tolerated; any other SQLException propagates and stops
					// the loop, leaving earlier indexes locked and recorded.
					if (SQLTools.testIfLockException(e)) {
						logger.logWarning("Trwa edycja towaru " + productIndex + ", aktualizacja nie została wykonana");
						continue;
					} else {
						throw e;
					}
				}
				// Reached only after a successful lock, so TemporaryData holds only rows this
				// session has locked.
				insertTemporaryQuery.setString("productIndex", productIndex);
				insertTemporaryQuery.executeUpdate();
			}
		}
	}

	/**
	 * Returns lKlasaRef from the first row whose snazwa equals the name exactly; with no such row
	 * it throws a RuntimeException naming the class.
	 */
	private Long getProductClassIdByClassName(final String productClassName) throws SQLException {
		final String sql = "select lKlasaRef from klasa where snazwa = :productClassName";
		try (NamedFieldQuery namedFieldQuery = session.createNamedFieldQuery(sql)) {
			namedFieldQuery.setString("productClassName", productClassName);
			final ResultSet rs = namedFieldQuery.executeQuery();
			if (rs.next()) {
				return rs.getLong("lKlasaRef");
			} else {
				throw new RuntimeException("Brak klasy towaru o nazwie '" + productClassName + "'");
			}
		}
	}

	/**
	 * Replaces each product's feature list with a fresh lookup by product id, one query per
	 * product.
	 */
	private void fetchFeatures(ArrayList<Product> result) throws SQLException {
		for (Product product : result) {
			List<ProductFeature> productFeatures = productFeaturesDao.getProductFeatures(product.getProductId());
			product.setProductFeatures(productFeatures);
		}
	}

	/**
	 * The base query ends in a where clause, so every active filter adds an "and" condition and
	 * narrows the result. Null or empty string filters add nothing. Example: the name "Ser" yields
	 * "and lower(product.sNazwa) like '%ser%'", because %% in the format string produces a literal
	 * %.
	 */
	private String createSqlBasedOnFilter(ProductDaoFilter filter) {
		StringBuilder stringBuilder = new StringBuilder(GetProductsSql);
		if (!StringTools.isNullOrEmpty(filter.getCaseInsesitiveProductName())) {
			stringBuilder.append(String.format("\n	and lower(product.sNazwa) like '%%%s%%'",
					escapeSqlLiteral(filter.getCaseInsesitiveProductName().toLowerCase())));
		}
		// A non-null list becomes a regular expression that matches any listed group index as a
		// prefix. For example, ["01","02"] yields regexp_like(product.sGrIndex, '^01|^02').
		if (filter.getProductGroupIndexes() != null) {
			stringBuilder.append(String.format("\n	and regexp_like(product.sGrIndex, %s)",
					createListOfIndexes(filter.getProductGroupIndexes())));
		}
		if (!StringTools.isNullOrEmpty(filter.getPlu())) {
			stringBuilder.append(String.format("\n	and product.lTowarRef = (select lTowarRef from plu where sPlu = '%s')",
					escapeSqlLiteral(filter.getPlu())));
		}
		// rownum sits in the where clause with no order by, so it caps the rows as they are
		// fetched; which rows survive the cap is not determined by the query.
		if (filter.getResultLimit() != null) {
			stringBuilder.append(String.format("\n	and rownum <= %d", filter.getResultLimit()));
		}
		if (!StringTools.isNullOrEmpty(filter.getProductIndex())) {
			stringBuilder.append(String.format("\n	and product.sArtIndex = '%s'", escapeSqlLiteral(filter.getProductIndex())));
		}
		if (!StringTools.isNullOrEmpty(filter.getProposedProductIndex())) {
			stringBuilder.append(String.format("\n	and product.lTowarRef = (select productId from productProposition" +
					" where proposedProductIndex = '%s')", escapeSqlLiteral(filter.getProposedProductIndex())));
		}
		// Excludes products whose value for the feature 'Towar zablokowany w CKT' is 'TAK'; nvl
		// makes a missing value count as 'NIE', so such products are kept.
		if (filter.getOmitBlockedProducts()) {
			stringBuilder.append("\n and nvl(getCechaWartosc2(product.lTowarRef, 'Towar zablokowany w CKT'), 'NIE') <> 'TAK'");
		}
		// Each feature filter becomes a subquery returning the ids of products that have that
		// value for the named feature class. The subqueries are joined with intersect, so a
		// product must satisfy all of them. Two filters give "A intersect B"; one filter gives a
		// single subquery with no intersect.
		if (filter.getProductFeatureFilters() != null && filter.getProductFeatureFilters().size() > 0) {
			stringBuilder.append("\n	 and product.lTowarRef in (");
			for (int index = 0; index < filter.getProductFeatureFilters().size(); index++) {
				ProductFeatureFilter productFeatureFilter = filter.getProductFeatureFilters().get(index);
				stringBuilder.append(String.format("\n	 select lTowarRef from cechaTowaru where\n	" +
								" lCechaTowWartoscRef = (select lCechaTowWartoscRef from cechaTowWartosc where sWartosc = '%s' \n	 and lCechaTowKlasaRef = (select lCechaTowKlasaRef from cechaTowKlasa where sNazwa = '%s'))",
						escapeSqlLiteral(productFeatureFilter.getFeatureValue()),
						escapeSqlLiteral(productFeatureFilter.getFeatureName())));
				if (index + 1 < filter.getProductFeatureFilters().size()) {
					stringBuilder.append("\n	 intersect");
				}
			}
			stringBuilder.append(")");
		}
		return stringBuilder.toString();
	}

	// Doubles single quotes so the value cannot terminate a quoted SQL literal.
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Runs the query, then builds one Product per row in the order the database returns them.
	 */
	private ArrayList<Product> createResult(NamedFieldQuery namedFieldQuery) throws SQLException {
		namedFieldQuery.execute();
		BoxingResultSet resultSet = new BoxingResultSet(namedFieldQuery.getResultSet());
		ArrayList<Product> result = new ArrayList<>();
		while (resultSet.next()) {
			Product product = createProduct(resultSet);
			result.add(product);
		}
		return result;
	}

	/**
	 * Column names must match the names and aliases in GetProductsSql, such as productClassGuid,
	 * linkedProductIndex, brand_name and classification_code. Some columns are read with the
	 * *Object getters and others with primitive getters.
	 */
	private Product createProduct(BoxingResultSet resultSet) throws SQLException {
		Product product = new Product();
		product.setProductId(resultSet.getLongObject("lTowarRef"));
		product.setProductName(resultSet.getString("sNazwa"));
		product.setProductIndex(resultSet.getString("sArtIndex"));
		product.setProductShortName(resultSet.getString("sKrNazwa"));
		product.setProductGroupIndex(resultSet.getString("sGrIndex"));
		product.setVatRateId(resultSet.getIntObject("byVat"));
		product.setSaleMeasureUnitId(resultSet.getIntObject("nJmSprz"));
		product.setPkwiu(resultSet.getString("sPkwiu"));
		product.setSaleToLabelMeasureUnitFactor(resultSet.getDoubleObject("dPrzelJmPorown"));
		product.setLabelMeasureUnitId(resultSet.getIntObject("nJmPorown"));
		product.setProductType(resultSet.getIntObject("byTyp"));
		// Two extra lookups run per row, a PLU list and the producer feature value, while the
		// outer result set is still open.
		product.setPluList(pluDao.getPlu(product.getProductId()));
		product.setProducer(productFeaturesDao.getFeaturesValue(product.getProductId(), producerFeatureName));
		product.setIsWeightProduct(resultSet.getInt("bWagowy"));
		product.setProductActivityStatus(resultSet.getInt("nStatusAktywnosci"));
		product.setProductClassGuid(resultSet.getString("productClassGuid"));
		product.setSaleToBaseMeasureUnitFactor(resultSet.getDouble("dPrzelicznikSprz2Base"));
		product.setMeanCalculationPeriod(resultSet.getInt("nOkresUsred"));
		product.setMinimumStockInDays(resultSet.getInt("nZapasDniMin"));
		product.setOptimalStockInDays(resultSet.getInt("nZapasDniOpt"));
		product.setFirstOrderQuantity(resultSet.getDouble("nIloscPierwZam"));
		product.setOrderingMethod(resultSet.getInt("nSposobZam"));
		product.setOrderingMethodParams(resultSet.getString("sSposobZamArg"));
		product.setAttributeMask(resultSet.getLongObject("bAtrMask1"));
		product.setAttributeValue(resultSet.getLongObject("bAtrWart1"));
		product.setStockManagement(resultSet.getBooleanObject("stockManagement"));
		product.setLabelType(resultSet.getIntObject("nTypEtykiety"));
		product.setLinkedProductIndex(resultSet.getString("linkedProductIndex"));
		product.setBrand(resultSet.getString("brand_name"));
		product.setClassificationCode(resultSet.getString("classification_code"));
		return product;
	}

	/**
	 * Builds one quoted regular expression with each index prefixed by ^ and separated by |. An
	 * empty list yields a quoted constant instead, so regexp_like still receives a well-formed
	 * pattern argument.
	 */
	private static String createListOfIndexes(List<String> productGroupIndexes) {
		final String nonExistingProductIndexUsedOnlyToCreateCorrectSql = "{F205A83F-648C-4946-8A66-BA2F4A87E11B}";
		if (productGroupIndexes.isEmpty()) {
			return String.format("'%s'", nonExistingProductIndexUsedOnlyToCreateCorrectSql);
		}
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("'");
		for (int i = 0; i < productGroupIndexes.size(); i++) {
			stringBuilder.append(String.format("^%s", escapeSqlLiteral(productGroupIndexes.get(i))));
			if (i + 1 < productGroupIndexes.size()) {
				stringBuilder.append("|");
			}
		}
		stringBuilder.append("'");
		return stringBuilder.toString();
	}

	/**
	 * Feature class name passed to getFeaturesValue to fill each product's producer.
	 */
	private final String producerFeatureName = "Producenci";
	private final ISession session;
	private final IPluDao pluDao;
	private final IProductFeaturesDao productFeaturesDao;
	private final IWarningLogger logger;

	/**
	 * Selects only towar rows with byCode = 6. Left joins keep products that lack a class, linked
	 * pack, brand or classification, and return null columns for them. pack is a second alias of
	 * towar that supplies the linked product's index.
	 */
	private static final String GetProductsSql =
		"\n	select" +
		"\n		product.lTowarRef," +
		"\n	 	product.sNazwa," +
		"\n		product.sArtIndex," +
		"\n	 	product.sKrNazwa," +
		"\n		product.sGrIndex," +
		"\n		product.byVat," +
		"\n		product.nJmSprz," +
		"\n		product.sPkwiu," +
		"\n		product.dPrzelJmPorown, " +
		"\n	 	product.nJmPorown," +
		"\n		product.byTyp," +
		"\n		product.bWagowy," +
		"\n		product.nStatusAktywnosci," +
		"\n		klasa.guid productClassGuid," +
		"\n		product.dPrzelicznikSprz2Base," +
		"\n		product.nOkresUsred," +
		"\n		product.nZapasDniMin," +
		"\n		product.nZapasDniOpt," +
		"\n		product.nIloscPierwZam," +
		"\n		product.nSposobZam," +
		"\n		product.sSposobZamArg," +
		"\n		product.bAtrMask1," +
		"\n		product.bAtrWart1," +
		"\n		product.stockManagement," +
		"\n		product.ntypetykiety," +
		"\n		pack.sartindex linkedProductIndex," +
		"\n		brand.name brand_name," +
		"\n		product_classification.code classification_code" +
		"\n	from" +
		"\n	 	towar product" +
		"\n	left join " +
		"\n		klasa on product.lKlasaRef = klasa.lKlasaRef" +
		"\n	left join " +
		"\n		towar pack on product.lOpakRef = pack.lTowarRef" +
		"\n	left join " +
		"\n		brand on product.brandId = brand.id" +
		"\n	left join " +
		"\n		product_classification on product.classification_id = product_classification.product_classification_id" +
		"\n	where" +
		"\n		product.byCode = 6";
}
