// Stand-in for the database package INWENTURY (stocktakings: INWOPIS, INWKART, the areas counted in INWOBSZAROPIS and INWKARTOBSZAR).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class Inwentury {
	/**
	 * ROZLICZINWENTURE(stocktaking, czas, uzytk, lokalizacja, OUT nadw, OUT opakNadw, OUT nied, OUT opakNied): refuses a settled
	 * stocktaking; else writes each card's difference between the quantity counted in its areas and the booked one (INWKART.DSTAN) into
	 * uncommitted stocktaking reports attached to it (DOK 27.1 surplus, 27.2 shortage with a negative quantity; packaging, TOWAR.BYTYP 1,
	 * in reports of its own) numbered by their masks, at the booked average purchase price, marks it settled and returns the reports' ids
	 * (0: none).
	 */
	public static ResultSet rozliczInwenture(Connection c, Long inwOpisRef, Double czas, Long uzytkRef, Long lokalizacjaRef, Long nadw,
			Long opakNadw, Long nied, Long opakNied) throws SQLException {
		long[] docs = new long[4];
		if (!Plsql.asking(c)) {
			try (PreparedStatement s = c.prepareStatement("select bystatus from inwopis where linwopisref = ?")) {
				s.setLong(1, inwOpisRef);
				ResultSet rs = s.executeQuery();
				if (rs.next() && (rs.getInt(1) & 0x40) != 0)
					throw Plsql.error(20001, "<msg>Inwentaryzacja została już rozliczona.</msg>");
			}
			try (PreparedStatement s = c.prepareStatement("select ik.ltowarref, t.bytyp, t.byvat, t.njmsprz, ik.dcenadet,"
					+ " nvl((select sum(iko.dstanznatury1) from inwobszaropis ioo, inwkartobszar iko where ioo.linwopisref = ik.linwopisref"
					+ " and iko.lobszaropisref = ioo.lobszaropisref and iko.ltowarref = ik.ltowarref), 0) - nvl(ik.dstan, 0) roznica,"
					+ " case when ik.dstan <> 0 then ik.dwartstanzak / ik.dstan else 0 end cenazak"
					+ " from inwkart ik, towar t where ik.linwopisref = ? and t.ltowarref = ik.ltowarref order by ik.ltowarref")) {
				s.setLong(1, inwOpisRef);
				ResultSet rs = s.executeQuery();
				while (rs.next()) {
					double roznica = rs.getDouble("roznica");
					if (Math.abs(roznica) < 0.0005)
						continue;
					int i = (roznica > 0 ? 0 : 2) + (rs.getInt("bytyp") == 1 ? 1 : 0);
					if (docs[i] == 0) {
						docs[i] = Plsql.nextval(c, "autoinc");
						long opis = Plsql.nextval(c, "autoinc");
						Plsql.exec(c, "insert into opis (lopisref) values (?)", opis);
						Plsql.exec(c, "insert into dok (ldokref, lopisref, ntyp, npodtyp, snumer, nstatusksieg, lfirmaref, llokalizacjaref, lwystawilref,"
								+ " lpomocref, datadok, czasmod, bdokbrutto, dwartosc) values (?, ?, 27, ?, ?, 3, ?, ?, ?, ?, ?, ?, 0, 0)", docs[i], opis,
								roznica > 0 ? 1 : 2, mask(c, roznica > 0 ? "27.1" : "27.2"), lokalizacjaRef, lokalizacjaRef, uzytkRef, inwOpisRef,
								Math.floor(czas), czas);
					}
					Plsql.exec(c, "insert into dokpoz (ldokpozref, ldokref, ltowarref, nlp, nzmianastanu, dilosc, dcenazak, dcenadet, byvat, bybrutto,"
							+ " njmsprz) values (?, ?, ?, (select count(*) + 1 from dokpoz where ldokref = ?), 1, ?, ?, ?, ?, 0, ?)",
							Plsql.nextval(c, "autoinc"), docs[i], rs.getLong("ltowarref"), docs[i], roznica, rs.getDouble("cenazak"),
							rs.getDouble("dcenadet"), rs.getInt("byvat"), rs.getInt("njmsprz"));
				}
			}
			Plsql.exec(c, "update inwopis set bystatus = bystatus - bitand(bystatus, 64) + 64, datakoncowa = ?, reckoned_up = 1"
					+ " where linwopisref = ?", czas, inwOpisRef);
		}
		return Plsql.out(c, inwOpisRef, czas, uzytkRef, lokalizacjaRef, docs[0], docs[1], docs[2], docs[3]);
	}

	/** The numbering mask of a document type.subtype (Parametry sklepu / Dokumenty / Numeracja / Maski), the number a new document holds. */
	private static String mask(Connection c, String type) throws SQLException {
		long key = 0;
		String value = null;
		for (String name : new String[] { "Parametry sklepu", "Dokumenty", "Numeracja", "Maski", type }) {
			try (PreparedStatement s = c.prepareStatement("select lsetupref, swartosc from newsetup where lparentref = ? and snazwa = ?")) {
				s.setLong(1, key);
				s.setString(2, name);
				ResultSet rs = s.executeQuery();
				if (!rs.next())
					return null;
				key = rs.getLong(1);
				value = rs.getString(2);
			}
		}
		return value;
	}

	private Inwentury() {
	}
}
