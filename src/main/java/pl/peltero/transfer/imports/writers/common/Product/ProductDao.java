/*
 * Reads and updates product rows of the towar table, and stock levels from stn, through
 * named-parameter queries that the constructor prepares once and close releases together. Each
 * public method binds its parameters on the shared query object, runs it and maps the first row.
 * Lookups that find nothing return null, stock queries with no row return 0, and missing weight
 * data gives an empty WeightData. Full product reads share one SELECT built by getProductSql.
 * Subclasses extend that SELECT through getCustomSelectColumns and copy the extra values onto
 * Towar in setCustomProductFieldsFromResultSet.
 */
package pl.peltero.transfer.imports.writers.common.Product;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.NotImplementedException;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.entities.Towar;

public abstract class ProductDao implements IProductDao {

	/**
	 * Joins on dLastStnDate, so only the stock row dated at the product's latest snapshot is read
	 * for the product matching productIndex.
	 */
	private static final String GET_CURRENT_STOCK_FOR_REGULAR_PRODUCT_SQL = "\n" +
		" select s.dStan stock\n" +
		" from stn s, towar t\n" +
		" where t.sArtIndex = :productIndex\n" +
		" 	and t.lTowarRef = s.lTowarRef\n" +
		" 	and t.dLastStnDate = s.data";


	/**
	 * Sums the latest stock snapshots of every product that shares the sGrIndex of the given
	 * product. As an aggregate without GROUP BY it yields one row even when nothing matches, with
	 * a NULL sum that getDouble reads as 0.
	 */
	private static final String GET_CURRENT_STOCK_FOR_MULTIPRICE_PRODUCT_SQL = "\n" +
		" select sum(s.dStan) stock\n" +
		" from stn s, towar t\n" +
		" where t.lTowarRef = s.lTowarRef\n" +
		" 	and t.dLastStnDate = s.data\n" +
		" 	and t.sGrIndex = (\n" +
		" 		select sGrIndex from towar ts where ts.sArtIndex = :productIndex\n" +
		" 	)";

	/**
	 * Selects nWagaSekcja of products in a group whose byCode is below 6, skipping rows with no
	 * value. Callers read only the first row, so when several distinct values exist, row order
	 * decides which one is returned.
	 */
	private static final String GET_LOOKUP_WEIGHT_CHANNEL = "\n" +
			" select \n" +
			" 	nWagaSekcja \n" +
			" from \n" +
			" 	towar \n" +
			" where \n" +
			" 	sgrindex = :sGrIndex \n" +
			" 	and bycode < 6\n" +
			" 	and nWagaSekcja is not null";

	/**
	 * Calls the database function getWolnyNumerWKanale with the channel and a second argument of
	 * 1; selecting from dual makes it a single-row query.
	 */
	private static final String GET_AVAILABLE_NUMBER_IN_CHANNEL = "\n" +
			" select \n" +
			"	getWolnyNumerWKanale(:channel, 1) wagaplu \n" +
			" from \n" +
			" 	dual";

	private static final String GET_PRODUCT_INDEX = "\n"
		+ " SELECT sArtIndex FROM towar \n"
		+ " WHERE lTowarRef = :productId";

	/**
	 * Bound with product_code 6 by getProductIndexes, while the group queries select byCode below
	 * 6.
	 */
	private static final String GET_ALL_PRODUCT_INDEXES = "\n"
			+ " select ltowarref product_id, sartindex product_index\n"
			+ " from towar\n"
			+ " where bycode = :product_code";

	private static final String GET_PRODUCT_ID = "\n"
			+ " SELECT lTowarRef FROM towar \n"
			+ " WHERE sArtIndex = :productIndex";

	private static final String UPDATE_MARGIN = "\n" +
		" UPDATE towar SET nMarza = :margin\n" +
		" WHERE lTowarRef = :productId";

