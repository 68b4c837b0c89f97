/*
 * Writes imported WarunekSprzedazy entities (sales conditions) to the database, one entity per
 * write call. init must run first: it reads the ignoreErrors flag from the import repository,
 * prepares lookup queries on the import session, reads the assortment setup key and creates the
 * condition manager and assortment DAO. write fills the user, promotion, recipient firm and item
 * references on the entity, optionally updates the assortment, then deletes or inserts through the
 * manager depending on bydeleted. The manager is defragmented on the beforeCommit hook, and close
 * unregisters the observer and releases the queries, manager and DAO.
 */
package pl.peltero.transfer.imports.writers.CGCR;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.business.warunki.ManagerWarunkowSprzedazyCR;
import pl.peltero.common.ILogger;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.PreparedQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.ICommitObserver;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;
import pl.peltero.transfer.imports.writers.IDatabaseStatsAwareEntityWriter;

public class WarunekSprzedazyWriter implements IDatabaseStatsAwareEntityWriter, ICommitObserver {

	private ISession session = null;
	private ILogger logger = null;
	private Import imp = null;
	private Long lUzytkref = null;
	private PreparedQuery qryTowarLookup = null;
	private PreparedQuery qryWarsprzLookup = null;
	private NamedFieldQuery qryPromoLookup = null;
	private NamedFieldQuery qryMultiPriceWarsprzLookup = null;
	private PreparedQuery qryFirmaLookup = null;
	
    private ManagerWarunkowSprzedazyCR man;

    private AssortmentDao assortmentDao;
    
    /**
     * Cache from firm GUID to lfirmaref, filled by findFirma and cleared at the start of init;
     * only GUIDs that were found are stored, so an unknown GUID is queried again for every row
     * that carries it.
     */
    private HashMap<String, Long> mapGuidNaRefFirmy = new HashMap<String, Long>();
    /**
     * When true, a missing recipient or item becomes an IgnorableException that write logs and
     * swallows, skipping the row; when false, the same case is logged and a RuntimeException
     * escapes write.
     */
    private boolean ignoreErrors = false;
    /**
     * Read from the setup key in init; when true, each written condition also inserts or touches
     * the assortment position for its item and recipient.
     */
    private boolean addToAssortment;

	@Override
	public void init(Import imp) throws Exception {
        mapGuidNaRefFirmy.clear();
        
		Map<String, Object> repository = imp.getRepository();
		if (repository.containsKey("LastEntitiesAttributes")) {
			Map<String, Object> attributes = (Map<String, Object>) repository.get("LastEntitiesAttributes");
			if (attributes.containsKey("ignoreErrors")) {
				// Boolean.valueOf on a string gives true only for the text true in any letter
				// case, so values such as yes or 1 leave the flag false.
				ignoreErrors = Boolean.valueOf((String) attributes.get("ignoreErrors"));
			}
		}

		this.imp = imp;
		this.session = imp.getSession();
		this.logger = imp.getLogger();
		this.lUzytkref = imp.getUzytkownikRef();

        // The session must be taken from imp above because every query is created on it; the
        // queries are reused for every row and released in close.
        qryTowarLookup = session.createPreparedQuery("select ltowarref, bwielecen "
                + "  from Towar "
                + " where sartindex = ? ");

        qryWarsprzLookup = session.createPreparedQuery("select lwarsprzref "
                + "  from warsprz "
                + " where lwarsprzcentrref = ? ");

        qryPromoLookup = session.createNamedFieldQuery("select lpromocjaref "
        		+ "  from promocja "
        		+ " where SGUID= :SGUID ");
        
        qryFirmaLookup = session
                .createPreparedQuery("select lfirmaref "
                        + "  from firma "
                        + " where GUID = ?");
        
        // Selects items with bycode 6 in the same sgrindex group as :ltowarref that have either no
        // warsprz rows or exactly one active, unblocked row with price :dcenasprzed valid on
        // :dzisiaj, highest item price first.
        qryMultiPriceWarsprzLookup = session.createNamedFieldQuery(
        		  "select t.ltowarref from towar t "
        		+ "\twhere "
        		+ "\t\tt.bycode = 6 "
        		+ "\t\tand t.ltowarref in "
        		+ "\t\t\t(select ltowarref from towar where bycode = 6 and sgrindex =  "
        		+ "\t\t\t(select sgrindex from towar where ltowarref = :ltowarref) )"
        		+ "\t\tand ((select count(*) from warsprz w where w.ltowarref = t.ltowarref) = 0 "
        		+ "\t\t\tor "
        		+ "\t\t\t(select count(*) from warsprz w "
        		+ "\t\t\t where "
        		+ "\t\t\t\t\tw.ltowarref = t.ltowarref  "
        		+ "\t\t\t\tand w.bydeleted <> 1 and w.byblokada <> 1"
        		+ "\t\t\t\t\tand w.dCenaSprzed = :dcenasprzed "
        		+ "\t\t\t\t\tand :dzisiaj between w.dataod and w.datado) = 1 "
        		+ "\t\t\t  ) "
        		+ " order by nvl(t.dcenasprzed,0) desc");
        
        // Walks nested setup keys down to the flag; it is read once per init, so a changed setting
        // applies from the next init.
        addToAssortment = new NewSetupKey()
		.get("Parametry programu")
		.get("Importy")
		.get("CGCR")
		.get("Warunki sprzedaży")
		.get("Dodawanie towaru do asortymentu")
		.getBoolean();
    
        man = new ManagerWarunkowSprzedazyCR(session);
        assortmentDao = new AssortmentDao(session);
	}

