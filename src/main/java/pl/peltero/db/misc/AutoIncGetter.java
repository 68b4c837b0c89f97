/*
 * Hands out values of the database sequence autoinc through one lazily created shared instance
 * that reads the sequence via a SequenceGetter over its own Session.
 */
package pl.peltero.db.misc;

import java.sql.SQLException;

import pl.peltero.db.ConnectionDependentSingleton;
import pl.peltero.db.SequenceGetter;
import pl.peltero.db.Session;
import pl.peltero.tools.ResourceCloser;

/**
 * Wykorzystuje, prekonfigurowana na bazie, sekwencję autoinc.
 * Klasa implementuje singleton, który utrzymuje własne połączenie.
 */
public final class AutoIncGetter extends ConnectionDependentSingleton {
	private static AutoIncGetter instance;

	private Session session;
	private SequenceGetter getter;
	
	private AutoIncGetter() throws SQLException {
		super();
		
		session = new Session();
		getter = new SequenceGetter(session, "autoinc");
	}

	public long get() throws SQLException {
		return getter.get();
	}
	
	public static AutoIncGetter getInstance() throws SQLException {
		if (instance == null)
			instance = new AutoIncGetter();
		return instance;
	}

	@Override
	protected void close() throws Exception {
		// The getter is closed before the session it runs on.
		ResourceCloser.close(getter);
		ResourceCloser.close(session);
		// Cleared so that the next getInstance opens a new session instead of returning this
		// closed one.
		instance = null;
	}
}
