/*
 * Changes a product's activity status in assortment rows and, when the new status is ACTIVE, also
 * marks the product's supplier rows active. Both update statements are prepared in the constructor
 * and reused on every call until close.
 */
package pl.peltero.common.headquarters.assortment.oracle;

import java.sql.SQLException;
import java.util.Objects;

import pl.peltero.business.towar.ProductActivityStatus;
import pl.peltero.common.headquarters.assortment.IAssortmentDao;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

public class AssortmentDao implements IAssortmentDao {

	private final NamedFieldQuery updateActivityStatusQuery;
	private final NamedFieldQuery activateSupplierQuery;
	
	public AssortmentDao(ISession session) throws SQLException {
		updateActivityStatusQuery = session.createNamedFieldQuery(updateActivityStatusQuerySql);
		activateSupplierQuery = session.createNamedFieldQuery(activateSupplierSql);
	}

	@Override
	public void updateActivityStatuses(Long productId, Integer activityStatus) throws SQLException {
		Integer statusActive = ProductActivityStatus.ACTIVE.integerVal();
		
		updateActivityStatusQuery.setLong("product_id", productId);
		updateActivityStatusQuery.setInt("new_activity_status", activityStatus);
		updateActivityStatusQuery.setInt("status_active", statusActive);
		updateActivityStatusQuery.executeUpdate();
		
		// Objects.equals compares the Integer values themselves, not the references of the boxed
		// integers.
		if(Objects.equals(activityStatus, statusActive)) {
			activateSupplierQuery.setLong("product_id", productId);
			activateSupplierQuery.executeUpdate();
		}
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(updateActivityStatusQuery);
		ResourceCloser.close(activateSupplierQuery);
	}
	
	/**
	 * bAktywna becomes 1 only when the new status equals the ACTIVE code, otherwise it keeps its
	 * value. The where clause skips rows already in that state, so their dCzasMod stays unchanged.
	 * Example: a row that already has the ACTIVE status but bAktywna 0 is still updated.
	 */
	private final String updateActivityStatusQuerySql = "\n" +
			" update\n" +
			" \t\tasortPoz2\n" +
			" set\n" +
			" \t\tnStatusAktywnosci = :new_activity_status\n" +
			" \t\t, bAktywna = decode(:new_activity_status, :status_active, 1, bAktywna)\n" +
			" \t\t, dCzasMod = borlandsysdate\n" +
			" where\n" +
			" \t\tlTowarRef = :product_id\n" +
			" \t\tand\n" +
			" \t\t(\n" +
			" \t\t\tnStatusAktywnosci <> :new_activity_status\n" +
			" \t\t\tor bAktywna <> decode(:new_activity_status, :status_active, 1, bAktywna)\n" +
			" \t\t)";
	
	/**
	 * Sets bAktywna to 1 on every supplier row of the product, whatever its previous value.
	 */
	private final String activateSupplierSql = "\n" +
			" update\n" +
			" \tasortPozDost\n" +
			" set\n" +
			" \tbAktywna = 1\n" +
			" where\n" +
			" \tlTowarRef = :product_id";

}
