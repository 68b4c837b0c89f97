// Stand-in for the database package FIRMA_PKG (headquarters): each store's own tables, STN<nr> (stocks by day, seen through STNZEROVIEW<nr>
// with a zero row of each product) and OBR<nr> (turnover),
// <nr> the store's number padded to the setup's length (Parametry programu / Firmy / Zakresy numeracji / Sklep / Długość numeru sklepu).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class FirmaPkg {
	/** checkStoreTables(storeNo): makes the store's tables that are missing. */
	public static void checkStoreTables(Connection c, Integer storeNo) throws SQLException {
		String nr = getStoreNumberString(c, storeNo);
		Plsql.exec(c, "create table if not exists stn" + nr + " (ltowarref number(10) not null, data number(10) not null, byvat number(3),"
				+ " dstan number(15, 3) default 0, dwartzak number(15, 2) default 0, dwartdet number(15, 2) default 0, dnadsprzedaz number(15, 3) default 0,"
				+ " dwartzaknadsprzedaz number(15, 2) default 0, dwartdetnadsprzedaz number(15, 2) default 0, dstannadwyzek number(15, 3) default 0,"
				+ " dstanniedoborow number(15, 3) default 0, primary key (ltowarref, data))");
		// the stocks, and a zero row of each product before its first day: the latest row at or before a day is a product's stock then
		Plsql.exec(c, "create view if not exists stnzeroview" + nr + " as select * from stn" + nr + " union all select ltowarref, 0, byvat, 0, 0, 0, 0, 0, 0, 0, 0"
				+ " from towar");
		Plsql.exec(c, "create table if not exists obr" + nr + " (data number(10) not null, ltowarref number(10) not null, byvat number(3), ue number(1) default 0,"
				+ " ldostawcaref number(10), lpromoref number(10), nnrwydania number(10), bzwrot number(1) default 0, nfinancialtransactiontypeid number(10),"
				+ " dilosc number(15, 3) default 0, dwartsprzzak number(15, 2) default 0, dpoprwartsprzzak number(15, 2) default 0,"
				+ " dwartsprzbrut number(15, 2) default 0, dwartsprzvat number(15, 2) default 0, dwartzakvat number(15, 2) default 0,"
				+ " dpoprwartzakvat number(15, 2) default 0, dwartrabat number(15, 2) default 0)");
	}

	public static void createStoreTables(Connection c, Integer storeNo) throws SQLException {
		checkStoreTables(c, storeNo);
	}

	public static void dropStoreTables(Connection c, Integer storeNo) throws SQLException {
		String nr = getStoreNumberString(c, storeNo);
		Plsql.exec(c, "drop view if exists stnzeroview" + nr);
		Plsql.exec(c, "drop table if exists stn" + nr);
		Plsql.exec(c, "drop table if exists obr" + nr);
	}

	/** fixStoreTables(storeNo, rebuildViews) and fixStoreTables(), checkStoreTablesExistence(): the tables of one store, or of every store (bytypfirmy 0). */
	public static void fixStoreTables(Connection c, Integer storeNo, Integer rebuildViews) throws SQLException {
		checkStoreTables(c, storeNo);
	}

	public static void fixStoreTables(Connection c) throws SQLException {
		checkStoreTablesExistence(c);
	}

	public static void checkStoreTablesExistence(Connection c) throws SQLException {
		try (ResultSet rs = c.createStatement().executeQuery("select inrfirmy from firma where bytypfirmy = 0")) {
			while (rs.next())
				checkStoreTables(c, rs.getInt(1));
		}
	}

	/** rebuildCumulativeViews: the stand-in has no views over the stores' tables. */
	public static void rebuildCumulativeViews() {
	}

	public static String getStoreNumberString(Connection c, Integer storeNo) throws SQLException {
		long key = 0;
		String length = null;
		for (String name : new String[] { "Parametry programu", "Firmy", "Zakresy numeracji", "Sklep", "Długość numeru sklepu" }) {
			try (PreparedStatement s = c.prepareStatement("select lsetupref, swartosc from newsetup where lparentref = ? and snazwa = ?")) {
				s.setLong(1, key);
				s.setString(2, name);
				ResultSet rs = s.executeQuery();
				if (!rs.next())
					throw Plsql.error(20001, "Brak klucza " + name);
				key = rs.getLong(1);
				length = rs.getString(2);
			}
		}
		return String.format("%0" + Integer.parseInt(length.trim()) + "d", storeNo);
	}

	private FirmaPkg() {
	}
}