    /**
     * A null GUID leaves lpromoref untouched; an unknown GUID sets it to null and only logs a
     * warning, so the condition is still written without a promotion. An empty string is not
     * filtered and is looked up like any other GUID.
     */
    private void findPromocja(WarunekSprzedazy war) throws SQLException {
        if (war.getPromocjaguid() != null) {
            qryPromoLookup.setString("SGUID", war.getPromocjaguid());
            ResultSet rs = qryPromoLookup.executeQuery();
            // Checking column 1 for null rejects a row whose reference is null before the same
            // column is read by name.
            if (rs.next() && rs.getString(1) != null) {
                war.setLpromoref(new Long(rs.getLong("lpromocjaref")));
            } else {
                war.setLpromoref(null);
                logger.logWarning("Błąd podczas wstawiania warunku sprzedaży dla towaru : " 
                        + war.getSartindex() + " (brak promocji w bazie danych)");
            }
        }
    }

	/**
	 * Returns null when no firma row or a null reference is found; write treats null as a missing
	 * recipient.
	 */
	private Long findFirma(String guid) throws SQLException {
		Long res = mapGuidNaRefFirmy.get(guid);
		if (res == null) {
			qryFirmaLookup.setString(1, guid);
			ResultSet rsOdbiorca = qryFirmaLookup.executeQuery();
			if (rsOdbiorca.next() && rsOdbiorca.getString(1) != null) {
				res = new Long(rsOdbiorca.getLong("lfirmaref"));
				if (res != null) {
					mapGuidNaRefFirmy.put(guid, res);
				}
			}
		}
		return res;
	}

    /**
     * A missing item always stops this row, either as an IgnorableException or, after a warning,
     * as a RuntimeException.
     */
    private void findTowar(WarunekSprzedazy war) throws Exception {
        qryTowarLookup.setString(1, war.getSartindex());
        ResultSet rs = qryTowarLookup.executeQuery();
        if (rs.next() && rs.getString(1) != null) {
            war.setLtowarref(new Long(rs.getLong("ltowarref")));
        }
        else {
        	String msg = new String("Błąd podczas wstawiania warunku sprzedaży dla towaru : " 
        			+ war.getSartindex() + " (brak towaru w bazie danych)");
        	if (ignoreErrors) {
        		throw new IgnorableException(msg + ". Warunek zostanie pominięty.");
        	} else {
        		logger.logWarning(msg);
        		throw new RuntimeException(msg);
        	}
        }
    }
    
