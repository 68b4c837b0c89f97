package pl.peltero.transfer.imports.writers.XNPS.document;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import pl.peltero.business.platnosc.PlatnoscByIdLookup;
import pl.peltero.business.platnosc.Platnosci;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.docentities.Platnosc;

/**
 * Inserts DokPlatnosci rows and resolves payment-method references by guid, falling back to cash.
 */
public final class DokPlatnosciDAO implements AutoCloseable {
	
	private NamedFieldQuery insert;
	private PlatnoscByIdLookup platlookup = new PlatnoscByIdLookup();
	
	public DokPlatnosciDAO(Import imp) throws Exception {
		insert =
				imp.
				getSession().
				
				createNamedFieldQuery(
						"insert into DokPlatnosci " +
								"(lDokRef, lPlatnoscRef, dWartosc) " +
						"values " +
								"(:lDokRef, :lPlatnoscRef, :dWartosc)"
				);
		platlookup.init(imp.getSession());
	}
	
	/**
	 * Wyszukiwanie referencji sposobu płatności na podstawie
	 * identyfikatora GUID sposobu płatności.
	 * 
	 * @param guid Identyfikator GUID sposobu płatności.
	 * @return Referencja wyszukanego wpisu sposobu płatności lub -1, gdy sposób płatności nie zostanie znaleziony.
	 */
	private long lookupRefByGuid(String guid) {
		long ref = -1; // -1 oznacza wartosc nie ustawiona
		// A lookup exception is propagated to the caller; -1 is returned only for an unknown guid.
		try {
			Long tmp = platlookup.getPlatnoscRefById(guid);
			if(tmp != null)
				ref = tmp.longValue();
		} catch (Exception ex) {
			throw new IllegalStateException("Payment method lookup failed for guid " + guid, ex);
		}
		return ref;
	}
	
	/**
	 * Wyszukiwanie wartości refval dla sposobu płatności - gotówki.
	 * @return refval sposobu Gotówka
	 */
	public long lookupRefGotowka() {
		return lookupRefByGuid(Platnosci.GOTOWKA.guid());
	}
	
	/**
	 * Wyszukiwanie identyfikatora sposobu płatności na podstawie guid'a. Jeśli nie zostanie znaleziony, do zwrócenia jest gotówka.
	 */
	public long lookupRefByGuidDefaultGotowka(String guid) {
		long ref = lookupRefByGuid(guid); // identyfikator podanego sposobu platnosci
		// If cash cannot be resolved either, -1 is still returned, so callers must handle it.
		if (ref == -1) {
			ref = lookupRefGotowka(); // identyfikator sposobu płatności gotowka
		}
		return ref;
	}
	
	public boolean insert(Platnosc plat) throws SQLException {
		
		insert.setLong("lDokRef", plat.getDokref());
		// plat.getRef() is stored as given; no guid lookup happens here.
		insert.setLong("lPlatnoscRef", plat.getRef());
		insert.setDouble("dWartosc", plat.getWartosc());
		
		return insert.execute();
	}
	
	/*
	 * Dodaj wszytskie planości do dokumentu 
	 */
	public void addPayments(List<Platnosc> platnosci) throws SQLException {
		// Every item inserts its own row. Duplicates are not merged, and an empty list writes
		// nothing.
		for(Iterator<Platnosc> it = platnosci.iterator(); it.hasNext();) {
			Platnosc plat = it.next();
			insert(plat);
		}
	}

	@Override
	public void close() throws Exception {
		
		ResourceCloser.close(insert);
		ResourceCloser.close(platlookup);
		
	}

}
