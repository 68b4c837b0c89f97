/*
 * Reads, writes and row-locks string values in a Properties table keyed by sId. It uses four named
 * queries prepared once from the given session. Booleans and longs are stored as text and
 * converted on the way in and out. Closing this object closes those queries but not the session.
 */
package pl.peltero.db.misc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;

public final class PropertiesSession implements IPropertiesSession {

	/**
	 * All four statements are prepared here and reused for every call, with the id parameter bound
	 * again each time.
	 */
	public PropertiesSession(ISession session) throws SQLException {
		selectStmt = session.createNamedFieldQuery(SELECT_STMT);
		selectForUpdateStmt = session.createNamedFieldQuery(SELECT_FOR_UPDATE_STMT);
		selectForUpdateNoWaitStmt = session.createNamedFieldQuery(SELECT_FOR_UPDATE_STMT_NOWAIT);
		updateStmt = session.createNamedFieldQuery(UPDATE_STMT);
	}
	
	@Override
	public void lock(String propertyId) throws SQLException {
		selectForUpdateStmt.setString(PROPERTY_ID_PARAM, propertyId);
		selectForUpdateStmt.executeQuery();
	}

	/**
	 * Same lock but with nowait, so a row already locked elsewhere makes the database fail at once
	 * instead of waiting.
	 */
	public void lockNoWait(String propertyId) throws SQLException {
		selectForUpdateNoWaitStmt.setString(PROPERTY_ID_PARAM, propertyId);
		selectForUpdateNoWaitStmt.executeQueryObsolete();
	}

	@Override
	public String getString(String propertyId) throws SQLException {
		return getProperty(propertyId);
	}

	@Override
	public void setString(String value, String propertyId) throws SQLException {
		setProperty(propertyId, value);
	}

	/**
	 * True only for the exact text "tak"; any other stored text, including other letter cases,
	 * gives false.
	 */
	@Override
	public boolean getBoolean(String propertyId) throws SQLException {
		return TAK.equals(getProperty(propertyId));
	}
	
	@Override
	public void setBoolean(boolean value, String propertyId) throws SQLException {
		setProperty(propertyId, value ? TAK : NIE);
	}

	/**
	 * Parses the stored text as a decimal long; a null value fails with NullPointerException and
	 * non-numeric text with NumberFormatException.
	 */
	@Override
	public long getLong(String propertyId) throws SQLException {
		return Long.parseLong(Objects.requireNonNull(getProperty(propertyId)));
	}

	@Override
	public void setLong(long value, String propertyId) throws SQLException {
		setProperty(propertyId, Long.toString(value));
	}

	/**
	 * Checks only whether a row with that id exists, without reading its value.
	 */
	@Override
	public boolean exists(String propertyId) throws SQLException {
		selectStmt.setString(PROPERTY_ID_PARAM, propertyId);
		return selectStmt.executeQuery().next();
	}

	/**
	 * Returns the sValue column of the first matching row; when no row matches, it reports the id
	 * through Assert.fail.
	 */
	private String getProperty(String propertyId) throws SQLException {
		selectStmt.setString(PROPERTY_ID_PARAM, propertyId);
		ResultSet resultSet = selectStmt.executeQuery();
		if (resultSet.next()) {
			return resultSet.getString("sValue");
		} else {
			Assert.fail("Nie znaleziono property o Id: " + propertyId);
		}
		return null;
	}

	/**
	 * Updates the row in place and asserts that exactly one row changed, so a missing id (0 rows)
	 * or a duplicated id (2 or more) is reported; no row is ever inserted.
	 */
	private void setProperty(String propertyId, String value) throws SQLException {
		updateStmt.setString(PROPERTY_ID_PARAM, propertyId);
		updateStmt.setString(VALUE, value);
		int count = updateStmt.executeUpdate();
		
		Assert.assertTrue(count == 1, "Błąd podczas aktualizacji tabeli Properties");
	}

    @Override
    public void close() throws SQLException {
        ResourceCloser.close(selectStmt);
        ResourceCloser.close(selectForUpdateStmt);
        ResourceCloser.close(selectForUpdateNoWaitStmt);
        ResourceCloser.close(updateStmt);
    }

    private final NamedFieldQuery selectStmt;
	private final NamedFieldQuery selectForUpdateStmt;
	private final NamedFieldQuery selectForUpdateNoWaitStmt;
	private final NamedFieldQuery updateStmt;

	private static final String PROPERTY_ID_PARAM = "property_id";
	private static final String VALUE = "VALUE";
	// Boolean properties are stored as Polish "yes"/"no" text
	private static final String TAK = "tak";
	private static final String NIE = "nie";

	private static final String SELECT_STMT =
		  "select sValue\n"
		+ " from Properties\n"
		+ " where sId = :" + PROPERTY_ID_PARAM;

	private static final String SELECT_FOR_UPDATE_STMT =
		  "select sValue\n"
		+ " from Properties\n"
		+ " where sId = :" + PROPERTY_ID_PARAM + "\n"
		+ " for update";

	private static final String SELECT_FOR_UPDATE_STMT_NOWAIT =
		  "select sValue\n"
		+ " from Properties\n"
		+ " where sId = :" + PROPERTY_ID_PARAM + "\n"
		+ " for update nowait";

	private static final String UPDATE_STMT =
		  "update properties\n"
		+ " set sValue = :" + VALUE + "\n"
		+ " where sId = :" + PROPERTY_ID_PARAM;
}