	private static final String GET_PRODUCT_NAME = "\n" +
		" SELECT sNazwa productName FROM towar\n" +
		" WHERE sArtIndex = :productIndex";


	/**
	 * The modification time comes from the database expression borlandsysdate, not from a Java
	 * clock.
	 */
	private static final String UPDATE_PRODUCT_LAST_MODIFICATION = "\n"
			+ " update towar set\n"
			+ " 	czasmod = borlandsysdate\n"
			+ " 	, luzytkref = :user_id\n"
			+ " where ltowarref = :product_id";

	/**
	 * Each query is prepared once and reused, and every method rebinds all parameters of its query
	 * before running it. A call therefore never sees values left by a previous call, but two calls
	 * on the same instance must not interleave.
	 */
	private final NamedFieldQuery queryGetReguralProductStock;
	private final NamedFieldQuery queryGetMultipriceProductStock;
	private final NamedFieldQuery queryLookupWeightChannel;
	private final NamedFieldQuery queryAvailableNumberInChannel;
	private final NamedFieldQuery queryGetProduct;
	private final NamedFieldQuery queryGetProductIndex;
	private final NamedFieldQuery queryGetAllProductIndexes;
	private final NamedFieldQuery queryGetProductId;

	private final NamedFieldQuery queryGetProductGroup;
	private final NamedFieldQuery queryUpdateProductWeightData;
	private final NamedFieldQuery queryUpdateProduct;
	private final NamedFieldQuery queryGetProductWeightData;
	private final NamedFieldQuery queryMarkProductSendToPos;
	private final NamedFieldQuery queryUpdateMargin;
	private final NamedFieldQuery queryGetProductName;

	private final NamedFieldQuery queryUpdateProductLastModificaton;


	/**
	 * Calls the abstract getCustomSelectColumns, through createGetProductSqlByProductIndex and
	 * createGetProductGroupSql, while this constructor is still running. Subclass field
	 * initializers have not run yet at that point, so implementations must not depend on subclass
	 * instance state.
	 */
	public ProductDao(ISession session) throws SQLException{
		queryGetReguralProductStock = session.createNamedFieldQuery(GET_CURRENT_STOCK_FOR_REGULAR_PRODUCT_SQL);
		queryGetMultipriceProductStock = session.createNamedFieldQuery(GET_CURRENT_STOCK_FOR_MULTIPRICE_PRODUCT_SQL);
		queryLookupWeightChannel = session.createNamedFieldQuery(GET_LOOKUP_WEIGHT_CHANNEL);
		queryAvailableNumberInChannel = session.createNamedFieldQuery(GET_AVAILABLE_NUMBER_IN_CHANNEL);
		queryGetProduct = session.createNamedFieldQuery(createGetProductSqlByProductIndex());
		queryGetProductIndex = session.createNamedFieldQuery(GET_PRODUCT_INDEX);
		queryGetAllProductIndexes = session.createNamedFieldQuery(GET_ALL_PRODUCT_INDEXES);
		queryGetProductId = session.createNamedFieldQuery(GET_PRODUCT_ID);
		queryGetProductGroup = session.createNamedFieldQuery(createGetProductGroupSql());
		queryUpdateProductWeightData = session.createNamedFieldQuery(getUpdateProductWeightDataSql());
		queryUpdateProduct = session.createNamedFieldQuery(getUpdateProductSql());
		queryGetProductWeightData = session.createNamedFieldQuery(getProductWeightdataSql());
		queryMarkProductSendToPos = session.createNamedFieldQuery(markProductSendToPosSql());
		queryUpdateMargin = session.createNamedFieldQuery(UPDATE_MARGIN);
		queryGetProductName = session.createNamedFieldQuery(GET_PRODUCT_NAME);
		queryUpdateProductLastModificaton = session.createNamedFieldQuery(UPDATE_PRODUCT_LAST_MODIFICATION);
	}

	private String getProductWeightdataSql()
	{
		return " select nWagaPlu, nWagaSekcja from Towar WHERE sArtIndex = :productIndex";
	}

