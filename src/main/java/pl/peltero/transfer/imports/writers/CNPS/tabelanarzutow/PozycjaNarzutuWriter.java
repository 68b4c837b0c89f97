/*
 * Upserts one markup level, a poziomnarzutu row keyed by GUID, and reprices the offer
 * purchase-price rows (warzak) of products linked to that level whenever the row is inserted or
 * changed. init must run first: it takes the session from the Import and prepares the lookup and
 * three named queries, which every write reuses with fresh parameters. write looks up the GUID,
 * writes only when needed, closes the lookup result and then runs the warzak update. destroy
 * closes every prepared query.
 */
package pl.peltero.transfer.imports.writers.CNPS.tabelanarzutow;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.PozycjaNarzutu;

public class PozycjaNarzutuWriter {
	private ISession session;
	private Import imp;
	
	private NarzutOdbiorcyLookup narzutodbiorcyLookup = new NarzutOdbiorcyLookup();
	
	private NamedFieldQuery qryNarzutOdbiorcyInsert;
	private NamedFieldQuery qryNarzutOdbiorcyUpdate;	
	private NamedFieldQuery qryWarZakOfertowyUpdate;
	
	/**
	 * Holds a select on poziomnarzutu by GUID that is prepared once in init and rebound on each
	 * find, so find must not run before init.
	 */
	private class NarzutOdbiorcyLookup {
		private ISession session;
				
		private NamedFieldQuery lookup;
		
		public void init(ISession session) throws SQLException {
			this.session = session;
			lookup = this.session.createNamedFieldQuery(createSQL());
		}
		
		private String createSQL() {
			return "select * from poziomnarzutu where guid = :GUID";
		}
		
		/**
		 * Returns an open ResultSet that the caller owns and must close, as write does in its
		 * finally block.
		 */
		public ResultSet find(String poziomnarzutuGuid) throws SQLException {					
			lookup.setString("GUID", poziomnarzutuGuid);					
			ResultSet rs = lookup.executeQuery();
			return rs;
		}
		
		public void destroy() throws SQLException {
			 if (lookup != null) lookup.close();			 
		}		
	}

	public void init(Import imp) throws SQLException {
		this.imp = imp;
		session = this.imp.getSession();
		
		narzutodbiorcyLookup.init(session);
		
		qryNarzutOdbiorcyInsert = session.createNamedFieldQuery(createNarzutOdbiorcySQLInsert());
		qryNarzutOdbiorcyUpdate = session.createNamedFieldQuery(createNarzutOdbiorcySQLUpdate());
		qryWarZakOfertowyUpdate = session.createNamedFieldQuery(createWarZakSQLOfertowyUpdate());
	}
	
	/**
	 * New rows get their key from newref(), have blokalny fixed at 0 and store the modification
	 * time as the double from DateTime.getTDateTime.
	 */
	private String createNarzutOdbiorcySQLInsert() {
		return "insert into poziomnarzutu(\n" +
			   " lpoziomnarzuturef, guid, blokalny, baktywny, dnarzut, dczasmod)\n" +
			   " values(newref(), :GUID, 0, :BAKTYWNY, :DNARZUT, :DCZASMOD)";
	}
	
	private void insertNarzutOdbiorcy(PozycjaNarzutu pozycja_narzutu) throws SQLException {
		qryNarzutOdbiorcyInsert.setString("GUID", pozycja_narzutu.getPoziomnarzutuguid());
		qryNarzutOdbiorcyInsert.setBoolean("BAKTYWNY", pozycja_narzutu.getBaktywny());
		qryNarzutOdbiorcyInsert.setDouble("DNARZUT", pozycja_narzutu.getDnarzut());
		qryNarzutOdbiorcyInsert.setDouble("DCZASMOD", DateTime.getTDateTime(new Date()));
		qryNarzutOdbiorcyInsert.executeUpdate();
	}	
	
	/**
	 * The update also resets blokalny to 0, so an imported level overwrites any local flag on the
	 * row.
	 */
	private String createNarzutOdbiorcySQLUpdate() {
		return "update poziomnarzutu set\n" +
			   " baktywny = :BAKTYWNY, dnarzut = :DNARZUT, dczasmod = :DCZASMOD\n" +
			   " , blokalny = 0 where guid = :GUID";
	}
	
