/*
 * Exports database header rows to a SAP web service, while subclasses supply the SQL, the binding
 * and the parameter mapping through abstract hooks. The constructor builds each statement and the
 * binding once. For each selected header row, exportAll locks the row, collects its position
 * lines, calls the service and then writes the returned status. Each row is committed or rolled
 * back on its own, and failures go to both the application log and a database log.
 */
package pl.peltero.transfer.webservices.exports;

import ch.qos.logback.classic.Logger;

import com.sun.xml.ws.server.UnsupportedMediaException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.Holder;

import org.slf4j.LoggerFactory;

import pl.peltero.business.towar.TowarType;
import pl.peltero.common.ILogger;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.StackTrace;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

public abstract class BaseSapExport implements ISapExport
{
	/**
	 * Thrown when the service returns a status other than SUCCESS. Its message already carries the
	 * status and error text from the reply, so logException logs only that message and not a stack
	 * trace.
	 */
	private class SapExportException extends RuntimeException
	{
		private static final long serialVersionUID = -5683250309702478252L;

		public SapExportException( String msg )
		{
			super( msg );
		}
	}

	/**
	 * Collects one kind of position rows for the current header. For each header, exportAll calls
	 * clear, then fillPositionsQueryParams and executeQuery, then validateProduct and addPosition
	 * for every row, so positions from earlier headers are discarded only through clear.
	 */
	protected abstract class SapExportLines
	{
		protected ISession session;
		protected NamedFieldQuery selectPositionsQuery;

		public ResultSet executeQuery() throws SQLException
		{
			return selectPositionsQuery.executeQuery();
		}

		/**
		 * session is assigned before the factory hook runs so that the hook can build its query
		 * from it.
		 */
		public SapExportLines( ISession session ) throws SQLException
		{
			this.session = session;
			selectPositionsQuery = createSelectPositionsQuery();
		}

		protected abstract NamedFieldQuery createSelectPositionsQuery() throws SQLException;

		public abstract void addPosition( ResultSet rsHeader, BoxingResultSet rsPositions ) throws SQLException;

		public abstract Object getPositions();

		public abstract void fillPositionsQueryParams( ResultSet rsHeader ) throws SQLException;

		public abstract void clear();

		/**
		 * The RuntimeException thrown for ZASTEPCZY is caught per header in exportAll, which rolls
		 * back and then runs the header update.
		 */
		protected void validateProduct( BoxingResultSet rsPositions ) throws SQLException
		{
			int productType = rsPositions.getInt( "product_type" );

			if( TowarType.getTowarType( productType ) == TowarType.ZASTEPCZY )
				throw new RuntimeException( MessageFormat.format( "Błąd podczas eksportu do SAP. Niedozwolony typ towaru {0}", productType ) );
		}
	}

	protected ISession session;
	protected NamedFieldQuery selectHeaderQuery;
	protected NamedFieldQuery lockHeaderStatement;
	protected NamedFieldQuery updateHeaderStatement;
	protected BindingProvider binding;
	protected List<SapExportLines> sapExportLines;

	private final Logger logger;

	protected abstract NamedFieldQuery createSelectHeaderQuery() throws SQLException;

	protected abstract List<SapExportLines> createSapExportLines() throws SQLException;

	protected abstract NamedFieldQuery createLockHeaderStatement() throws SQLException;

	protected abstract NamedFieldQuery createUpdateHeaderStatement() throws SQLException;

	protected abstract BindingProvider createBinding();

	protected abstract ILogger createDBLogger( ResultSet rsHeader );

	protected abstract String getExportName();

	protected void fillHeaderQueryParams() throws SQLException
	{}

	protected abstract void fillLockHeaderStatementParams( ResultSet rsHeader ) throws SQLException;

	protected abstract void fillUpdateStatementParams( ResultSet rsHeader, Map<String, Holder<String>> valueHolders ) throws SQLException,
			ParseException;

	protected abstract String logBinding( ResultSet rsHeader ) throws SQLException;

	protected void addCustomValueHolders( Map<String, Holder<String>> valueHolders )
	{}

	protected abstract void executeBinding( ResultSet rsHeader, Map<String, Holder<String>> valueHolders ) throws SQLException;

	protected boolean isPressExcluded() throws SQLException
	{
		return new NewSetupKey().get( "Parametry programu", "Eksporty", "Eksport do SAP", "Pomijanie prasy" ).getBoolean();
	}