	/**
	 * Returns the stock of the latest snapshot for one product, or 0 when no matching row exists.
	 */
	@Override
	public Double getCurrentStockForRegularProduct(String productIndex) throws SQLException {
		queryGetReguralProductStock.setString("productIndex", productIndex);
		return getProductStock(queryGetReguralProductStock);
	}

	/**
	 * Returns the combined latest stock of all products in the same group as productIndex. For
	 * example, snapshots of 2.5 and 4 give 6.5, and an unknown index gives 0.
	 */
	@Override
	public Double getCurrentStockForMultipriceProducts(String productIndex) throws SQLException {
		queryGetMultipriceProductStock.setString("productIndex", productIndex);
		return getProductStock(queryGetMultipriceProductStock);
	}

	/**
	 * Returns the first non-null nWagaSekcja found for the group, or null when no row qualifies.
	 */
	@Override
	public Integer getlookupWeightChannel(String hierarchyIndex) throws SQLException {
		queryLookupWeightChannel.setString("sGrIndex", hierarchyIndex);
		ResultSet rs = queryLookupWeightChannel.executeQuery();
		return rs.next() ? rs.getInt("nWagaSekcja") : null;
	}

	/**
	 * Returns the number the database function produces for this channel, or null if the query
	 * yields no row.
	 */
	@Override
	public Integer getAvailableNumberInChannel(Integer channel) throws SQLException {
		queryAvailableNumberInChannel.setInt("channel", channel);
		ResultSet rs = queryAvailableNumberInChannel.executeQuery();
		return rs.next() ? rs.getInt("wagaplu") : null;
	}

	/**
	 * Loads a full Towar for one product index through the shared product SELECT, or returns null
	 * when no product has that index.
	 */
	@Override
	public Towar getProduct(String productIndex) throws SQLException {
		queryGetProduct.setString("productIndex", productIndex);
		BoxingResultSet rs = new BoxingResultSet(queryGetProduct.executeQuery());
		return createProductFromResultSet(rs);
	}

	/**
	 * Maps a product id back to its sArtIndex, returning null when the id is unknown.
	 */
	@Override
	public String getProductIndex(Long productId) throws SQLException {
		queryGetProductIndex.setLong("productId", productId);
		ResultSet resultSet = queryGetProductIndex.executeQuery();
		return resultSet.next() ? resultSet.getString("sArtIndex") : null;
	}

	/**
	 * Builds a map from product index to product id for every towar row with byCode 6. If two rows
	 * share an index, the row read later overwrites the earlier one in the map.
	 */
	@Override
	public Map<String, Long> getProductIndexes() throws SQLException {
		Map<String, Long> productIndexes = new HashMap<String, Long>();
		queryGetAllProductIndexes.setInt("product_code", 6);
		ResultSet rs = queryGetAllProductIndexes.executeQuery();
		while (rs.next()) {
			productIndexes.put(rs.getString("product_index"), rs.getLong("product_id"));
		}
		return productIndexes;
	}

	/**
	 * Works as the inverse of getProductIndex: returns lTowarRef for an index, or null when none
	 * matches. If several rows match, only the first is used.
	 */
	@Override
	public Long getProductId(String productIndex) throws SQLException {
		queryGetProductId.setString("productIndex", productIndex);
		ResultSet resultSet = queryGetProductId.executeQuery();
		return resultSet.next() ? resultSet.getLong("lTowarRef") : null;
	}

	/**
	 * Returns the first product found with the given group index and byCode below 6, mapped like
	 * getProduct, or null when the group has no such row.
	 */
	@Override
	public Towar getProductGroup(String productGroupIndex) throws SQLException {
		queryGetProductGroup.setString("productGroupIndex", productGroupIndex);
		BoxingResultSet resultSet = new BoxingResultSet(queryGetProductGroup.executeQuery());
		return createProductFromResultSet(resultSet);
	}

