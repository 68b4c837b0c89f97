/*
 * Writes order positions into ZAMOWPOZ, using three named queries that are prepared once on the
 * import session in the constructor and reused for every position. update and insert bind every
 * column from a Pozycja. LPSREF is always taken from the import's source firm, so rows are scoped
 * to that source. merge combines the two, and the caller must close the DAO to release the
 * queries.
 */
package pl.peltero.transfer.imports.writers.PSCN.zamowienie;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.zamowienie.Pozycja;

public final class PozycjaDAO implements AutoCloseable {
	private Import imp;
	private NamedFieldQuery update;
	private NamedFieldQuery insert;
	private NamedFieldQuery promocjaLookup;

	public PozycjaDAO(Import imp) throws Exception {
		this.imp = imp;
		update = imp
				.getSession()
				.createNamedFieldQuery(
						"update ZAMOWPOZ set LZAMOWREF = :LZAMOWREF, LTOWARREF = :LTOWARREF, DCENAZAKWALUTA = :DCENAZAKWALUTA, DCENAZAK = :DCENAZAK, DILOSCJMSPRZ = :DILOSCJMSPRZ, DILOSCJMZAK = :DILOSCJMZAK, DZREALILOSCJMSPRZ = :DZREALILOSCJMSPRZ, DMAXDOSTAWAILOSC = :DMAXDOSTAWAILOSC, NLP = :NLP, LPROMOREF = :LPROMOREF, NJMSPRZ = :NJMSPRZ, NJMZAM = :NJMZAM, BYVAT = :BYVAT, BDOSTAWAUKONCZONA = :BDOSTAWAUKONCZONA, DCENAZAKPRZEDRAB = :DCENAZAKPRZEDRAB, PRIORITY = :PRIORITY,suggestedPurchaseUnitQuantity = :suggestedPurchaseUnitQuantity "
								+ "WHERE LZAMOWPOZREF = :LZAMOWPOZREF AND LPSREF = :LPSREF");
		insert = imp.getSession().createNamedFieldQuery(
				"insert into ZAMOWPOZ (LZAMOWPOZREF, LZAMOWREF, LTOWARREF, DCENAZAKWALUTA, DCENAZAK, DILOSCJMSPRZ, DILOSCJMZAK, "
						+ "DZREALILOSCJMSPRZ, DMAXDOSTAWAILOSC, NLP, LPROMOREF, NJMSPRZ, NJMZAM, BYVAT, BDOSTAWAUKONCZONA, DCENAZAKPRZEDRAB, LPSREF,PRIORITY,suggestedPurchaseUnitQuantity)"
						+ "values (:LZAMOWPOZREF, :LZAMOWREF, :LTOWARREF, :DCENAZAKWALUTA, :DCENAZAK, :DILOSCJMSPRZ, :DILOSCJMZAK, "
						+ ":DZREALILOSCJMSPRZ, :DMAXDOSTAWAILOSC, :NLP, :LPROMOREF, :NJMSPRZ, :NJMZAM, :BYVAT, :BDOSTAWAUKONCZONA, "
						+ ":DCENAZAKPRZEDRAB, :LPSREF,:PRIORITY,:suggestedPurchaseUnitQuantity)");
		promocjaLookup = imp.getSession().createNamedFieldQuery("select LPROMOCJAREF from promocja where sguid = :SGUID");
	}

	/**
	 * The promotion ref is set only when the GUID is non-null, non-empty and found. A GUID that is
	 * not found logs a warning and leaves the position's promoref unchanged.
	 */
	public void getPromocjaRefByGuid(Pozycja poz) throws SQLException {
		if (poz.getPromocjaguid() != null && poz.getPromocjaguid().length() > 0) {
			promocjaLookup.setString("SGUID", poz.getPromocjaguid());
			ResultSet rs = promocjaLookup.executeQuery();
			if (rs.next())
				poz.setPromoref(rs.getLong("LPROMOCJAREF"));
			else
				imp.getLogger().logWarning("Nie znaleziono promocji o ID: " + poz.getPromocjaguid());
		}
	}

