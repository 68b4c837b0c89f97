/*
 * Imports supplier offers and their positions into the database. init prepares the lookup, insert
 * and update statements once per import session. write then resolves the supplier and currency,
 * upserts the offer header by its GUID through ManagerOfertFacade, and upserts each position: it
 * tries an UPDATE keyed by offer and product and falls back to an INSERT when no row changed.
 * Range keys are cached in a map shared by all write calls, while supplier and product lookups
 * query the database every time. init must run before write, and close releases the statements
 * after the last write.
 */
package pl.peltero.transfer.imports.writers.CGCR;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import pl.peltero.business.platnosc.PlatnoscByIdLookup;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.managers.oferty.ManagerOfertFacade;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Oferta;
import pl.peltero.transfer.imports.entities.OfertaPozycja;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class OfertaWriter implements IEntityWriter
{
	/**
	 * Import context set by init; it supplies the session, both loggers and the import time used
	 * as the modification time of offers and positions.
	 */
	Import imp = null;
	
	private NamedFieldQuery qryFirmayByGUIDLookup = null; 
	private NamedFieldQuery qryGamaByGUIDLookup = null;
	private NamedFieldQuery qryTowarByIndexLookup = null;
	private NamedFieldQuery qryInsertOfertaPos = null;
	private NamedFieldQuery qryUpdateOfertaPos = null;
	
	/**
	 * Cache from range GUID to range key, filled by getGamaRefByGUID and kept for the writer's
	 * lifetime, so a range seen in one offer is not queried again for later offers; only keys that
	 * were found are stored.
	 */
	private HashMap<String, Long> mapGuidNaRefGamy = new HashMap<String, Long>();
	private final PlatnoscByIdLookup platnoscLookup = new PlatnoscByIdLookup();

	@Override
	public void init(Import imp) throws Exception
	{
		this.imp = imp;
		
		qryFirmayByGUIDLookup = imp.getSession().createNamedFieldQuery("select lFirmaRef from Firma where guid = :guid");
		qryGamaByGUIDLookup = imp.getSession().createNamedFieldQuery("select lGamaRef from Gama where guid = :guid");
		qryTowarByIndexLookup = imp.getSession().createNamedFieldQuery("select ltowarref from Towar  where sartindex = :sartindex");

		// The key column lofertapozref takes the SQL expression newref instead of a bound
		// parameter, so the key of a new position comes from the database. The bound names are the
		// same as in the UPDATE below, so one setupParameters call fills either statement.
		qryInsertOfertaPos = imp.getSession().createNamedFieldQuery(
			"insert into OFERTAPOZ  (  " +
			"\tbdeleted,  " +
			"\tlofertapozref,  " +
			"\tltowarref,  " +
			"\tldostawcaref,  " +
			"\tlofertaref,  " +
			"\tlgamaref,  " +
			"\tdcenakat,  " +
			"\tdsugcenasprz,  " +
			"\tdupust1,  " +
			"\tdupust2,  " +
			"\tdupust3,  " +
			"\tdkoszty,  " +
			"\tnjmzam,  " +
			"\tsindextowarudost,  " +
			"\tsextmagazyn,  " +
			"\tdczasmod,  " +
			"\tdcenazak, " +
			"\tlSourceDostawcaRef, " +
			"\tdPrzelicznikZam2Sprz, " +
			"\tsBean, " +
			"\tdDeferredLogisticCost ) " +
			" values  (  " +
			"\t:bdeleted,  " +
			"\tnewref,  " +
			"\t:ltowarref,  " +
			"\t:ldostawcaref,  " +
			"\t:lofertaref,  " +
			"\t:lgamaref,  " +
			"\t:dcenakat,  " +
			"\t:dsugcenasprz,  " +
			"\t:dupust1,  " +
			"\t:dupust2,  " +
			"\t:dupust3,  " +
			"\t:dkoszty,  " +
			"\t:njmzam,  " +
			"\t:sindextowarudost,  " +
			"\t:sextmagazyn,  " +
			"\t:dczasmod,  " +
			"\t:dcenazak,  " +
			"\t:sourceSupplierId,  " +
			"\t:purchaseUnitCapacity,  " +
			"\t:bean,  " +
			"\t:deferredLogisticCost  ) ");

		// Finds the existing position by the pair of offer key and product key; this pair is the
		// identity that the update-then-insert step in write relies on.
		qryUpdateOfertaPos = imp.getSession().createNamedFieldQuery(
			"update OFERTAPOZ  set  " +
			"\tbdeleted = :bdeleted,  " +
			"\tldostawcaref = :ldostawcaref,  " +
			"\tlgamaref = :lgamaref,  " +
			"\tdcenakat = :dcenakat,  " +
			"\tdsugcenasprz = :dsugcenasprz,  " +
			"\tdupust1 = :dupust1,  " +
			"\tdupust2 = :dupust2,  " +
			"\tdupust3 = :dupust3,  " +
			"\tdkoszty = :dkoszty,  " +
			"\tnjmzam = :njmzam,  " +
			"\tsindextowarudost = :sindextowarudost,  " +
			"\tsextmagazyn = :sextmagazyn,  " +
			"\tdczasmod = :dczasmod,  " +
			"\tdcenazak = :dcenazak,  " +
			"\tlSourceDostawcaRef = :sourceSupplierId,  " +
			"\tdPrzelicznikZam2Sprz = :purchaseUnitCapacity,  " +
			"\tsBean = :bean,  " +
			"\tdDeferredLogisticCost = :deferredLogisticCost " +
			
			" where  " +
			"\t    lofertaref = :lofertaref  " +
			"\tand ltowarref = :ltowarref ");

		// The currency lookup needs the session as well and must be ready before write calls
		// getCurrencyId.
		this.platnoscLookup.init(imp.getSession());
	}

	@Override
	public void write(Object entity) throws Exception 
	{
		Oferta oferta = (Oferta)entity;
		
		imp.getDebugLogger().log("Przetwarzam oferte: " + oferta.toString());
		
		// The supplier key is resolved before anything is written; an unknown non-empty GUID
		// aborts the whole offer with a critical log.
		Long dostawcaRef = getSupplierId(oferta.getDostawcaguid());
		// The currency must resolve too, otherwise a RuntimeException stops the offer before the
		// header is touched.
		Long currencyId = getCurrencyId(oferta.getCurrencyguid());
		
		// A missing deletion flag is set to false so that the header call below can unbox it and
		// pass 0 instead of failing.
		if (oferta.getBdeleted() == null)
		{	
			// Domyślny brak usunięcia
			oferta.setBdeleted(new Boolean(false));	
		}
		
		// Najpierw wstawienie/modyfikacja REKORDU OFERTY
		long ofertaRef = ManagerOfertFacade.addOrModifyByGUID
				( 
					imp.getSession()
				
					// Parametry ze wstawianej/modyfikowanej oferty
					,dostawcaRef.longValue()
					,oferta.getSnazwa()
					,DateTime.getTDateTime(oferta.getDataod()).doubleValue()
					,DateTime.getTDateTime(oferta.getDatado()).doubleValue()
					,imp.getCzasImportu()
					,imp.getCzasImportu()
					,oferta.getGuid() // GUID oferty
					/*lStatusOfertyRef ->*/ ,0
					,oferta.getNpriorytet().intValue()
					,oferta.getBdeleted().booleanValue() == true ? 1 : 0
					,oferta.getRebatecalculationtype().intValue() 
					,currencyId.longValue()
					,getGamaRefByGUID(oferta.getDomyslnagamaguid())
					,oferta.getDomyslnyupust1().doubleValue()
					,oferta.getDomyslnyupust2().doubleValue()
					,oferta.getDomyslnyupust3().doubleValue()
					,oferta.getDomyslnekoszty().doubleValue()
					,oferta.getDefaultdeferredlogisticcost().doubleValue()
					,oferta.getDomyslnajmzam().intValue()
					,oferta.getDomyslnyextmagazyn()
					,null);
		
		
		//			IMPORTOWANIE POZYCJI OFERTY
		//
		Iterator<OfertaPozycja> it = oferta.getPozycjaOfertyList().iterator();
		// Every position is bound to ofertaRef, the key returned by the header upsert, so
		// positions always attach to the offer just written; the header gets the import time as
		// both its creation and modification time.
		while(it.hasNext())
		{
			OfertaPozycja pozycja = it.next();
			
			// An unknown range only logs a warning and yields null, but an unknown product throws
			// and abandons this position and the rest of the offer; this method does not undo
			// positions already written earlier in the loop.
			Long gamaRef = getGamaRefByGUID(pozycja.getGamaguid());
			Long towarRef = findTowar(pozycja.getSartindex());

			// Wykonujemy najpierw UPDATE
			setupParameters(qryUpdateOfertaPos, pozycja, ofertaRef, dostawcaRef, gamaRef, towarRef);
			// If the offer already has this product, the UPDATE overwrites the whole row with the
			// current values, including bdeleted, so a position that is sent again can mark itself
			// deleted.
			int iRowsAffected = qryUpdateOfertaPos.executeUpdate();
			
			// Zero rows means no position exists yet for this offer and product. Example: offer 10
			// has no row for product 55, so the update returns 0 and the insert creates one; when
			// the same data is sent again, the update returns 1 and no insert runs.
			if(iRowsAffected <= 0)
			{
				// Update nie zmienił żadnego wiersza - następnym krokiem będzie INSERT.
				setupParameters(qryInsertOfertaPos, pozycja, ofertaRef, dostawcaRef, gamaRef, towarRef);
				qryInsertOfertaPos.executeUpdate();
			}
		}
	}

	/**
	 * Returns null for a null or empty GUID and the Firma key when a row is found. Otherwise it
	 * logs a critical error and throws, so an unknown supplier GUID never comes back as null. The
	 * result set is closed by try-with-resources.
	 */
	private Long getSupplierId(String guid) throws SQLException
	{
		if (StringTools.isNullOrEmpty(guid))
		{
			return null;
		}
		qryFirmayByGUIDLookup.setString("guid", guid);
		try(ResultSet rsRefCentr = qryFirmayByGUIDLookup.executeQuery())
		{
			if (rsRefCentr.next())
			{
				Long dostawcaRef = rsRefCentr.getLong("lfirmaref");
				return dostawcaRef;
			}
			else
			{
				String msg = new String("Import ofert: Nie znaleziono dostawcyo GUIDzie '" + guid + "'. Przerywam.");
				imp.getLogger().logCriticalError(msg);
				throw new RuntimeException(msg);
			}
		}
	}
	
	/**
	 * Delegates to PlatnoscByIdLookup and turns any null result into an exception that names the
	 * GUID.
	 */
	private Long getCurrencyId(String guid)
	{
		Long currencyId = this.platnoscLookup.getPlatnoscRefById(guid);
		if(currencyId == null)
		{
			throw new RuntimeException("Nie znaleziono waluty o guidzie: " + guid);
		}
		return currencyId;
	}
	
	/**
	 * Binds every named parameter shared by the insert and the update. dczasmod takes the import
	 * time rather than a value from the position. The source supplier is looked up again on every
	 * call, so a position that ends in an insert queries Firma twice for it.
	 */
	private void setupParameters(NamedFieldQuery qry, OfertaPozycja pozycja, long ofertaRef, long dostawcaRef, Long gamaRef, Long towarRef) throws SQLException
	{
		qry.setBoolean("bdeleted", pozycja.getBdeleted());           
		qry.setLong("ltowarref",towarRef);                 
		qry.setLong("ldostawcaref",dostawcaRef);             
		qry.setLong("lofertaref",ofertaRef);                 
		qry.setLong("lgamaref", gamaRef);
		qry.setDouble("dcenakat",pozycja.getDcenakat());                
		qry.setDouble("dsugcenasprz",pozycja.getDsugcenasprz());
		qry.setDouble("dupust1",pozycja.getDupust1());        
		qry.setDouble("dupust2",pozycja.getDupust2());        
		qry.setDouble("dupust3",pozycja.getDupust3());        
		qry.setDouble("dkoszty",pozycja.getDkoszty());        
		qry.setInt("njmzam",    pozycja.getNjmzam());            
		qry.setString("sindextowarudost", pozycja.getSindextowarudost());
		qry.setString("sextmagazyn",pozycja.getSextmagazyn());
		qry.setDouble("dczasmod",imp.getCzasImportu());
		qry.setDouble("dcenazak",pozycja.getDcenazak());
		qry.setLong("sourceSupplierId", getSupplierId(pozycja.getSourcesupplierguid()));
		qry.setDouble("purchaseUnitCapacity", pozycja.getPurchaseunitcapacity());
		qry.setString("bean", pozycja.getBean());
		qry.setDouble("deferredLogisticCost", pozycja.getDeferredlogisticcost());
	}
	
	/**
	 * Checks the cache first, then the database. A key that is found gets cached; a miss logs a
	 * warning and returns null without being cached, so the same unknown GUID is queried and
	 * warned about on every use.
	 */
	private Long getGamaRefByGUID(String guid) throws SQLException 
	{	
		Long res = null;
		
		// Pobranie RefGamy po jej GUIDzie. 
		// Czy z cache'a czy z bazy.
		if(mapGuidNaRefGamy.containsKey(guid))
		{
			// Pobierz z HashMapy już wcześniej zapamiętaną
			res = mapGuidNaRefGamy.get(guid);
		}
		else
		{
			// Pobierz poprzez SQL i zapamiętaj
			ResultSet rsGama = null;
			try
			{
				qryGamaByGUIDLookup.setString("guid", guid);
				rsGama = qryGamaByGUIDLookup.executeQuery();
				
				if (rsGama.next())
				{
					res = new Long(rsGama.getLong("lGamaRef"));
					
					if(res != null)
					{	
						mapGuidNaRefGamy.put(guid, res);
					}
				}
			}
			finally
			{
				if(rsGama != null)
				{
					rsGama.close();
				}
			}
		}
		
		if (res == null)
		{
			imp.getLogger().logWarning("Import ofert: Nie znaleziono gamy o GUIDzie '" + guid + "'.");
		}
		
		return res;
	}

	/**
	 * Looks up the product key by article index. When there is no row, or the first column is
	 * null, it logs a warning and throws a RuntimeException; the result set is closed in finally
	 * on both paths.
	 */
	private Long findTowar(String sArtIndex)
		throws Exception
	{
		qryTowarByIndexLookup.setString("sartindex", sArtIndex);	
		ResultSet rs = null;
		
		try
		{
			rs = qryTowarByIndexLookup.executeQuery();
			
			// Towar znaleziony?
			if (!rs.next() || rs.getString(1) == null)
			{
				String msg = new String("B\u0142\u0105d podczas wstawiania pozycji oferty dla towaru : '" +
						sArtIndex + "' (brak towaru w bazie danych)!");
				
				// Nie ma towaru o podanym sArtIndex to:
				imp.getLogger().logWarning(msg);
				
				throw new RuntimeException(msg);
			}
			
			// Pobierz LTOWARREF. Zawartość znaleziona!
			return new Long(rs.getLong("ltowarref"));
		}
		finally
		{
			if(rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * Closes only the statements that init created, so close can still run if init stopped part
	 * way.
	 */
	@Override
	public void close() throws Exception
	{
		if(qryFirmayByGUIDLookup != null)
		{
			qryFirmayByGUIDLookup.close();
		}
		
		if(qryGamaByGUIDLookup != null)
		{
			qryGamaByGUIDLookup.close();
		}
		
		if(qryTowarByIndexLookup != null)
		{
			qryTowarByIndexLookup.close();
		}
		
		if(qryInsertOfertaPos != null)
		{
			qryInsertOfertaPos.close();
		}
		
		if(qryUpdateOfertaPos != null)
		{
			qryUpdateOfertaPos.close();
		}
	}

}