	/**
	 * Writes both weight values to the product identified by its index, binding the getters'
	 * values with setInt.
	 */
	@Override
	public void updateWeightData(Towar towar) throws SQLException {
		queryUpdateProductWeightData.setString("productIndex", towar.getSartindex());
		queryUpdateProductWeightData.setInt("nWagaPlu", towar.getWagaplu());
		queryUpdateProductWeightData.setInt("nWagaSekcja", towar.getWagasekcja());
		queryUpdateProductWeightData.execute();
	}

	/**
	 * Returns a WeightData object even when no product matches, in which case both fields keep the
	 * values of a fresh WeightData. Callers must therefore check the fields rather than the
	 * reference.
	 */
	@Override
	public WeightData getWeightData(String productIndex) throws SQLException
	{
		queryGetProductWeightData.setString("productIndex", productIndex);
		BoxingResultSet rs = new BoxingResultSet(queryGetProductWeightData.executeQuery());
		WeightData towar = new WeightData();
		if(rs.next())
		{
			towar.setWeightPlu(rs.getIntObject("nWagaPlu"));
			towar.setWeightSection(rs.getIntObject("nWagaSekcja"));
		}
		return towar;
	}
	/**
	 * Copies the simplified product onto the towar row with the matching index in one UPDATE. The
	 * parameter names differ from the columns: labelMeasureUnitId goes to nJmPrzelicznik and
	 * saleToLabelMeasureUnitFactor goes to dprzelicznik, as mapped in getUpdateProductSql.
	 */
	@Override
	public void updateProduct(SimplifiedWebserviceProduct simplifiedWebserviceProduct) throws SQLException {
		queryUpdateProduct.setString("productIndex", simplifiedWebserviceProduct.productIndex);
		queryUpdateProduct.setInt("productActivityStatus", simplifiedWebserviceProduct.productActivityStatus);
		queryUpdateProduct.setInt("productType", simplifiedWebserviceProduct.productType);
		queryUpdateProduct.setInt("vatRateId", simplifiedWebserviceProduct.vatRateId);
		queryUpdateProduct.setInt("baseMeasureUnitId", simplifiedWebserviceProduct.baseMeasureUnitId);

		queryUpdateProduct.setInt("saleMeasureUnitId", simplifiedWebserviceProduct.saleMeasureUnitId);
		queryUpdateProduct.setDouble("saleToBaseMeasureUnitFactor", simplifiedWebserviceProduct.saleToBaseMeasureUnitFactor);
		queryUpdateProduct.setInt("labelMeasureUnitId", simplifiedWebserviceProduct.labelMeasureUnitId);
		queryUpdateProduct.setDouble("saleToLabelMeasureUnitFactor", simplifiedWebserviceProduct.saleToLabelMeasureUnitFactor);
		queryUpdateProduct.setBoolean("isWeightProduct", simplifiedWebserviceProduct.isWeightProduct);
		queryUpdateProduct.setLong("attributeMask", simplifiedWebserviceProduct.attributeMask);
		queryUpdateProduct.setLong("attributeValue", simplifiedWebserviceProduct.attributeValue);
		queryUpdateProduct.execute();
	}

	/**
	 * The UPDATE only touches rows whose bysendnat is still 0, so repeating the call for the same
	 * product changes nothing further.
	 */
	@Override
	public void markProductSendToPos(Long productId) throws SQLException {
		queryMarkProductSendToPos.setLong("product_id", productId);
		queryMarkProductSendToPos.execute();
	}

