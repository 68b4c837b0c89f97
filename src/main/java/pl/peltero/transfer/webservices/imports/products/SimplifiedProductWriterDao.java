/*
 * Runs the lookups a simplified product writer needs against the product tables. These are:
 * whether a feature value belongs to another product, whether a symbol value exists, whether a
 * hierarchy index is already used, a brand name by id, a financial transaction type id by guid,
 * and a stored product's type. Four methods run their SQL through ManagedSimpleQuery subclasses
 * that bind named parameters in prepareQuery; the last two read a NamedFieldQuery result set
 * directly.
 */
package pl.peltero.transfer.webservices.imports.products;

import java.sql.SQLException;

import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.ManagedSimpleQuery;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

public class SimplifiedProductWriterDao implements ISimplifiedProductWriterDao{

	/**
	 * Selects 'true' for each value row matching :featureValue under the feature class named
	 * :featureName. The subquery is compared with =, so it must return at most one class per name
	 * or the database raises an error.
	 */
	private final static String QUERY_CHECK_EXISTENCE_OF_PRODUCT_SYMBOL = "\n" +
			"\tselect 'true'\n" +
			"\tfrom CechaTowWartosc ctw\n" +
			"\twhere ctw.sWartosc = :featureValue\n" +
			"\t\tand ctw.lCechaTowKlasaRef =\n" +
			"\t\t(\n" +
			"\t\t\tselect ctk.lCechaTowKlasaRef\n" +
			"\t\t\tfrom CechaTowKlasa ctk\n" +
			"\t\t\twhere ctk.sNazwa = :featureName\n" +
			"\t\t)";

	/**
	 * Rows with byCode 6 are ignored when checking whether the hierarchy index is taken.
	 */
	private final static String QUERY_CHECK_EXISTENCE_OF_PRODUCT_GROUP_BY_HIERARCHY_INDEX =
			"\n select" +
					"\n\t\t'true'" +
					"\n from" +
					"\n\t\ttowar t" +
					"\n where" +
					"\n\t\tt.sGrIndex = :hierarchyIndex and byCode <> 6";

	private final static String QUERY_SELECT_BRAND_BY_ID =
		"\n select" +
			"\n\t\tname" +
			"\n from" +
			"\n\t\tbrand" +
			"\n\twhere" +
			"\n\t\tid = :brandId";

	/**
	 * Finds the value row for the name and value, then selects 'true' if that value is assigned to
	 * a product other than :productIndex. The not exists branch covers an index with no product
	 * yet: there the inner select is empty and the <> comparison is unknown, so without that
	 * branch an assignment to any product would be missed.
	 */
	private final static String QUERY_CHECK_EXISTENCE_OF_PRODUCT_FEATURE =
			"\n\twith productFeatureValueId as" +
			"\n (" +
			"\n\t\tselect" +
			"\n\t\t\tlCechaTowWartoscRef" +
			"\n\t\tfrom" +
			"\n\t\t\tcechaTowWartosc" +
			"\n\t\twhere" +
			"\n\t\t\tsWartosc = :featureValue" +
			"\n\t\t\tand lCechaTowKlasaRef = (select lCechaTowKlasaRef from cechaTowKlasa where sNazwa = :featureName)" +
			"\n )" +
			"\n\tselect" +
			"\n\t\t'true'" +
			"\n\tfrom" +
			"\n\t\tcechaTowaru" +
			"\n\twhere" +
			"\n\t\tlCechaTowWartoscRef = (select lCechaTowWartoscRef from productFeatureValueId)" +
			"\n \tand (lTowarRef <> (select lTowarRef from towar where sArtIndex = :productIndex)" +
			"\n\t\tor not exists(select lTowarRef from towar where sArtIndex = :productIndex))" +
			"\n\t\tand lCechaTowKlasaRef = (select lCechaTowKlasaRef from cechaTowKlasa where sNazwa = :featureName)";

	@Override
	public boolean isAssignedProductFeatureToDifferentProduct(final String productIndex, final String featureName, final String featureValue, final Session session) throws SQLException {
		return new ManagedSimpleQuery<Boolean>(session, QUERY_CHECK_EXISTENCE_OF_PRODUCT_FEATURE, Boolean.class, false){
			@Override
			protected void prepareQuery(final NamedFieldQuery query) throws SQLException {
				query.setString("productIndex", productIndex);
				query.setString("featureName", featureName);
				query.setString("featureValue", featureValue);
			}
		}.run();
	}

	@Override
	public boolean symbolExistsInDatabase(final String entitySymbol, final String symbol, final Session session) throws SQLException {
		return new ManagedSimpleQuery<Boolean>(session, QUERY_CHECK_EXISTENCE_OF_PRODUCT_SYMBOL, Boolean.class, false) {
			@Override
			protected void prepareQuery(NamedFieldQuery query) throws SQLException {
				query.setString("featureValue", entitySymbol);
				query.setString("featureName", symbol);
			}
		}.run();
	}

	@Override
	public boolean isExistingProductGroup(final String hierarchyIndex, final Session session) throws Exception {
		return new ManagedSimpleQuery<Boolean>(session, QUERY_CHECK_EXISTENCE_OF_PRODUCT_GROUP_BY_HIERARCHY_INDEX, Boolean.class, false) {
			@Override
			protected void prepareQuery(NamedFieldQuery query) throws SQLException {
				query.setString("hierarchyIndex", hierarchyIndex);
			}
		}.run();
	}

	@Override
	public String translateIdIntoBrand(final Integer brandId, final Session session) throws SQLException {
		return new ManagedSimpleQuery<String>(session, QUERY_SELECT_BRAND_BY_ID) {
			@Override
			protected void prepareQuery(NamedFieldQuery query) throws SQLException {
				query.setInt("brandId", brandId);
			}

			// A missing brand row is reported as an input error naming the id, rather than as a
			// null name.
			@Override
			protected String handleNoRecords() {
				throw new InvalidDataException(String.format("Brak marki o identyfikatorze %d.", brandId));
			}
		}.run();
	}

	@Override
	public Long getFinancialTransactionId(final String guid, final ISession session) throws SQLException {
		// Returns null when no transaction type has this guid. When several match, the first row's
		// id is used.
		try (final NamedFieldQuery queryGetProductStockManagement = session.createNamedFieldQuery("select id from financialtransactiontype where trim(guid) = :guid")) {
			// Only the stored guid is trimmed; the guid argument is compared as given.
			queryGetProductStockManagement.setString("guid", guid);
			final BoxingResultSet resultSet = new BoxingResultSet(queryGetProductStockManagement.executeQuery());
			if (!resultSet.next()) {
				return null;
			}
			return resultSet.getLongObject("id");
		}
	}

	@Override
	public Integer getExistingProductType(final String productIndex, final Session session) throws SQLException {
		try (final NamedFieldQuery query = session.createNamedFieldQuery("\n select byTyp\n from Towar t\n where t.sArtIndex = :productIndex")) {
			query.setString("productIndex", productIndex);
			query.execute();
			// Returns null when no product has this index.
			return query.getResultSet().next() ? query.getResultSet().getInt("byTyp") : null;
		}
	}
}
