/*
 * Collects product ids in memory and, on defragment, copies them into tempraporttowar before
 * calling a defragmentation procedure. The names of that procedure and of the delete-all-from-now
 * procedure both come from the subclass. The constructor prepares all three statements on the
 * caller's session, and close releases them but leaves the session open for its owner.
 */
package pl.peltero.business.warunki;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.db.ICloseableQuery;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.ResourceCloser;

/**
 * Base for operations on conditions; the procedure names are supplied by subclasses.
 */
public abstract class BaseConditionManager implements ICloseableQuery
{
   /*
     Fixed settings of the condition operations
   */
   public final static boolean IgnoreProductAttributes = true;
   public final static boolean DefragmentationEnabled  = true;
   public final static boolean RestorationOverlayedConditionsDisabled = false;


   /*
    * Puts the collected product ids into the temporary table and runs the defragmentation procedure
    */
   public void defragment() throws SQLException {
      // Each id goes in with its own insert; the set is cleared only after the procedure returns,
      // so a failure keeps the ids for the next call.
      for( Long id : productIds )
      {
         insertIntoTempCollection.setLong( "id", id );
         insertIntoTempCollection.execute();
      }

      defragment.execute();
      productIds.clear();
   }

   protected abstract String getDefragProcedureName();
   protected abstract String getDeleteAllFromNowProcedureName();

   protected BaseConditionManager( ISession session )
         throws SQLException
   {
      insertIntoTempCollection = session.createNamedFieldQuery( "insert into tempraporttowar (ltowarref) values (:id)" );
      // These abstract methods run inside the base constructor, before subclass fields are
      // assigned, so their results must not depend on instance state.
      defragment = session.createStoredProc( "{call " + getDefragProcedureName() + "}" );
      sp_delAllFromNow = session.createStoredProc( "{call " + getDeleteAllFromNowProcedureName() + "()}" );
      this.session = session;
   }

   @Override public void close()
         throws SQLException
   {
      ResourceCloser.close( insertIntoTempCollection );
      ResourceCloser.close( defragment );
      ResourceCloser.close( sp_delAllFromNow );
   }

   protected void insertProduct( Long productId )
   {
      // The ids live in a HashSet, so a product added twice is inserted into the temporary table
      // only once.
      productIds.add( productId );
   }

   public void deleteAllFromNow() throws SQLException
   {
      sp_delAllFromNow.execute();
   }

   private Set<Long> productIds = new HashSet<Long>();
   private NamedFieldQuery insertIntoTempCollection;
   private StoredProc defragment;
   private StoredProc sp_delAllFromNow;
   protected ISession session;

}
