/*
 * Applies an imported document processing status. write sets the status on the dok row matched by
 * document number and fails unless exactly one row changes. It then looks up that document's
 * description reference and, when one is found, overwrites the linked opis text. init must run
 * before write, because it prepares both updates and the lookup on the import session; close
 * releases all three.
 */
package pl.peltero.transfer.imports.writers.XNPS;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.StatusPrzetwarzaniaDokumentu;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.SimpleLookup;

public final class StatusPrzetwarzaniaDokumentuWriter implements IEntityWriter {
	
	private NamedFieldQuery updateStatus;
	private NamedFieldQuery updateOpis;
	private LookupOpis lookupOpis;
	
	@Override
	public void init(Import imp)
			throws Exception {
		updateStatus = imp.getSession().createNamedFieldQuery(getUpdateQuery());
		updateOpis = imp.getSession().createNamedFieldQuery(getUpdateOpisQuery());
		lookupOpis = new LookupOpis(imp.getSession());
	}
	
	private String getUpdateQuery() {
		return "update dok set nStatusPrzetw = :nStatusPrzetw where sNumer = :sNumer";
	}
	
	private String getUpdateOpisQuery() {
		return "update opis set sopis = :opis where lopisref = :lopisref";
	}
	
	@Override
	public void close() throws Exception {
		ResourceCloser.close(updateStatus);
		ResourceCloser.close(updateOpis);
		ResourceCloser.close(lookupOpis);
	}
	
	@Override
	public void write(Object entity) throws Exception {
		StatusPrzetwarzaniaDokumentu status = (StatusPrzetwarzaniaDokumentu)entity;
		writeStatus(status);
		updateOpis(status);
	}
	
	private void writeStatus(StatusPrzetwarzaniaDokumentu status)
			throws SQLException {
		updateStatus.setInt("nStatusPrzetw", status.getStatusprzetwarzania());
		updateStatus.setString("sNumer", status.getNumer());
		// A count other than one covers both a missing number and several rows sharing it. Either
		// case aborts this entity before the description is touched.
		if (updateStatus.executeUpdate() != 1) {
			throw new RuntimeException("Dokument o numerze " + status.getNumer() + " nie istnieje.");
		}
	}
	
	private void updateOpis(StatusPrzetwarzaniaDokumentu status) throws SQLException {
		Long opisref = lookupOpis.get(status.getNumer());
		// A null reference skips the description update without error, so a document with no
		// linked description still succeeds once its status is written.
		if (opisref != null) {
			updateOpis.setString("opis", status.getOpis());
			updateOpis.setLong("lopisref", opisref);
			updateOpis.executeUpdate();
		}
	}
	
	private class LookupOpis extends SimpleLookup {
		
		public LookupOpis(ISession session) throws SQLException {
			super(session);
		}
		
		@Override
		protected String getSql() {
			return "select lopisref from dok where snumer = ?";
		}
		
		public Long get(String docNumber) throws SQLException {
			// An empty number returns null without running the query, so updateOpis then does
			// nothing.
			if (Tools.empty(docNumber)) {
				return null;
			}
			
			query.setString(1, docNumber);
			
			return getLong();
		}
	}
}