	/**
	 * Closes each prepared query through ResourceCloser; any query added to the constructor needs
	 * a matching line here.
	 */
	@Override
	public void close() throws SQLException {
		ResourceCloser.close(queryGetReguralProductStock);
		ResourceCloser.close(queryGetMultipriceProductStock);
		ResourceCloser.close(queryLookupWeightChannel);
		ResourceCloser.close(queryAvailableNumberInChannel);
		ResourceCloser.close(queryGetProduct);
		ResourceCloser.close(queryGetProductIndex);
		ResourceCloser.close( queryGetAllProductIndexes );
		ResourceCloser.close(queryGetProductId);
		ResourceCloser.close(queryGetProductGroup);
		ResourceCloser.close(queryUpdateProduct);
		ResourceCloser.close(queryUpdateProductWeightData);
		ResourceCloser.close( queryMarkProductSendToPos );
		ResourceCloser.close( queryGetProductWeightData );
		ResourceCloser.close( queryUpdateMargin );
		ResourceCloser.close( queryGetProductName );
		ResourceCloser.close( queryUpdateProductLastModificaton );
	}


	/**
	 * Returns the sNazwa of the first product with this index, or null when none exists.
	 */
	@Override
	public String getProductName(String productIndex) throws SQLException {
		queryGetProductName.setString("productIndex", productIndex);
		ResultSet resultSet = queryGetProductName.executeQuery();
		if (!resultSet.next()) {
			return null;
		}
		return resultSet.getString("productName");
	}

	@Override
	public void activateMultiPriceElement(Long productId) throws SQLException {
	}

	@Override
	public void setSuccessorIdForProduct(Long productId, Long suceessorId) throws SQLException {
		throw new NotImplementedException();
	}

	/**
	 * Stamps the product with the given user id and the database's modification time. The row
	 * count returned by executeUpdate is not used.
	 */
	@Override
	public void updateLastModification(long productId, long userId) throws SQLException {
		queryUpdateProductLastModificaton.setLong("product_id", productId);
		queryUpdateProductLastModificaton.setLong("user_id", userId);
		queryUpdateProductLastModificaton.executeUpdate();	
	}

	/**
	 * Maps only the first row of the result and returns null when the result is empty. It relies
	 * on the column aliases set in getProductSql: brandName, classGuid, marginLevelGuid,
	 * mainSupplierGuid, minStockInSaleUnit and quantityRequired.
	 */
	private Towar createProductFromResultSet(BoxingResultSet rs) throws SQLException {
		if (!rs.next()) {
			return null;
		}
		Towar result = new Towar();
		result.setLtowarref(rs.getLong("lTowarRef"));
		result.setSartindex(rs.getString("sArtIndex"));
		result.setSnazwa(rs.getString("sNazwa"));
		result.setSkrnazwa(rs.getString("sKrNazwa"));
		result.setSgrindex(rs.getString("sGrIndex"));
		result.setBytyp(rs.getIntObject("byTyp"));
		result.setByvat(rs.getInt("byVat"));
		result.setSmarka(rs.getString("brandName"));
		result.setNszerokosc(rs.getInt("nSzerokosc"));
		result.setNwysokosc(rs.getInt("nWysokosc"));
		result.setNglebokosc(rs.getInt("nGlebokosc"));
		result.setDobjetosc(rs.getDoubleObject("dObjetosc"));
		result.setSpkwiu(rs.getString("sPkwiu"));
		result.setNjmsprz(rs.getIntObject("nJmSprz"));
		result.setNmarza(rs.getDouble("nMarza"));
		result.setDprzeliczniksprz2base(rs.getDouble("dPrzelicznikSprz2base"));
		result.setNokresusred(rs.getInt("nOkresUsred"));
		result.setNzapasdnimin(rs.getInt("nZapasDniMin"));
		result.setNzapasdniopt(rs.getInt("nZapasDniOpt"));
		result.setNiloscpierwzam(rs.getDouble("nIloscPierwZam"));
		result.setNsposobzam(rs.getInt("nSposobZam"));
		// bWagowy becomes true only when the column equals 1; any other value gives false.
		result.setBwagowy(rs.getInt("bWagowy") == 1);
		result.setLklasaref(rs.getLong("lKlasaRef"));
		result.setKlasaguid(rs.getString("classGuid"));
		result.setLpoziomnarzuturef(rs.getLong("lPoziomNarzutuRef"));
		result.setPoziomnarzutuguid(rs.getString("marginLevelGuid"));
		result.setNstatusaktywnosci(rs.getInt("nStatusAktywnosci"));
		result.setNjmbase(rs.getIntObject("nJmBase"));
		result.setByrabatowy(rs.getIntObject("byRabatowy"));
		result.setBcenaotwarta(rs.getBooleanObject("bCenaOtwarta"));
		result.setBwielecen(rs.getBooleanObject("bWieleCen"));
		result.setBetykieta(rs.getBooleanObject("bEtykieta"));
		result.setNtypetykiety(rs.getIntObject("nTypEtykiety"));
		result.setBmetka(rs.getBooleanObject("bMetka"));
		result.setNtypmetki(rs.getIntObject("nTypMetki"));
		result.setByeletyk(rs.getBooleanObject("byElEtyk"));
		result.setNokresusred(rs.getIntObject("nOkresUsred"));
		result.setNzapasdnimin(rs.getIntObject("nZapasDniMin"));
		result.setNzapasdniopt(rs.getIntObject("nZapasDniOpt"));
		result.setNmarza(rs.getDoubleObject("nMarza"));
		result.setNiloscpierwzam(rs.getDoubleObject("nIloscPierwZam"));
		result.setFinancialtransactiontypeid(rs.getLongObject("financialTransactionTypeId"));
		result.setGlownydostawcaguid(rs.getString("mainSupplierGuid"));
		result.setMinstockinsaleunit(rs.getDoubleObject("minStockInSaleUnit"));
		result.setQuantityrequired(rs.getBooleanObject("quantityRequired"));
		result.setNpurchaseagelimit(rs.getIntObject("nPurchaseAgeLimit"));
		// Runs after every base field is set, so a subclass can read its own columns and may also
		// overwrite fields set above.
		setCustomProductFieldsFromResultSet(rs, result);
		return result;
	}