    @Override
    public void write(Object entity) throws Exception {
		try {
	        WarunekSprzedazy war = null;
	        ManagerResult result = null;

			war = (WarunekSprzedazy) entity;
			
	        imp.getDebugLogger().log("Zaczynam przetwarzać warunek sprzedaży " + war.toString());
			
	        war.setLuzytkref(this.lUzytkref);
	        findPromocja(war);
	        war.setLodbiorcaref(findFirma(war.getOdbiorcaguid()));
	        if (war.getLodbiorcaref() == null) {
	        	String msg = new String("Błąd podczas wstawiania warunku sprzedaży dla towaru : " 
	        			+ war.getSartindex() + " (brak odbiorcy w bazie danych");
	        	if (ignoreErrors) {
	        		throw new IgnorableException(msg + ". Warunek zostanie pominięty.");
	        	} else {
	        		logger.logWarning(msg);
	        		throw new RuntimeException(msg);
	        	}	        		
	        }
	        findTowar(war);
	        
	        // Runs before the delete/insert branch, so rows marked deleted still touch the
	        // assortment position; the supplier argument is null for sales conditions.
	        if (addToAssortment) {
	        	assortmentDao.insertAssortmentPositionOrUpdateItsModificationTime(
	        			war.getLtowarref(), war.getLodbiorcaref(), null);
	        }
	        
	        // Jeśli status ma BYDELETED jest równy 1 wtedy usuwamy warunek sprzedaży o lWarsprzCentrref jak w pliku
	        if (war.getBydeleted() == null) war.setBydeleted(new Integer(0));
	        // Defaulting a null bydeleted to 0 just above matters because both this branch and the
	        // warning message below call intValue.
	        if (war.getBydeleted().intValue() == 1) {
	            // Maps the central reference from the file to the local lwarsprzref; if no row is
	            // found, lwarsprzref keeps whatever the entity already held when it is passed to
	            // delete.
	            qryWarsprzLookup.setLong(1, war.getLwarsprzcentrref());
	            ResultSet rs = qryWarsprzLookup.executeQuery();
	            if (rs.next() && rs.getString(1) != null) {
	                war.setLwarsprzref(new Long(rs.getLong("lwarsprzref")));
	            }
	            result = man.delete(war.getLwarsprzref(), true, false, true);
	        } else {
				// Inserted conditions are stamped with the MainHq organization level before the
				// manager stores them.
				war.setSource_organization_level(OrganizationLevel.MainHq.getValue());
				result = man.insert(war, 10.0, true, false, true, true);
	        }

	        // OK, OKPartial, OKOverlayed and Nil count as success; any other result is only
	        // logged, so write returns normally and the import moves on.
	        if (result != ManagerResult.OK && result != ManagerResult.OKPartial && result != ManagerResult.OKOverlayed && result != ManagerResult.Nil)
	            logger.logWarning("Błąd podczas " + ((war.getBydeleted().intValue() == 1) ? ("usuwania") : ("wstawiania"))  + " warunku sprzedazy dla towaru : " 
	                    + war.getSartindex() + " (" + result.message() + ")");
	            
		} catch(IgnorableException e) {
			logger.logWarning(e.getMessage());
		}
    }

    @Override
    public void beforeCommit() throws Exception {
    	// Runs the manager's defragment step on the commit-observer hook, before pending changes
    	// are committed.
    	man.defragment();
    }
    
    @Override
    public void afterCommit() {
    	// do nothing
    }
    
	@Override
	public void close() throws Exception {
        // Unregistering first keeps any further beforeCommit call from reaching the manager after
        // it is closed below.
        imp.getImportController().unregisterCommitObserver(this);
        ResourceCloser.close(qryTowarLookup);
        ResourceCloser.close(qryWarsprzLookup);
        ResourceCloser.close(qryPromoLookup);
        ResourceCloser.close(qryMultiPriceWarsprzLookup);
        ResourceCloser.close(qryFirmaLookup);
        ResourceCloser.close(man);
        ResourceCloser.close(assortmentDao);
	}

    @Override
    public Set<String> getModifiedTables() {
    	// Builds a new set on each call; its two table names are fixed and do not depend on what
    	// was written.
    	Set<String> tables = new HashSet<String>();
        tables.add("warsprz");
        tables.add("warsprzoverlayed");
    	return tables;
    }
	
}
