/*
 * Writes document items to DokPoz through a single prepared insert. The insert is built in the
 * constructor, reused for every row with one update per item, and released by close.
 */
package pl.peltero.transfer.imports.writers.CNPS.dokument;

import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import pl.peltero.db.PreparedQuery;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.Pozycja;

public final class PozycjaDAO implements AutoCloseable {
	private PreparedQuery insert;

	public PozycjaDAO(Import imp) throws Exception {
		// The 31 columns are in a fixed order, and each setter in insert must sit at the matching
		// position.
		insert = imp.getSession().createPreparedQuery("insert into DokPoz ( lDokPozRef, lDokRef, lTowarRef, lZamowPozRef, lDokPozFinRef, lDokPozMagRef, lSourcePozRef, byVAT, nLp, dCenaDet, dCenaZak, dCenaZakWaluta, dIlosc, dMaxIlosc, dStanPo, dZwroty, dWydano, nZmianaStanu, lPomocRef, dCenaPrzedRab, byPoprVAT, dPoprCenaDet, dPoprCenaZak, dPoprIlosc, byMetkowany, nJmSprz, nStatusKolekt, dCenaZakBrutto, dPoprCenaZakBrutto, nStatusPrzetwPoz, bDostawaUkonczona) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
	}

	public void insert(Pozycja poz) throws SQLException {
		// The counter is pre-incremented, so binding starts at JDBC index 1 and ends at 31.
		int i=0;
		insert.setLong(++i, poz.getPozycjaid());
		insert.setLong(++i, poz.getDokref());
		insert.setLong(++i, poz.getTowar().getRef());
		insert.setLong(++i, poz.getPozycja_zamowid());
		insert.setLong(++i, poz.getPozycja_finansid());
		insert.setLong(++i, poz.getPozycja_magazid());
		insert.setLong(++i, poz.getPozycja_pierwotnaid());
		insert.setInt(++i, poz.getVat());
		insert.setInt(++i, poz.getLp());
		insert.setDouble(++i, poz.getCena_sprz());
		insert.setDouble(++i, poz.getCena_zak());
		insert.setDouble(++i, poz.getCena_zak_waluta());
		insert.setDouble(++i, poz.getIlosc());
		// dMaxIlosc, dStanPo, dZwroty and dWydano are always written as NULL.
		insert.setNull(++i, Types.DOUBLE);
		insert.setNull(++i, Types.DOUBLE);
		insert.setNull(++i, Types.DOUBLE);
		insert.setNull(++i, Types.DOUBLE);
		insert.setInt(++i, poz.getZmianastanu());
		insert.setLong(++i, poz.getPomocid());
		insert.setDouble(++i, poz.getCena_przed_rab());
		insert.setInt(++i, poz.getPopr_vat());
		insert.setDouble(++i, poz.getPopr_cena_sprz());
		insert.setDouble(++i, poz.getPopr_cena_zak());
		insert.setDouble(++i, poz.getPopr_ilosc());
		insert.setInt(++i, poz.getMetkowany());
		insert.setInt(++i, poz.getJm());
		// nStatusKolekt here, and nStatusPrzetwPoz below it, are always written as NULL.
		insert.setNull(++i, Types.NUMERIC);
		insert.setDouble(++i, poz.getCena_zak_brutto());
		insert.setDouble(++i, poz.getPopr_cena_zak_brutto());
		insert.setNull(++i, Types.NUMERIC);
		insert.setInt(++i, poz.getDostawaukonczona());
		insert.executeUpdate();
	}

	/**
	 * Inserts the items in list order with one executeUpdate each; if one throws, the loop stops
	 * there and the rows before it have already been executed.
	 */
	public void insert(List<Pozycja> pozycje) throws SQLException {
		for (Pozycja poz : pozycje) {
			insert(poz);
		}
	}

	@Override
	public void close() throws SQLException {
		insert.close();
	}
}
