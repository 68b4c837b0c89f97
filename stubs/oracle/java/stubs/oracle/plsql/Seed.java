// Stand-in's seeding aid (not the database's PL/SQL): setup keys that several jobs' seeds share.
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class Seed {
	/** SEED_SETUP(id, 'A\B\C', type, value): key C under the existing key A\B, unless there is one; the first seed to add a key wins. */
	public static void setupKey(Connection c, Long id, String path, Integer type, String value) throws SQLException {
		long parent = 0;
		String[] names = path.split("\\\\");
		for (int i = 0; i < names.length; i++) {
			try (PreparedStatement s = c.prepareStatement("select lsetupref from newsetup where lparentref = ? and snazwa = ?")) {
				s.setLong(1, parent);
				s.setString(2, names[i]);
				ResultSet rs = s.executeQuery();
				if (rs.next())
					parent = rs.getLong(1);
				else if (i < names.length - 1)
					throw new SQLException("No setup key " + names[i] + " in " + path);
				else
					Plsql.exec(c, "insert into newsetup (lsetupref, lparentref, snazwa, ntyp, swartosc, nstempel) values (?, ?, ?, ?, ?, 1)", id, parent,
							names[i], type, value);
			}
		}
	}

	private Seed() {
	}
}
