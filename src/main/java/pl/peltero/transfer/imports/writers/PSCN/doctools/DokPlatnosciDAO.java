/*
 * Writes document payment rows to DokPlatnosci, keyed by document ref, payment ref and the
 * import's source firm ref in lPSRef. The constructor prepares one update and one insert statement
 * and initialises a payment lookup on the import session. These are reused for every call and
 * released by close. merge tries the update first and inserts only when no row changed. The lookup
 * methods map a payment guid to its ref, with the Platnosci.GOTOWKA payment as a fallback.
 */
package pl.peltero.transfer.imports.writers.PSCN.doctools;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.business.platnosc.PlatnoscByIdLookup;
import pl.peltero.business.platnosc.Platnosci;
import pl.peltero.db.PreparedQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.docentities.Platnosc;

public final class DokPlatnosciDAO implements AutoCloseable {

	private Import imp;
	private PreparedQuery update;
	private PreparedQuery insert;
	private PlatnoscByIdLookup platlookup = new PlatnoscByIdLookup();

	public DokPlatnosciDAO(Import imp) throws Exception {
		this.imp = imp;
		this.update = this.imp.getSession().createPreparedQuery("update DokPlatnosci set dWartosc = ? where lPSRef = ? and lDokRef = ? and lPlatnoscRef = ?");
		this.insert = this.imp.getSession().createPreparedQuery("insert into DokPlatnosci (lDokRef, lPlatnoscRef, dWartosc, lPSRef) values (?, ?, ?, ?)");
		this.platlookup.init(imp.getSession());
	}

	/**
	 * Returns null when no payment has this guid; a failed lookup is rethrown as an unchecked
	 * exception.
	 */
	public Long lookupRefByGuid(String guid) {
		Long ref = null;
		try {
			ref = this.platlookup.getPlatnoscRefById(guid);
		} catch (Exception e) {
			// a failed lookup is not reported as a missing payment
			throw new IllegalStateException(e);
		}
		return ref;
	}

	/**
	 * Requires a payment with the GOTOWKA guid, because a null lookup result cannot be unboxed to
	 * long.
	 */
	public long lookupRefGotowka() {
		return lookupRefByGuid(Platnosci.GOTOWKA.guid());
	}

	/**
	 * An unknown guid yields the GOTOWKA ref instead of null.
	 */
	public long lookupRefByGuidDefaultGotowka(String guid) {
		Long ref = lookupRefByGuid(guid);
		if (ref == null) {
			ref = Long.valueOf(lookupRefGotowka());
		}
		return ref;
	}

	/**
	 * Parameters follow the SQL order: value, firm, document, payment. The method returns true
	 * when at least one row matched.
	 */
	public boolean update(Platnosc plat) throws SQLException {
		update.setDouble(1, plat.getWartosc());
		update.setLong(2, imp.getSourceFirmaRef());
		update.setLong(3, plat.getDokref());
		update.setLong(4, plat.getRef());
		return update.executeUpdate() > 0;
	}

	public boolean insert(Platnosc plat) throws SQLException {
		insert.setLong(1, plat.getDokref());
		insert.setLong(2, plat.getRef());
		insert.setDouble(3, plat.getWartosc());
		insert.setLong(4, imp.getSourceFirmaRef());
		return insert.execute();
	}

	public void insert(List<Platnosc> platnosci) throws SQLException {
		for (Platnosc plat : platnosci) {
			insert(plat);
		}
	}

	/**
	 * An existing (document, payment, firm) row has its value overwritten, and a missing one is
	 * inserted. The insert's return value is ignored.
	 */
	public void merge(List<Platnosc> platnosci) throws SQLException {
		for (Platnosc plat : platnosci) {

			if (!update(plat)) {
				insert(plat);
			}
		}
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(update);
		ResourceCloser.close(insert);
		ResourceCloser.close(platlookup);
	}

}