	/**
	 * The row is matched by position id and source firm, which are bound only for the WHERE clause
	 * and never changed. The method returns true when at least one row matched.
	 */
	public boolean update(Pozycja poz) throws SQLException {
		update.setLong("LZAMOWREF", poz.getZamref());
		update.setLong("LTOWARREF", poz.getTowar().getRef());
		update.setDouble("DCENAZAKWALUTA", poz.getCenazakwaluta());
		update.setDouble("DCENAZAK", poz.getCenazak());
		update.setDouble("DILOSCJMSPRZ", poz.getIloscjmsprz());
		update.setDouble("DILOSCJMZAK", poz.getIloscjmzam());
		update.setDouble("DZREALILOSCJMSPRZ", poz.getZrealiloscjmsprz());
		update.setDouble("DMAXDOSTAWAILOSC", poz.getMaxdostawailoscjmsprz());
		update.setInt("NLP", poz.getLp());
		update.setLong("LPROMOREF", poz.getPromoref());
		update.setInt("NJMSPRZ", poz.getJmsprz());
		update.setInt("NJMZAM", poz.getJmzam());
		update.setInt("BYVAT", poz.getVat());
		update.setInt("BDOSTAWAUKONCZONA", poz.getDostawaukonczona());
		update.setDouble("DCENAZAKPRZEDRAB", poz.getCenazakprzedrab());
		update.setLong("LZAMOWPOZREF", poz.getPozycjaid());
		update.setInt("PRIORITY", poz.getPriorytet());
		update.setLong("LPSREF", imp.getSourceFirmaRef());
		update.setDouble("suggestedPurchaseUnitQuantity", poz.getSuggestedpurchaseunitquantity());
		return update.executeUpdate() > 0;
	}

	/**
	 * The position id is written explicitly, so it comes from the imported data and not from the
	 * database.
	 */
	public void insert(Pozycja poz) throws SQLException {
		insert.setLong("LZAMOWREF", poz.getZamref());
		insert.setLong("LTOWARREF", poz.getTowar().getRef());
		insert.setDouble("DCENAZAKWALUTA", poz.getCenazakwaluta());
		insert.setDouble("DCENAZAK", poz.getCenazak());
		insert.setDouble("DILOSCJMSPRZ", poz.getIloscjmsprz());
		insert.setDouble("DILOSCJMZAK", poz.getIloscjmzam());
		insert.setDouble("DZREALILOSCJMSPRZ", poz.getZrealiloscjmsprz());
		insert.setDouble("DMAXDOSTAWAILOSC", poz.getMaxdostawailoscjmsprz());
		insert.setInt("NLP", poz.getLp());
		insert.setLong("LPROMOREF", poz.getPromoref());
		insert.setInt("NJMSPRZ", poz.getJmsprz());
		insert.setInt("NJMZAM", poz.getJmzam());
		insert.setInt("BYVAT", poz.getVat());
		insert.setInt("BDOSTAWAUKONCZONA", poz.getDostawaukonczona());
		insert.setDouble("DCENAZAKPRZEDRAB", poz.getCenazakprzedrab());
		insert.setLong("LZAMOWPOZREF", poz.getPozycjaid());
		insert.setLong("LPSREF", imp.getSourceFirmaRef());
		insert.setInt("PRIORITY", poz.getPriorytet());
		insert.setDouble("suggestedPurchaseUnitQuantity", poz.getSuggestedpurchaseunitquantity());
		insert.executeUpdate();
	}

	public void insert(List<Pozycja> pozycje) throws SQLException {
		for (Pozycja poz : pozycje)
			insert(poz);
	}

	/**
	 * Each position is tried as an update first. For example, with three positions of which two
	 * already exist, there are two successful updates, and then one update that matches nothing
	 * followed by an insert.
	 */
	public void merge(List<Pozycja> pozycje) throws SQLException {
		for (Pozycja poz : pozycje)
			if (!update(poz))
				insert(poz);
	}

	@Override
	public void close() throws SQLException {
		ResourceCloser.close(update);
		ResourceCloser.close(insert);
		ResourceCloser.close(promocjaLookup);
	}
}