	private void updateNarzutOdbiorcy(PozycjaNarzutu pozycja_narzutu) throws SQLException {
		qryNarzutOdbiorcyUpdate.setString("GUID", pozycja_narzutu.getPoziomnarzutuguid());
		qryNarzutOdbiorcyUpdate.setBoolean("BAKTYWNY", pozycja_narzutu.getBaktywny());
		qryNarzutOdbiorcyUpdate.setDouble("DNARZUT", pozycja_narzutu.getDnarzut());
		qryNarzutOdbiorcyUpdate.setDouble("DCZASMOD", DateTime.getTDateTime(new Date()));
		qryNarzutOdbiorcyUpdate.executeUpdate();
	}	
	
	/**
	 * Sets dcenazak to dcenakatcentrali raised by DNARZUT percent, rounded to 4 places; for
	 * example 10.00 with DNARZUT 15 gives 10 + 10*15/100.0 = 11.5. Only offer rows (bofertowy = 1)
	 * of products whose lpoziomnarzuturef points at the level with this GUID are touched, and only
	 * those whose datado is not before DATE.
	 */
	private String createWarZakSQLOfertowyUpdate() {
		return "update warzak wz set\n" +
			   " dcenazak = ROUND(dcenakatcentrali + dcenakatcentrali * :DNARZUT / 100.0,4)\n" +
			   " , czasmod = :CZASMOD\n" +
			   " , luzytkref = :LUZYTKREF\n" +
			   " where wz.ltowarref in (\n" +
			   "   select t.ltowarref from towar t, poziomnarzutu pr\n" +
			   "   where t.lpoziomnarzuturef = pr.lpoziomnarzuturef\n" +
			   "   and pr.guid = :GUID\n" +
			   " )\n" +
			   " and wz.bofertowy = 1\n" +
			   " and datado >= :DATE";
	}
	
	private void updateWarZak(String poziomnarzutuGuid, double narzut) throws SQLException {
		qryWarZakOfertowyUpdate.setString("GUID", poziomnarzutuGuid);
		qryWarZakOfertowyUpdate.setDouble("DNARZUT", narzut);
		qryWarZakOfertowyUpdate.setDouble("CZASMOD", DateTime.getTDateTime(new Date()));
		qryWarZakOfertowyUpdate.setLong("LUZYTKREF", imp.getUzytkownikRef());
		// DATE gets the current time just like CZASMOD, so rows whose datado already lies in the
		// past keep their price.
		qryWarZakOfertowyUpdate.setDouble("DATE", DateTime.getTDateTime(new Date()));
		qryWarZakOfertowyUpdate.executeUpdate();
	}
	
	public void write(PozycjaNarzutu pozycja_narzutu) throws SQLException {
		boolean bNarzutOdbiorcyModified = false;
		
		ResultSet rs = null;
		
		try {
			rs = narzutodbiorcyLookup.find(pozycja_narzutu.getPoziomnarzutuguid());
			
			if (rs.next()) {
				// jesli istnieje - sprawdz czy zmodyfikowany
				double dbnarzut = rs.getDouble("dnarzut");
				boolean dbaktywny = rs.getBoolean("baktywny");
				
				// Doubles are compared exactly, so any difference in markup or in the active flag
				// triggers the update; an unchanged row causes no write at all, not even to
				// warzak.
				if (pozycja_narzutu.getBaktywny() != dbaktywny || pozycja_narzutu.getDnarzut() != dbnarzut) {
					updateNarzutOdbiorcy(pozycja_narzutu);
					bNarzutOdbiorcyModified = true;
				}
			} else {
				// jesli nie istnieje w bazie - dodaj
				insertNarzutOdbiorcy(pozycja_narzutu);
				bNarzutOdbiorcyModified = true;
			}		
		} finally {
			// The lookup result is closed before the warzak update runs.
			if (rs != null) rs.close();
		}
				
		// An inactive level passes a markup of 0, which sets dcenazak back to dcenakatcentrali
		// rounded to 4 places; for example an inactive level with dnarzut 15 still reprices with a
		// factor of 0.
		if (bNarzutOdbiorcyModified) {
			updateWarZak(pozycja_narzutu.getPoziomnarzutuguid(), (pozycja_narzutu.getBaktywny())?(pozycja_narzutu.getDnarzut()):(0));
		}
	}
	
	public void destroy() throws SQLException {
		 // Each query is closed only if it was created, so destroy can also run after init failed
		 // part way.
		 if (narzutodbiorcyLookup != null) narzutodbiorcyLookup.destroy();
		 if (qryNarzutOdbiorcyInsert != null) qryNarzutOdbiorcyInsert.close();
		 if (qryNarzutOdbiorcyUpdate != null) qryNarzutOdbiorcyUpdate.close();
		 if (qryWarZakOfertowyUpdate != null) qryWarZakOfertowyUpdate.close();
	}

}
