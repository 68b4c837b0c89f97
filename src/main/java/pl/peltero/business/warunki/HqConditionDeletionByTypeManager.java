/*
 * Runs deletion procedures for sale conditions from tomorrow and from now, and for purchase
 * conditions from now, each limited to one SupportedHqConditionType. The package-private
 * constructor prepares the three calls on the given session without keeping the session. Each
 * public method binds the type's code to the condition_type parameter and executes its call. close
 * releases the three procedures and leaves the session to its owner.
 */
package pl.peltero.business.warunki;

import java.sql.SQLException;

import pl.peltero.db.ICloseableQuery;
import pl.peltero.db.ISession;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.ResourceCloser;

public class HqConditionDeletionByTypeManager implements ICloseableQuery {
    private StoredProc deleteAllSaleConditionsFromTomorrowByType;
    private StoredProc deleteAllSaleConditionsFromNowByType;
    private StoredProc deleteAllPurchaseConditionsFromNowByType;

    HqConditionDeletionByTypeManager(ISession session) throws SQLException
    {
        deleteAllSaleConditionsFromTomorrowByType = session.createStoredProc( "{call MgrMarkWarSprz.delete_all_from_tomorrow(:condition_type)}" );
        deleteAllSaleConditionsFromNowByType = session.createStoredProc( "{call MgrMarkWarSprz.delete_all_from_now(:condition_type)}" );
        deleteAllPurchaseConditionsFromNowByType = session.createStoredProc( "{call MgrMarkWarZak.delete_all_from_now(:condition_type)}" );
    }

    public void deleteAllSaleConditionsFromTomorrow(SupportedHqConditionType conditionType)
            throws SQLException
    {
        // Each prepared call is reused, so condition_type is rebound before every execution; a
        // null conditionType fails with NullPointerException before the procedure runs.
        deleteAllSaleConditionsFromTomorrowByType.setInt( "condition_type", conditionType.type() );
        deleteAllSaleConditionsFromTomorrowByType.execute();
    }

    public void deleteAllSaleConditionsFromNow(SupportedHqConditionType conditionType)
            throws SQLException
    {
        deleteAllSaleConditionsFromNowByType.setInt( "condition_type", conditionType.type() );
        deleteAllSaleConditionsFromNowByType.execute();
    }

    public void deleteAllPurchaseConditionsFromNow(SupportedHqConditionType conditionType)
            throws SQLException
    {
        deleteAllPurchaseConditionsFromNowByType.setInt( "condition_type", conditionType.type() );
        deleteAllPurchaseConditionsFromNowByType.execute();
    }

    @Override public void close()
            throws SQLException
    {
        ResourceCloser.close( deleteAllSaleConditionsFromNowByType );
        ResourceCloser.close( deleteAllSaleConditionsFromTomorrowByType );
        ResourceCloser.close( deleteAllPurchaseConditionsFromNowByType );
    }
}
