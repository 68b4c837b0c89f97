/*
 * Imports sale conditions through ManagerWarunkowSprzedazyPS. Each entity is stamped with the
 * importing user's ref. Its promotion is then resolved by GUID and its product by index, creating
 * the product if needed. Entities with bydeleted = 1 are deleted through the manager and all
 * others are inserted. Any result other than the four accepted success codes is logged as a
 * warning. init reads the defragmentation setting and builds the lookups and the manager, which
 * close releases. getModifiedTables reports warsprz and warsprzoverlayed.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.business.warunki.ManagerWarunkowSprzedazyPS;
import pl.peltero.business.warunki.OperationType;
import pl.peltero.common.ILogger;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;
import pl.peltero.transfer.imports.writers.IDatabaseStatsAwareEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

public class WarunekSprzedazyWriter implements IDatabaseStatsAwareEntityWriter {

	/**
	 * Read once in init and applied only to inserts. Deletes always pass defragment = true.
	 */
	private boolean defragmentuj; 

	private Import imp = null;

	private ISession session = null;

	private ILogger logger = null;
	
	private Long lUzytkref = null; // Ref uzytkownika dokonującego importu
	
	// Zestaw zapytań:
	private NamedFieldQuery qryWarsprzLookup = null;
	private NamedFieldQuery qryPromoLookup = null;
	
	private ManagerWarunkowSprzedazyPS man = null;

	private ImportFromHqProductLookup productLookup = null;
	
	@Override
	public void init(Import imp) throws Exception {

		this.imp = imp;
		this.session = imp.getSession();
		this.logger = imp.getLogger();
		this.productLookup = imp.getImportFromHqProductLookup();
		
		logger.logInfo("Zaczynam przetwarzać warunki sprzedaży["
				+ DateFormat.getDateTimeInstance().format(new Date()) + "]");

		defragmentuj = new NewSetupKey().get("Parametry sklepu").get("Towary").get("Warunki").get("Defragmentuj przy imporcie").getBoolean();

		lUzytkref = imp.getUzytkownikRef();
		qryWarsprzLookup = session
				.createNamedFieldQuery("select lwarsprzref "
						+ "  from warsprz "
						+ " where lwarsprzcentrref= :lwarsprzcentrref "
		);
		qryPromoLookup = session
				.createNamedFieldQuery("select lpromocjaref "
						+ "  from promocja "
						+ " where SGUID = :SGUID "
		);
		
		man = new ManagerWarunkowSprzedazyPS(session);
	}

	private void findPromocja(WarunekSprzedazy war) throws SQLException {
		// With no promotion GUID, the entity's lpromoref is left untouched.
		if (war.getPromocjaguid() != null) {
			qryPromoLookup.setString("SGUID", war.getPromocjaguid());
			ResultSet rs = null;
			try {
				rs = qryPromoLookup.executeQuery();
				if (rs.next()	&& rs.getString(1) != null) {
					war.setLpromoref(new Long(rs.getLong("lpromocjaref")));
				} else {
					// A missing promotion clears lpromoref and logs a warning, but the condition
					// is still written.
					war.setLpromoref(null);
					logger.logWarning("Błąd podczas wstawiania warunku sprzedaży dla towaru : "
										+ war.getSartindex()
										+ " (brak promocji w bazie danych)");
				}
			} finally {
				if (rs != null) rs.close();
			}
		}
	}

	private void findTowar(WarunekSprzedazy war) throws Exception {
		// Ensures the product exists, creating it with the sale price if needed, and takes its id.
		war.setLtowarref(((StandardProductLookupData) productLookup.lookupOrCreate(war.getSartindex(), war.getDcenasprzed())).getLtowarref());
	}

	@Override
	public void write(Object entity) throws Exception {

		WarunekSprzedazy war = null;
		ManagerResult result = null;
		
		war = (WarunekSprzedazy) entity;
		
		imp.getDebugLogger().log("Zaczynam przetwarzać warunek sprzedaży " + war.toString());

		war.setLuzytkref(lUzytkref);
		
		findPromocja(war);
		
		findTowar(war);
		
		// A null bydeleted is treated as 0 (insert). The warning message near the end also relies
		// on this value being non-null.
		if (war.getBydeleted() == null) war.setBydeleted(new Integer(0));
		if (war.getBydeleted().intValue() == 1) {
			// The central ref is mapped to the local warsprz ref. If no row matches, lwarsprzref
			// stays as the entity had it and the manager deletes with that value.
			qryWarsprzLookup.setLong("lwarsprzcentrref",war.getLwarsprzcentrref());
			ResultSet rs = qryWarsprzLookup.executeQuery();
			try {
				if (rs.next()){
					war.setLwarsprzref(rs.getLong("lwarsprzref"));
				}
			} finally {
				rs.close();
			}
			boolean restoreOverlayed = false;
			boolean defragment = true;
			boolean ignoreProductAttributes = true;
			int daysOffset = 0;
			result = man.delete(war, restoreOverlayed, defragment, ignoreProductAttributes, daysOffset);
		} else {
			result = man.insert(war, 10.0, 
					false, 				// do not overwrite defined conditions - like Trade
					true, 				// consider analizaczasowa 
					defragmentuj, 		// defragment
					true, 				// preserve PCE
					OperationType.ConditionImport);
		}
		
		// OK, OKPartial, OKOverlayed and Nil are all treated as success. Any other result is
		// logged with its message, and no exception is raised.
		if (result != ManagerResult.OK 
			&& result != ManagerResult.OKPartial 
			&& result != ManagerResult.OKOverlayed
			&& result != ManagerResult.Nil) {
			logger.logWarning("Błąd podczas " 
					+ (war.getBydeleted().intValue() == 1 ? "usuwania" : "wstawiania") 
					+ " warunku sprzedazy dla towaru : " + war.getSartindex()
					+ " (" + result.message() + "); Result = "+ result +".");
		}
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(qryWarsprzLookup);
		ResourceCloser.close(qryPromoLookup);
		// The manager is closed together with the two lookup queries.
		ResourceCloser.close(man);
	}
	
	@Override
	public Set<String> getModifiedTables() {
		Set<String> tables = new HashSet<String>();
		tables.add("warsprz");
		tables.add("warsprzoverlayed");
		return tables;
	}
}