	/**
	 * Called with the cursor on the product row; it may read only columns the SELECT contains,
	 * whether base columns or those from getCustomSelectColumns.
	 */
	protected abstract void setCustomProductFieldsFromResultSet(BoxingResultSet rs, Towar result) throws SQLException;
	/**
	 * Gives the extra select list appended after bWagowy. A null or empty value adds nothing;
	 * otherwise it must be a comma-separated list without a leading comma, e.g. "colA, colB"
	 * yields "bWagowy,colA, colB".
	 */
	protected abstract String getCustomSelectColumns();

	private String getUpdateProductWeightDataSql() {
		return " UPDATE Towar SET nWagaPlu = :nWagaPlu, nWagaSekcja = :nWagaSekcja "
				+ " WHERE sArtIndex = :productIndex";
	}

	/**
	 * The bysendnat = 0 condition leaves rows that already carry any other value untouched.
	 */
	private String markProductSendToPosSql() {
		return "\n"
				+ " update towar set bysendnat = 1\n"
				+ " where ltowarref = :product_id\n"
				+ " and bysendnat = 0";
	}

	/**
	 * Matches the product by sArtIndex; the named parameters follow the webservice field names,
	 * not the column names.
	 */
	private String getUpdateProductSql() {
		return " UPDATE Towar SET "
				+ " nStatusAktywnosci = :productActivityStatus, "
				+ " byTyp = :productType, "
				+ " byVat = :vatRateId, "
				+ " nJmSprz = :saleMeasureUnitId, "
				+ " nJmBase = :baseMeasureUnitId, "
				+ " nJmPrzelicznik  = :labelMeasureUnitId, "
				+ " dprzeliczniksprz2base  = :saleToBaseMeasureUnitFactor, "
				+ " dprzelicznik  = :saleToLabelMeasureUnitFactor, "
				+ " bWagowy = :isWeightProduct, "
				+ " bAtrMask = :attributeMask, "
				+ " bAtrWart = :attributeValue "
				+ " WHERE sArtIndex = :productIndex";
	}

