/*
 * Links companies to company groups in LINKGRUP from imported GUID pairs. write resolves both
 * GUIDs to lFirmaRef keys in the Firma table and skips the link with a logged error when either
 * GUID is unknown. It then tries to update the existing link and inserts one only when no row was
 * updated. Group keys are cached for the writer's lifetime in a map created by init, while company
 * keys are queried on every call.
 */
package pl.peltero.transfer.imports.writers.CGCR;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.LinkGrupaFirma;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class LinkGrupaFirmaWriter implements IEntityWriter {
	
	private Import imp = null;	
	/**
	 * GUID-to-key cache for groups. Only keys that were found are stored, so an unknown group GUID
	 * is queried again on every link.
	 */
	private HashMap<String, Long> mapGuidNaGrFirm = null;
	
	private NamedFieldQuery qryInsert = null;
	private NamedFieldQuery qryUpdate = null;
	private NamedFieldQuery qryByRefCentralowyLookup = null;
	
//------------------------------------------------------------------------------
	@Override
	public void init(Import imp) throws Exception {
		
		mapGuidNaGrFirm = new HashMap<String, Long>();
		
		this.imp = imp;
		
		qryInsert = imp.getSession().createNamedFieldQuery
		("insert into LINKGRUP 															  "
			+"  ( 																			  "
			+" 	lfirmaref,																"  
			+"  lgruparef,															"
			+"  czasmod,																	  "
			+" 	bydeleted																"  
			+" )																				"
			+" values  																	"
			+" (																					"
			+"  	:lfirmaref,															"
			+"  	:lgruparef,												"
			+" 	:czasmod,				"
			+"  	:bydeleted								"
			+" )"
	    );
		
		qryUpdate = imp.getSession().createNamedFieldQuery
		("update LINKGRUP 							"
			+"  set  																"
			+"  	czasmod = :czasmod,              "
			+"  	bydeleted = :bydeleted 	        "
			+"  where 														  "
			+"  	    lfirmaref = :lfirmaref   		"
			+"  	and lgruparef = :lgruparef	    " 
		);
		
		// Serves both the group and the company lookups, since groups are resolved through the
		// same Firma table by guid.
		qryByRefCentralowyLookup = imp.getSession().createNamedFieldQuery("select lFirmaRef from Firma where guid = :guid");
				
	}

//------------------------------------------------------------------------------
	@Override
	public void write(Object entity) throws Exception {
		
		LinkGrupaFirma link = (LinkGrupaFirma)entity;

		//------------------------------------------------------------------------------
		Long grupaRef = getGrupaRef(link.getGrupaguid());	
		if(grupaRef == null){			
			imp.getLogger().logError("Nie znalazłem grupy firm o guidzie  równym " +link.getGrupaguid()+". Pomijam połączenie");			
			return;
		}
		//------------------------------------------------------------------------------
		Long firmaRef = getFirmaRef(link.getFirmaguid());
		if(firmaRef == null){			
			imp.getLogger().logError("Nie znalazłem firmy o guidzie  równym " +link.getFirmaguid()+". Pomijam połączenie");			
			return;
		}
		//------------------------------------------------------------------------------
		
		fillParams(link, qryUpdate, firmaRef, grupaRef);
		
		// An update count of zero means the pair has no link yet; the insert then reuses the same
		// keys, import time and deleted flag.
		if(qryUpdate.executeUpdate()<=0){
			fillParams(link, qryInsert, firmaRef, grupaRef);
			qryInsert.executeUpdate();
		}
						
	}
	
	private void fillParams(LinkGrupaFirma link, NamedFieldQuery qry, Long firmaRef, Long grupaRef) throws SQLException{
		
		qry.setLong("lfirmaref", firmaRef);
		qry.setLong("lgruparef", grupaRef);
		// Every write stamps czasmod with the import's time value, on both the update and the
		// insert path.
		qry.setDouble("czasmod", imp.getCzasImportu());
		qry.setInt("bydeleted", link.getBydeleted());
	}
	
	private Long getGrupaRef(String guid) throws SQLException{
		
		Long res = null;
		
		// containsKey skips the query for any GUID already resolved; misses never enter the map.
		if(mapGuidNaGrFirm.containsKey(guid)){
			res = mapGuidNaGrFirm.get(guid);
		}else{
			res = getFirmaRef(guid);
			if(res!= null) mapGuidNaGrFirm.put(guid, res);
		}
		
		return res;
		
	}	

	private Long getFirmaRef(String guid) throws SQLException{
			
		Long res = null;
		ResultSet rs = null;
		try{
			
			qryByRefCentralowyLookup.setString("guid", guid);
			rs = qryByRefCentralowyLookup.executeQuery();
			// Only the first matching company is used. No match returns null, which write treats
			// as a missing entity and skips the link.
			if(rs.next()){
    		res = new Long(rs.getLong("lFirmaRef"));
    	}
		
	  }finally{
		  if(rs != null) rs.close();
	  }
		
		return res;
	}
	//------------------------------------------------------------------------------
	@Override
	public void close() throws Exception {
	   if(qryInsert    			    != null)  qryInsert.close();
	   if(qryUpdate    			  != null)  qryUpdate.close();
	   if(qryByRefCentralowyLookup != null)  qryByRefCentralowyLookup.close();
	   
	}

}
