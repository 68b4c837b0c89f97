/*
 * Writes imported WarunekZakupu entities (purchase conditions) to the database, one entity per
 * write call, after init has read the ignoreErrors flag and setup key and prepared the lookup
 * queries, condition manager and assortment DAO on the import session. write resolves recipient
 * and supplier firms through one shared GUID cache, then the promotion and the item, optionally
 * links supplier, recipient and item in the assortment, and deletes or inserts the condition
 * through the manager. The manager is defragmented on the beforeCommit hook; close unregisters the
 * observer and releases every query, the manager and the DAO.
 */
package pl.peltero.transfer.imports.writers.CGCR;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.business.warunki.ManagerWarunkowZakupuCR;
import pl.peltero.common.ILogger;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.PreparedQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.ICommitObserver;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.WarunekZakupu;
import pl.peltero.transfer.imports.writers.IDatabaseStatsAwareEntityWriter;

public class WarunekZakupuWriter implements IDatabaseStatsAwareEntityWriter, ICommitObserver {

	private Import imp = null;
	private ISession session = null;
	private ILogger logger = null;
	private Long lUzytkref = null;

	/**
	 * Shared by recipient and supplier lookups, so a firm acting as both is queried once; only
	 * found GUIDs are cached, so an unknown GUID is queried on every row.
	 */
	private HashMap<String, Long> mapGuidNaRefFirmy = new HashMap<String, Long>();
	
	private PreparedQuery qryTowarLookup = null;
	private PreparedQuery qryFirmaLookup = null;
	private NamedFieldQuery qryWarzakLookup = null;
	private NamedFieldQuery qryPromoLookup = null;
	private NamedFieldQuery qryMultiPriceWarzakLookup = null;
	
    private ManagerWarunkowZakupuCR man;

    private AssortmentDao assortmentDao;
    
    /**
     * When true, a missing recipient, supplier or item becomes an IgnorableException that write
     * logs and swallows; when false, a warning is logged and a RuntimeException escapes write.
     */
    private boolean ignoreErrors = false;
    private boolean addToAssortment;

	@Override
	public void init(Import imp) throws Exception {
		this.imp = imp;
		this.session = imp.getSession();
		this.logger = imp.getLogger();
		this.lUzytkref = imp.getUzytkownikRef();

		Map<String, Object> repository = imp.getRepository();
		if (repository.containsKey("LastEntitiesAttributes")) {
			Map<String, Object> attributes = (Map<String, Object>) repository.get("LastEntitiesAttributes");
			if (attributes.containsKey("ignoreErrors")) {
				// Boolean.valueOf on a string gives true only for the text true in any letter
				// case; any other text leaves the flag false.
				ignoreErrors = Boolean.valueOf((String) attributes.get("ignoreErrors"));
			}
		}
		
        // Cleared on each init, so every import starts with an empty GUID cache.
        mapGuidNaRefFirmy.clear();
        
        logger.logInfo("Zaczynam przetwarzać warunki zakupu[" 
                + DateFormat.getDateTimeInstance().format(new Date()) + "]");
				
        qryTowarLookup = session.createPreparedQuery("select ltowarref, bwielecen "
        		+ "  from towar "
        		+ " where sartindex = ?");
		
        qryFirmaLookup = session.createPreparedQuery("select lfirmaref from firma where GUID = ?");
        
        // Its named parameter is bound in write only for rows marked deleted.
        qryWarzakLookup = session.createNamedFieldQuery("select lwarzakref "
        		+ "  from warzak "
        		+ " where lwarzakcentrref= :lwarzakcentrref ");

        qryPromoLookup = session.createNamedFieldQuery("select lpromocjaref "
        		+ "  from promocja "
        		+ " where SGUID = :SGUID");
        
        // Selects items with bycode 6 in the same sgrindex group as :ltowarref that have no
        // warsprz rows or exactly one active, unblocked warsprz row valid on :dzisiaj; unlike the
        // sales writer it has no price condition and orders by ltowarref.
        qryMultiPriceWarzakLookup = session.createNamedFieldQuery(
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
        		+ "\t\t\t\t\tand :dzisiaj between w.dataod and w.datado) = 1 "
        		+ "\t\t\t  ) "
        		+ " order by t.ltowarref");
        
		// Same setup path as the sales writer except for the Warunki zakupu branch, so the two
		// flags are set independently.
		addToAssortment = new NewSetupKey()
				.get("Parametry programu")
				.get("Importy")
				.get("CGCR")
				.get("Warunki zakupu")
				.get("Dodawanie towaru do asortymentu")
				.getBoolean();
        
		man = new ManagerWarunkowZakupuCR(session);
		assortmentDao = new AssortmentDao(session);
	}

	/**
	 * Returns null when no firma row or a null reference is found; write treats null as a missing
	 * recipient or supplier.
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
     * Null and empty GUIDs are both skipped, leaving lpromoref untouched; an unknown GUID sets it
     * to null and only warns, so the condition is still written.
     */
    private void findPromocja(WarunekZakupu war) throws SQLException {
        if (war.getPromocjaguid() != null && war.getPromocjaguid().length() > 0) {
            qryPromoLookup.setString("SGUID", war.getPromocjaguid());
            ResultSet rs = qryPromoLookup.executeQuery();
            // The null check on column 1 rejects a null reference before the same column is read
            // by name.
            if (rs.next() && rs.getString(1) != null) {
                war.setLpromoref(new Long(rs.getLong("lpromocjaref")));
            } else {
                war.setLpromoref(null);
                
                logger.logWarning("Błąd podczas wstawiania warunku zakupu dla towaru : "
                        + war.getSartindex() + " (brak promocji w bazie danych)");
            }
        }
    }