	/**
	 * Completes the bare WHERE left by getProductSql with a match on the product index.
	 */
	private String createGetProductSqlByProductIndex() {
		return getProductSql() +
				"\n" +
				"     sArtIndex = :productIndex";
	}

	/**
	 * Completes the bare WHERE with the group index and keeps only rows whose byCode is below 6.
	 */
	private String createGetProductGroupSql() {
		return getProductSql() +
				"\n" +
				"    sGrIndex = :productGroupIndex\n" +
				"    AND byCode < " + 6;
	}

	/**
	 * Returns 0 rather than null when the query gives no row; rs.getDouble also yields 0 for a
	 * NULL stock value.
	 */
	private Double getProductStock(NamedFieldQuery query) throws SQLException {
		ResultSet rs = query.executeQuery();
		return rs.next() ? rs.getDouble("stock") : 0d;
	}

	/**
	 * Builds the shared SELECT, which ends in a bare WHERE and so works only with a condition
	 * appended, as the two create methods do. The LEFT JOIN keeps products that have no brand,
	 * giving them a null brandName. The scalar subqueries turn the class, margin level and main
	 * supplier references into their guid values. bWagowy comes last so that custom columns can
	 * follow it after a comma.
	 */
	private String getProductSql() {
		String customSelectColumns = getCustomSelectColumns();
		return  "\n" +
				" SELECT\n" +
				"		lTowarRef,\n" +
				"     sArtIndex,\n" +
				"     sNazwa,\n" +
				"     sKrNazwa,\n" +
				"     sGrIndex,\n" +
				"     byTyp,\n" +
				"     byVat,\n" +
				"     brand.name brandName,\n" +
				"     nSzerokosc,\n" +
				"     nWysokosc,\n" +
				"     nGlebokosc,\n" +
				"     dObjetosc,\n" +
				"     sPkwiu,\n" +
				"     nJmSprz,\n" +
				"     nMarza,\n" +
				"     dPrzelicznikSprz2base,\n" +
				"     nOkresUsred,\n" +
				"     nZapasDniMin,\n" +
				"     nZapasDniOpt,\n" +
				"     nIloscPierwZam,\n" +
				"     nSposobZam,\n" +
				"     lKlasaRef,\n" +
				"     lPoziomNarzutuRef,\n" +
				"     (select k.guid from klasa k where k.lklasaref = t.lklasaref) classGuid,\n" +
				"     (select n.guid from poziomnarzutu n where n.lpoziomnarzuturef = t.lpoziomnarzuturef) marginLevelGuid,\n" +
				"     financialTransactionTypeId,\n" +
				"     nStatusAktywnosci,\n" +
				"     nJmBase,\n" +
				"     byRabatowy,\n" +
				"     bCenaOtwarta,\n" +
				"     bWieleCen,\n" +
				"     nTypEtykiety,\n" +
				"     bEtykieta,\n" +
				"     bMetka,\n" +
				"     nTypMetki,\n" +
				"     byElEtyk,\n" +
				"     nOkresUsred,\n" +
				"     nZapasDniMin,\n" +
				"     nZapasDniOpt,\n" +
				"     nMarza,\n" +
				"     nIloscPierwZam,\n" +
				"     min_stock_in_sale_unit minStockInSaleUnit,\n" +
				"     quantity_required quantityRequired,\n" +
				"     nPurchaseAgeLimit,\n" +
				"     (select f.guid from firma f where f.lFirmaRef = t.lGlownyDostawcaRef) mainSupplierGuid," +
			(StringTools.isNullOrEmpty(customSelectColumns) ? "\n     bWagowy" : "\n     bWagowy," + customSelectColumns) +
				"\n"
				+ " FROM towar t\n"
				+ " LEFT JOIN\n"
				+ "     brand ON brandId = id\n"
				+ " WHERE";
	}


}
