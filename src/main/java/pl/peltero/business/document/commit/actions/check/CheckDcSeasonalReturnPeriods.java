/*
 * After posting, checks that every resulting position may be returned as a seasonal return on the
 * commit date. The last refresh time of the seasonal period data is read from the properties
 * session and logged first, so the log shows which data the check relied on. One named query is
 * prepared and reused for all positions. For each position, checkPosition binds the commit date
 * and the position's sapIndex info value, and requires at least one matching
 * seasonal_return_period row. The first position without a match fails the commit, naming its
 * article index.
 */
package pl.peltero.business.document.commit.actions.check;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import pl.peltero.business.PropertyTypes;
import pl.peltero.business.document.DocumentPositionInfoTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.IPropertiesSession;
import pl.peltero.i18n.Messages;

public final class CheckDcSeasonalReturnPeriods implements IOnPosted
{

	@Override
	public void onPosted( final DocumentCommitContext ctx, final ICachedDataset cache ) throws SQLException
	{
		final Date commitDate = ctx.getCommitDate();
		final String lastUpdateTimeString = getLastUpdateTimeString( ctx );

		ctx.getLogger().logInfo( String.format( "Walidacja terminów zwrotów na podstawie danych z dnia %s", lastUpdateTimeString ) );

		// try-with-resources closes the single query after the loop; only the parameters are
		// rebound for each position.
		try( final NamedFieldQuery query = ctx.getSession().createNamedFieldQuery( getValidReturnQuerySql() ) )
		{
			for( final AbstractPosition position : cache.getResultantDocumentPositions() )
			{
				checkPosition( commitDate, query, position );
			}
		}
	}

	private static void checkPosition( final Date commitDate, final NamedFieldQuery query, final AbstractPosition position ) throws SQLException
	{
		// The supplier article code comes from the position's sapIndex info entry, not from the
		// product record.
		final String sapIndex = position.getPositionInfoCollection().getPositionInfo( DocumentPositionInfoTypes.sapIndex ).getValue();
		query.setDate( "commit_date", commitDate );
		query.setString( "sap_code", sapIndex );
		final ResultSet rs = query.executeQuery();
		// SQL BETWEEN is inclusive, so a commit dated exactly on a period's begin or end date
		// still finds the row.
		if( !rs.next() )
		{
			throw new DocumentCommitError( Messages.tr( "Brak możliwości wykonania zwrotu sezonowego dla towaru z indeksem {0}.", position.getProduct().getArtIndex() ) );
		}
	}

	private static String getValidReturnQuerySql()
	{
		return
		"\n" +
		"select\n" +
		"	1 valid\n" +
		"from\n" +
		"	seasonal_return_period srp\n" +
		"where\n" +
		"	:commit_date between srp.begin_date and srp.end_date\n" +
		"	and srp.supplier_article_code = :sap_code"
		;
	}

	private String getLastUpdateTimeString( final DocumentCommitContext ctx ) throws SQLException
	{
		final IPropertiesSession session = ctx.getPropertiesSession();
		final String result = session.getString( PropertyTypes.SeasonalPeriodsLastQueryTime.getGuid() );
		// A missing property yields a translated placeholder, so the log line still reads
		// sensibly.
		if( result == null )
		{
			return Messages.tr( "<brak danych>" );
		}
		return result;
	}

}