	/**
	 * The factory hooks run in this order while the subclass is still being constructed, so they
	 * can use session and static members but not subclass instance fields.
	 */
	public BaseSapExport( ISession session ) throws Exception
	{
		this.session = session;
		this.selectHeaderQuery = createSelectHeaderQuery();
		this.sapExportLines = createSapExportLines();
		this.lockHeaderStatement = createLockHeaderStatement();
		this.updateHeaderStatement = createUpdateHeaderStatement();

		logger = (Logger)LoggerFactory.getLogger( SapServiceClient.class );

		try
		{
			binding = createBinding();
			WebServicesCommon.fillRequestContext( binding );
			WebServicesCommon.attachLoggerChain( binding.getBinding(), SapServiceClient.class );
		}
		catch( Exception e )
		{
			logger.error( "Błąd podczas eksportu do SAP: " + e.getMessage() );
			throw e;
		}
	}

	public void exportAll()
	{
		ResultSet rsHeader = null;

		try
		{
			fillHeaderQueryParams();
			rsHeader = selectHeaderQuery.executeQuery();

			while( rsHeader.next() )
			{
				// A new set of output holders for each header keeps one service reply from leaking
				// into the next row's status update.
				Map<String, Holder<String>> valueHolders = new HashMap<String, Holder<String>>()
				{
					{
						put( "errorMessage", new Holder<String>() );
						put( "errorType", new Holder<String>() );
						put( "sapDocNumber", new Holder<String>() );
						put( "status", new Holder<String>() );
					}
				};

				addCustomValueHolders( valueHolders );

				try
				{
					// With a non-waiting lock statement, a row already held by another session
					// fails here with a lock error, which the catch below treats as a skip.
					fillLockHeaderStatementParams( rsHeader );
					lockHeaderStatement.executeQueryObsolete();

					for( SapExportLines exportLine : sapExportLines )
					{
						exportLine.clear();
						exportLine.fillPositionsQueryParams( rsHeader );
						BoxingResultSet rsPositions = new BoxingResultSet( exportLine.executeQuery() );

						while( rsPositions.next() )
						{
							exportLine.validateProduct( rsPositions );
							exportLine.addPosition( rsHeader, rsPositions );
						}
					}

					logger.info( logBinding( rsHeader ) );

					executeBinding( rsHeader, valueHolders );

					// Only SUCCESS writes the result and commits. Any other status becomes a
					// SapExportException and takes the failure path below.
					if( ProcessingStatus.get( valueHolders.get( "status" ).value ) == ProcessingStatus.SUCCESS )
					{
						fillUpdateStatementParams( rsHeader, valueHolders );
						updateHeaderStatement.executeUpdate();

						session.commit();
					}
					else
						throw new SapExportException( MessageFormat.format( "Błąd podczas eksportu do SAP (status: {0}, error type: {1}, error message: {2}.)",
								valueHolders.get( "status" ).value,
								valueHolders.get( "errorType" ).value,
								valueHolders.get( "errorMessage" ).value ) );
				}
				catch( UnsupportedMediaException e )
				{
					// A media-type error is rolled back without running the header update, so the
					// row keeps its previous export state.
					logException( rsHeader, e );
					session.rollback();
				}
				catch( Exception e )
				{
					// A lock error skips the row with no logging and no rollback.
					if( SQLTools.testIfLockException( e ) )
						continue;

					logException( rsHeader, e );

					// Partial work is rolled back first, then the status taken from the holders is
					// written and committed separately.
					session.rollback();

					fillUpdateStatementParams( rsHeader, valueHolders );
					updateHeaderStatement.executeUpdate();

					session.commit();
				}
			}
		}
		catch( Exception e )
		{
			// Failures outside the per-row handling end the whole run, for example in the header
			// query or in the failure update itself.
			logException( rsHeader, e );
		}
	}

	private void logException( ResultSet rsHeader, Exception e )
	{
		String errorMsg = null;

		if( !( e instanceof SapExportException ) && e.getStackTrace() != null )
			errorMsg = StackTrace.toString( e );
		else
			errorMsg = e.getMessage();

		logger.error( errorMsg );

		// Errors while writing the database log are swallowed, including a null logger from
		// createDBLogger, so they cannot replace the original failure.
		try( ILogger dblogger = createDBLogger( rsHeader ) )
		{
			dblogger.logError( errorMsg );
		}
		catch( Exception e1 )
		{}
	}
}
