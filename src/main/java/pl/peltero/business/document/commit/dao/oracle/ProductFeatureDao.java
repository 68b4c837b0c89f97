/*
 * Looks up product feature data: the class id for a feature name, and a product's value for a
 * feature given either by class name or by class id. Three statements are prepared once in the
 * constructor and registered with the base class. Each lookup rebinds their parameters and returns
 * a value from the first row, or null when there is no row. SQL errors are rethrown as
 * DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.dao.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dao.IProductFeatureDao;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;

public class ProductFeatureDao
	extends AbstractQueryClosingDao
	implements
		IProductFeatureDao
{
	private final NamedFieldQuery getFeatureClassIdQuery;

	private final NamedFieldQuery getFeatureValueByNameQuery;

	private final NamedFieldQuery getFeatureValueByClassIdQuery;

	/**
	 * Returns the class ref for the given snazwa; getFeatureClassId reads only the first match.
	 */
	private static final String getFeatureClassIdSql = "\n" + " select lcechatowklasaref classId from cechatowklasa where snazwa = :featureName";

	/**
	 * The WHERE test on cechaTowKlasa.sNazwa keeps only rows whose class joined; cechaTowWartosc
	 * stays optional, so featureValue can be null on a returned row.
	 */
	private static final String getFeatureValueByNameSql = "\n"
																			+ " select\n"
																			+ "\t\tcechaTowWartosc.sWartosc featureValue\n"
																			+ "\tfrom\n"
																			+ "\t\tcechaTowaru\n"
																			+ "\tleft join\n"
																			+ "\t\tcechaTowKlasa on cechaTowaru.lCechaTowKlasaRef = cechaTowKlasa.lCechaTowKlasaRef\n"
																			+ "\tleft join\n"
																			+ "\t\tcechaTowWartosc on cechaTowWartosc.lCechaTowWartoscRef = cechaTowaru.lCechaTowWartoscRef\n"
																			+ "\twhere\n"
																			+ "\t\tcechaTowaru.lTowarRef = :productId\n"
																			+ "\t\tand cechaTowKlasa.sNazwa = :featureName";

	/**
	 * Same query as above, except that the feature class is chosen by its ref instead of its name.
	 */
	private static final String getFeatureValueByClassIdSql = "\n"
																				+ " select\n"
																				+ "\t\tcechaTowWartosc.sWartosc featureValue\n"
																				+ "\tfrom\n"
																				+ "\t\tcechaTowaru\n"
																				+ "\tleft join\n"
																				+ "\t\tcechaTowKlasa on cechaTowaru.lCechaTowKlasaRef = cechaTowKlasa.lCechaTowKlasaRef\n"
																				+ "\tleft join\n"
																				+ "\t\tcechaTowWartosc on cechaTowWartosc.lCechaTowWartoscRef = cechaTowaru.lCechaTowWartoscRef\n"
																				+ "\twhere\n"
																				+ "\t\tcechaTowaru.lTowarRef = :productId\n"
																				+ "\t\tand cechaTowKlasa.lCechaTowKlasaRef = :featureId";

	/**
	 * Takes only the session from the context; the other constructor can be used where no commit
	 * context exists.
	 */
	public ProductFeatureDao(final DocumentCommitContext context)
	{
		this(context.getSession());
	}

	public ProductFeatureDao(final ISession session)
	{
		try
		{
			register(getFeatureValueByNameQuery = session.createNamedFieldQuery(getFeatureValueByNameSql));
			register(getFeatureClassIdQuery = session.createNamedFieldQuery(getFeatureClassIdSql));
			register(getFeatureValueByClassIdQuery = session.createNamedFieldQuery(getFeatureValueByClassIdSql));
		}
		catch(final SQLException e)
		{
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see pl.peltero.business.document.commit.dao.IProductFeatureDao#getFeatureValueByName(java.lang.Long, java.lang.String)
	 */
	@Override
	public String getFeatureValueByName(final Long productId, final String featureName)
	{
		try
		{
			getFeatureValueByNameQuery.setLong("productId", productId);
			getFeatureValueByNameQuery.setString("featureName", featureName);

			final ResultSet rs = getFeatureValueByNameQuery.executeQuery();

			// Null covers both cases: the product has no such feature, or its matching row has no
			// joined value row.
			return rs.next() ? rs.getString("featureValue") : null;
		}
		catch(final SQLException e)
		{
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see pl.peltero.business.document.commit.dao.IProductFeatureDao#getFeatureClassId(java.lang.String)
	 */
	@Override
	public Long getFeatureClassId(final String featureName)
	{
		try
		{
			getFeatureClassIdQuery.setString("featureName", featureName);

			final ResultSet rs = getFeatureClassIdQuery.executeQuery();

			// Long.valueOf boxes the key, so "no class with that name" can be returned as null.
			return rs.next() ? Long.valueOf(rs.getLong("classId")) : null;
		}
		catch(final SQLException e)
		{
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see pl.peltero.business.document.commit.dao.IProductFeatureDao#getFeatureValueByFeatureId(java.lang.Long, java.lang.Long)
	 */
	@Override
	public String getFeatureValueByFeatureId(final Long productId, final Long featureId)
	{
		try
		{
			getFeatureValueByClassIdQuery.setLong("productId", productId);
			getFeatureValueByClassIdQuery.setLong("featureId", featureId);

			final ResultSet rs = getFeatureValueByClassIdQuery.executeQuery();

			// When several rows match, the first row returned by the database is used; the query
			// has no ORDER BY.
			return rs.next() ? rs.getString("featureValue") : null;
		}
		catch(final SQLException e)
		{
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}
}