    /**
     * A missing item always stops this row, either as an IgnorableException or, after a warning,
     * as a RuntimeException.
     */
    private void findTowar(WarunekZakupu war) throws Exception {
        qryTowarLookup.setString(1, war.getSartindex());
        ResultSet rs = qryTowarLookup.executeQuery();
        if (rs.next() && rs.getString(1) != null) {
            war.setLtowarref(new Long(rs.getLong("ltowarref")));
        } else {
        	String msg = new String("Błąd podczas wstawiania warunku zakupu dla towaru : " 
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
			WarunekZakupu war = null;
			ManagerResult result = null;
			war = (WarunekZakupu)entity;
						
			imp.getDebugLogger().log("Zaczynam przetwarzać warunek zakupu " + war.toString());
					
			war.setLuzytkref(lUzytkref);
	                
	        war.setLodbiorcaref(findFirma(war.getOdbiorcaguid()));
	        if (war.getLodbiorcaref() == null) {
	        	String msg = new String("Błąd podczas wstawiania warunku zakupu dla towaru : "
	        						+ war.getSartindex() + " (brak odbiorcy w bazie danych");
	        	if (ignoreErrors) {
	        		throw new IgnorableException(msg + ". Warunek zostanie pominięty.");
	        	} else {
	        		logger.logWarning(msg);
	        		throw new RuntimeException(msg);
	        	}
	        }
	        
	        // The supplier goes through the same cache and lookup as the recipient; a missing
	        // supplier stops the row in the same two ways.
	        war.setLdostawcaref(findFirma(war.getDostawcaguid()));
	        if (war.getLdostawcaref() == null) {
	        	String msg = new String("Błąd podczas wstawiania warunku zakupu dla towaru : "
	        			+ war.getSartindex() + " (brak dostawcy w bazie danych");
	        	if (ignoreErrors) {
	        		throw new IgnorableException(msg + ". Warunek zostanie pominięty.");
	        	} else {
	        		logger.logWarning(msg);
	        		throw new RuntimeException(msg);
	        	}
	        }
	        
	        // Runs only after both firms resolved; a missing promotion never stops the row, but a
	        // missing item does.
	        findPromocja(war);
	        findTowar(war);
	        
        	// Three DAO calls in order: supplier-recipient link, assortment position, supplier
        	// position for the item. They run before the delete/insert branch, so deleted rows
        	// also touch the assortment.
        	if (addToAssortment) {
        		assortmentDao.insertLinkDostOdb(war.getLodbiorcaref(), war.getLdostawcaref());
        		assortmentDao.insertAssortmentPositionOrUpdateItsModificationTime(war.getLtowarref(), war.getLodbiorcaref(), war.getLdostawcaref());
        		assortmentDao.insertAsortPozDost(war.getLtowarref(), war.getLodbiorcaref(), war.getLdostawcaref());
            }
            
            // bofertowy is forced to 0 for every row, whatever the file held, before either
            // branch.
            war.setBofertowy(new Integer(0));

	        // Jeśli status ma BYDELETED jest równy 1 wtedy usuwamy warunek zakupu o lWarzakCentrref jak w pliku
	        if (war.getBydeleted() != null && war.getBydeleted().intValue() == 1) 
	        {
	            // Maps the central reference from the file to the local lwarzakref; if no row is
	            // found, lwarzakref keeps whatever the entity already held when passed to delete.
	            qryWarzakLookup.setLong("lwarzakcentrref", war.getLwarzakcentrref());
	            ResultSet rs = qryWarzakLookup.executeQuery();
	            if (rs.next() && rs.getString(1) != null) {
	                war.setLwarzakref(new Long(rs.getLong("lwarzakref")));
	            }
	            result = man.delete(war.getLwarzakref(), true, false, true);
	        } else {
				// Unlike the sales writer, no organization level is set and no numeric argument is
				// passed before insert.
				result = man.insert(war, true, false, true, true);
	        }

	        // OK, OKPartial, OKOverlayed and Nil count as success; any other result is only
	        // logged, so write returns normally and the import moves on.
	        if (result != ManagerResult.OK && result != ManagerResult.OKPartial && result != ManagerResult.OKOverlayed && result != ManagerResult.Nil) {
	            logger.logWarning("Błąd podczas wstawiania warunku zakupu dla towaru : "
	                    + war.getSartindex() + " (" + result.message() + ")");
	        }
	        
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
        ResourceCloser.close(qryFirmaLookup);
        ResourceCloser.close(qryWarzakLookup);
        ResourceCloser.close(qryPromoLookup);
        ResourceCloser.close(qryMultiPriceWarzakLookup);
        ResourceCloser.close(man);
        ResourceCloser.close(assortmentDao);
	}


    @Override
    public Set<String> getModifiedTables() {
    	// Builds a new set on each call; its two table names are fixed and do not depend on what
    	// was written.
    	Set<String> tables = new HashSet<String>();
        tables.add("warzak");
        tables.add("warzakoverlayed");
    	return tables;
    }

}
