/*
 * Looks up the export status of a product by its index and always answers with an XlProductStatus
 * instead of throwing. Each call opens a Session and a fresh ProductStatusGetter, which resolves
 * the index to an id in towar, checks that the id has a 'product' row in exportCdn, then reads
 * that row's numeric status and description. A missing index or a missing queue row each get their
 * own state, and any exception from any step is logged and reported as InternalError.
 */
package pl.peltero.transfer.webservices.entities.custom.MediaExpert;

import ch.qos.logback.classic.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.LoggerFactory;

import pl.peltero.db.ManagedSimpleQuery;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;
import pl.peltero.transfer.webservices.imports.ForcomWebService;

public class XlCommunicationService {

	public XlProductStatus getProductStatus( String productIndex ) {
		logger.info( String.format( "getProductStatus(%s)\n", productIndex ) );
		try (Session session = new Session()) {
			return new ProductStatusGetter( session ).getProductStatus( productIndex );
		} catch ( Throwable t ) {
			logError(t);
			return new XlProductStatus( ProductState.InternalError );
		}
	}

	/**
	 * Joins the exception message, when there is one, with the full stack trace into a single
	 * error log entry.
	 */
	private void logError( Throwable t ) {
		String errorMessage = "";
		if ( t.getMessage() != null )
			errorMessage += "\n" + t.getMessage();
		errorMessage += "\n" + StackTrace.toString(t); 
		logger.error( errorMessage );
	}

	/**
	 * Runs the three queries on the caller's session; creating a new instance for every call keeps
	 * the productId field from carrying over between lookups.
	 */
	private class ProductStatusGetter {
		

		private static final String QUERY_GET_PRODUCT_ID = ""
				+"\n select"
				+"\n\t\tltowarref"
				+"\n from"
				+"\n\t\ttowar t"
				+"\n where"
				+"\n\t\tt.sArtIndex = :productIndex";

		private static final String QUERY_CHECK_EXISTENCE_IN_THE_QUEUE_PRODUCT_INDEX = ""
				+"\n select"
				+"\n\t\t'true'"
				+"\n from"
				+"\n\t\texportCdn queue"
				+"\n where"
				+"\n\t\tqueue.exportType = 'product' and exportedEntityId = :productId";



		private static final String QUERY_STATUS = ""
				+"\n select "
				+"\n\t\tstatus,"
				+"\n\t\textractvalue(additionalinfo, '//additionalinfo//description') description"
				+"\n\tfrom"
				+"\n\t\texportCdn"
				+"\n\twhere"
				+"\n\t\texportType = 'product'"
				+"\n\t\tand exportedEntityId = :productId";

		private Session session;
		private Long productId;

		ProductStatusGetter( Session session ){
			this.session = session;
		}

		/**
		 * The order matters: the queue check needs the resolved id, and the status query assumes
		 * the queue row exists. The code treats a null id as no product having that index.
		 */
		public XlProductStatus getProductStatus( String productIndex ) throws Exception {
			productId = getProductId( productIndex );
			if ( productId == null )
				return new XlProductStatus( ProductState.ProductIndexNotFound );
			else if ( !isExistingInTheQueue( productId ) )
				return new XlProductStatus( ProductState.CoulndtFindInTheQueue );
			else
				return processWhenProductExists(productId);
		}

		private XlProductStatus processWhenProductExists(Long productId) throws Exception {
			try (NamedFieldQuery query = session.createNamedFieldQuery( QUERY_STATUS )) {
				query.setLong( "productId", productId );
				ResultSet resultSet = query.executeQuery();
				// Only the first row is read; an empty result here, even after the existence check
				// passed, throws and is turned into InternalError by the caller.
				if ( resultSet.next() )
					return new XlProductStatus( translateIntoProductState( resultSet.getInt( "status" ) ), resultSet.getString("description") );
				else
					throw new RuntimeException( Messages.tr( "Brak informacji w kolejce o towarze z identyfikatorem = {0}.", productId ) );
			}
		}

		/**
		 * Maps the queue status codes: 0 and 1 give Enqueued, 2 gives Created and 3 gives XlError.
		 * A code such as 4 throws, which getProductStatus reports as InternalError with no details
		 * message.
		 */
		private ProductState translateIntoProductState( int productStatus ) {
			switch ( productStatus ) {
			case 0:
			case 1:
				return ProductState.Enqueued;

			case 2:
				return ProductState.Created;

			case 3:
				return ProductState.XlError;

			default:
				throw new RuntimeException( Messages.tr("Nieoczekiwany status przetwarzania: {0}.", productStatus ) );
			}

		}

		private Long getProductId( String productIndex ) throws Exception {
			return new ManagedSimpleQuery<Long>( session, QUERY_GET_PRODUCT_ID, Long.class, null ) {
				@Override
				protected void prepareQuery( NamedFieldQuery query ) throws SQLException {
					query.setString( "productIndex", productIndex  );
				}
			}.run();
		}


		private boolean isExistingInTheQueue( Long productId ) throws Exception {
			return new ManagedSimpleQuery<Boolean>( session, QUERY_CHECK_EXISTENCE_IN_THE_QUEUE_PRODUCT_INDEX, Boolean.class, false ) {

				@Override
				protected void prepareQuery( NamedFieldQuery query ) throws SQLException {
					query.setLong("productId", productId );
				}
			}.run();

		}
	}

	/**
	 * The cast needs logback as the SLF4J backend; with any other backend it throws
	 * ClassCastException when the service is created.
	 */
	private Logger logger = (Logger)LoggerFactory.getLogger( ForcomWebService.class );
}
