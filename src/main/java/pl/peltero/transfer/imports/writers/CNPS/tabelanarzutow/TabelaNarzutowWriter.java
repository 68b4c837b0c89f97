/*
 * Writes one customer's markup table: it checks by GUID that the customer firm exists and, if it
 * does, passes each markup entry to a nested PozycjaNarzutuWriter; otherwise it logs a warning and
 * skips the whole table. init prepares the firm lookup and initialises the nested writer on the
 * same Import, and close releases both.
 */
package pl.peltero.transfer.imports.writers.CNPS.tabelanarzutow;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.PozycjaNarzutu;
import pl.peltero.transfer.imports.entities.TabelaNarzutow;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class TabelaNarzutowWriter implements IEntityWriter {
	
	private ISession session;
	private Import imp;
				
	private FirmaLookup firmaLookup = new FirmaLookup();	
	
	private PozycjaNarzutuWriter pozycjaNarzutuWriter = new PozycjaNarzutuWriter();		
		
	/**
	 * Holds a select on firma by GUID that is prepared once in init and rebound on each find; the
	 * returned ResultSet is owned and closed by the caller.
	 */
	private class FirmaLookup {
		private ISession session;
		
		private NamedFieldQuery lookup;
		
		public void init(ISession session) throws SQLException {
			this.session = session;			
			lookup = this.session.createNamedFieldQuery(createSQL());
		}
		
		private String createSQL() {
			return "select * from firma where guid = :GUID";
		}
		
		public ResultSet find(String firmaGuid) throws SQLException {					
			lookup.setString("GUID", firmaGuid);				
			ResultSet rs = lookup.executeQuery();
			return rs;
		}
		
		public void destroy() throws SQLException {
			 if (lookup != null) lookup.close();			 
		}
	}
		
	public void init(Import imp) throws Exception {
		this.imp = imp;
		session = this.imp.getSession();
		
		firmaLookup.init(session);
		
		// inicjalizacja wewnetrznych writerow
		pozycjaNarzutuWriter.init(this.imp);		
	}

	public void write(Object entity) throws Exception {
		TabelaNarzutow tabela_narzutow = (TabelaNarzutow)entity;
		
		ResultSet rs = null;
		try {
			rs = firmaLookup.find(tabela_narzutow.getOdbiorcaguid());
			// Only the existence of the firm row matters and none of its columns is read. Entries
			// are written in list order, and an SQLException from any entry stops the rest while
			// the finally block still closes the firm result.
			if (rs.next()) {
				Iterator<PozycjaNarzutu> it = tabela_narzutow.getPozycjaNarzutuList().iterator();
				while(it.hasNext()) {
					PozycjaNarzutu pr = it.next();
					pozycjaNarzutuWriter.write(pr);
				}				
			} else {
				imp.getLogger().logWarning("Zapis tabel narzutów: Nie znaleziono firmy [guid]: " + tabela_narzutow.getOdbiorcaguid() + " - pomijam.");
			}
		} finally {
			if (rs != null) rs.close();	
		}		
	}

	public void close() throws Exception {
		 if (firmaLookup != null) firmaLookup.destroy();
		 if (pozycjaNarzutuWriter != null) pozycjaNarzutuWriter.destroy();
	}

}
