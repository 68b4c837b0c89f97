/*
 * Writes company rows through the base company writer, adding one insert column and three update
 * columns. For company types that StoreTablesCreator.allowedFirmType accepts, it drops the
 * company's store tables before the insert. It queues a clone of the company when the insert
 * succeeds. It registers with the import controller as a commit observer, so store tables are
 * created only in afterCommit, after the inserted rows are committed. close unregisters the
 * observer and then closes the creator.
 */
package pl.peltero.transfer.imports.writers.CGCR;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import pl.peltero.business.firma.StoreTablesCreator;
import pl.peltero.business.firma.TypFirmy;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.ICommitObserver;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Firma;
import pl.peltero.transfer.imports.writers.common.Company.BaseCompanyWriter;

public class FirmaWriter extends BaseCompanyWriter implements ICommitObserver {
	
	private final StoreTablesCreator storeTablesCreator = new StoreTablesCreator();
	/**
	 * Companies inserted since the last commit that still need store tables; writeStoreTables
	 * empties it.
	 */
	private final List<Firma> storeTablesList = new ArrayList<Firma>();
	
	/**
	 * Column names that are also used as named query parameters.
	 */
	private class Fields {
		public static final String npodtyp = "npodtyp";
		public static final String npriorytet = "npriorytet";
		public static final String bexportuj = "bexportuj";
		
		public static final String byjednostkamacierzysta = "byjednostkamacierzysta";
	}
	
	@Override
	public void init(Import imp) throws Exception {
		super.init(imp);
		imp.getImportController().registerCommitObserver(this);
		
		storeTablesCreator.init(session);
	}
	
	@Override
	protected List<String> getAdditionalInsertColumns() {
		return Tools.concat(
				super.getAdditionalInsertColumns(),
				Arrays.asList(Fields.byjednostkamacierzysta)
		);
	}
	
	@Override
	protected List<String> getAdditionalUpdateColumns() {
		return Tools.concat(
				super.getAdditionalUpdateColumns(),
				Arrays.asList(Fields.npodtyp,
						Fields.npriorytet,
						Fields.bexportuj)
		);
	}
	
	@Override
	protected void insertCompany (Firma sklep, Long lCentralaRef, Long lDomyslnaPlatnoscRef) throws Exception {
		TypFirmy type = TypFirmy.getTypFirmy(sklep.getBytypfirmy());
		
		if(StoreTablesCreator.allowedFirmType(type)) {
			// The drop runs before the insert and whatever callInsert returns.
			storeTablesCreator.drop(sklep);
		}
		
		if(callInsert(sklep, lCentralaRef, lDomyslnaPlatnoscRef) && 
				StoreTablesCreator.allowedFirmType(type)) {
			// store tables are created after commit
			storeTablesList.add((Firma) sklep.clone());
		}
	}
	
	@Override
	protected void setAdditionalInsertParams (NamedFieldQuery query, Firma firma) throws SQLException {
		super.setAdditionalInsertParams(query, firma);
		
		// Insert always writes 0 here; update does not list this column, so existing rows keep
		// their value.
		query.setInt(Fields.byjednostkamacierzysta, Integer.valueOf(0));
	}
	
	@Override
	protected void setAdditionalUpdateParams (NamedFieldQuery query, Firma firma) throws SQLException {
		super.setAdditionalUpdateParams(query, firma);
		
		query.setInt(Fields.npodtyp, firma.getNpodtyp());
		query.setInt(Fields.npriorytet, firma.getNpriorytet());
		// Every update sets bexportuj to 1; insert does not set it.
		query.setInt(Fields.bexportuj, Integer.valueOf(1));
	}
	
	@Override
	public void close() throws Exception {
		super.close();
		imp.getImportController().unregisterCommitObserver(this);
		ResourceCloser.close(storeTablesCreator);
	}
	
	@Override
	public void beforeCommit() {
		
	}
	
	@Override
	public void afterCommit() throws Exception {
		writeStoreTables();
	}
	
	private void writeStoreTables() throws Exception {
		for(Iterator<Firma> it = storeTablesList.iterator(); it.hasNext(); ) {
			Firma firma = it.next();
			storeTablesCreator.create(firma);
			// Each entry is removed only after create returns; if create throws, it and later
			// entries stay queued for the next afterCommit.
			it.remove();
		}
	}
}
