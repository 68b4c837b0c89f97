/*
 * Adds a buffer of product references for sale-condition deletion. A subclass-named procedure
 * takes one reference per call, and clearDeleteAllFromBuffer empties tempConditionProductId.
 */
package pl.peltero.business.warunki;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.ResourceCloser;

public abstract class BaseSaleConditionManager extends BaseConditionManager
{
	public BaseSaleConditionManager( ISession session )
         throws SQLException
   {
      super( session );
      // Runs after the base constructor has prepared its statements; the procedure name is read
      // during construction, so it must not depend on subclass fields.
      sp_addToDeleteAllFromBuffer = session.createStoredProc( "{call " + getAddToDeleteAllFromBufferProcedureName() + "(?)}" );
      clearDeleteAllFromBuffer = session.createNamedFieldQuery("delete from tempConditionProductId");
   }

	protected abstract String getAddToDeleteAllFromBufferProcedureName();

	public void clearDeleteAllFromBuffer() throws SQLException
   {
      clearDeleteAllFromBuffer.executeUpdate();
   }

   public void addToDeleteAllFromBuffer( long towarRef ) throws SQLException
   {
		// The reference is bound to the first positional parameter of the call.
		sp_addToDeleteAllFromBuffer.setLong( 1, towarRef );
      sp_addToDeleteAllFromBuffer.execute();
   }

   @Override
   public void close() throws SQLException
   {
   	// The base statements are closed first, then the two prepared here.
   	super.close();
      ResourceCloser.close( clearDeleteAllFromBuffer );
      ResourceCloser.close( sp_addToDeleteAllFromBuffer );
   }

   private NamedFieldQuery clearDeleteAllFromBuffer;
   private StoredProc sp_addToDeleteAllFromBuffer;
}
