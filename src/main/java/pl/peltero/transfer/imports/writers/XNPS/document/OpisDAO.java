/*
 * Saves description texts in the Opis table. It either inserts a new row under a key from
 * AutoIncGetter or replaces the text of an existing row. Both statements are prepared once and
 * reused until close.
 */
package pl.peltero.transfer.imports.writers.XNPS.document;

import java.sql.SQLException;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.transfer.imports.Import;

public final class OpisDAO implements AutoCloseable {
	private NamedFieldQuery update;
	private NamedFieldQuery insert;

	public OpisDAO(Import imp) throws Exception {
		update = imp
				.getSession()
				.createNamedFieldQuery(
						"update Opis set sOpis = :sOpis where lOpisRef = :lOpisRef");
		insert = imp
				.getSession()
				.createNamedFieldQuery(
						"insert into Opis (lOpisRef, sOpis) values (:lOpisRef, :sOpis)");
	}

	/**
	 * Returns false when no Opis row has the given key; no row is created in that case.
	 */
	public boolean update(long lOpisRef, String sOpis) throws SQLException {
		update.setString("sOpis", sOpis);
		update.setLong("lOpisRef", lOpisRef);
		return update.executeUpdate() > 0;
	}

	/**
	 * Returns the generated key so the caller can link to the new description row.
	 */
	public long insert(String sOpis) throws SQLException {
		long ref = AutoIncGetter.getInstance().get();
		insert.setLong("lOpisRef", ref);
		insert.setString("sOpis", sOpis);
		insert.execute();
		return ref;
	}

	@Override
	public void close() throws SQLException {
		update.close();
		insert.close();
	}
}
