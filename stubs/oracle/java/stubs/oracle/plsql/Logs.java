// Stand-in for the database package LOGS (the text log: TEXTLOG headers and TEXTLOGPOZ lines).
// Its procedures run as autonomous transactions: their rows stay when the caller rolls back (errors are logged after the rollback).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class Logs {
	/** TEXT_LOG_INSERT_HEADER(czas, operacja, atrybut, opis, uzytkRef, OUT ref): a new header; its id back in ref. */
	public static ResultSet textLogInsertHeader(Connection c, Double czas, String operacja, String atrybut, String opis, Long uzytkRef, Long ref)
			throws SQLException {
		if (!Plsql.asking(c)) {
			ref = Plsql.nextval(c, "autoinc");
			Plsql.exec(Plsql.autonomous(c), "insert into textlog (ltextlogref, czas, operacja, atrybut, sopis, luzytkref) values (?, ?, ?, ?, ?, ?)",
					ref, czas, operacja, atrybut, opis, uzytkRef);
		}
		return Plsql.out(c, czas, operacja, atrybut, opis, uzytkRef, ref);
	}

	/** TEXT_LOG_INSERT_POZ(ref, nr, czas, atrybut, tekst): a line of the header ref. */
	public static void textLogInsertPoz(Connection c, Long ref, Integer nr, Double czas, String atrybut, String tekst) throws SQLException {
		Plsql.exec(Plsql.autonomous(c), "insert into textlogpoz (ltextlogref, inrpozycji, czas, atrybut, stext) values (?, ?, ?, ?, ?)", ref, nr, czas, atrybut, tekst);
	}

	private Logs() {
	}
}
