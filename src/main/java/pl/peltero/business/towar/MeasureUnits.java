/*
 * Caches the set of unit codes read from dicJm in a lazily created single instance. The query runs
 * once, in a short-lived Session, when the instance is built, so rows added to the table later are
 * not seen.
 */
package pl.peltero.business.towar;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;

/**
* Utility class, allowing to fast checking if passed unit code is defined.
*
*/
public final class MeasureUnits {

	private static MeasureUnits instance = null;
	
	private MeasureUnits() throws SQLException {
	}
	
	public static MeasureUnits getInstance() throws SQLException {
		if (instance == null) {
			instance = new MeasureUnits();
		}
		return instance;
	}
	
	/**
	 * Plain set membership, so a null code returns false.
	 */
	public boolean measureUnitExists(Integer nCode) {
		return measureUnitCodes.contains(nCode);
	}
	
	private Set<Integer> createMeasureUnitCodes() throws SQLException {
		Set<Integer> measureUnitCodes = new HashSet<Integer>();
		try (Session session = new Session();
			NamedFieldQuery query = session.createNamedFieldQuery("SELECT nCode FROM dicJm");) {
			ResultSet rs = query.executeQuery();
			while (rs.next()) {
				measureUnitCodes.add(rs.getInt("nCode"));
			}
		}
		return measureUnitCodes;
	}
	
	/**
	 * This field initializer runs the query during construction, which is why the private
	 * constructor declares SQLException.
	 */
	private Set<Integer> measureUnitCodes = createMeasureUnitCodes();
}
