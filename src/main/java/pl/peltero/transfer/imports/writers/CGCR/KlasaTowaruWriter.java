/*
 * Imports product classes into the KLASA table and keeps the products that use them in step. init
 * prepares every statement once on the import session. write then looks the class up by GUID and
 * by name and inserts it when neither matches. Otherwise it updates the matched row, after first
 * renaming another class that holds the same name, detaching products when the class becomes
 * deleted, and merging changed attribute bits into its products. close releases the statements, so
 * init must run before write and close after the last write.
 */
package pl.peltero.transfer.imports.writers.CGCR;

import java.sql.ResultSet;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.KlasaTowaru;
import pl.peltero.transfer.imports.writers.CNPS.towar.ProductClassAttributeHelper;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class KlasaTowaruWriter implements IEntityWriter {
        
    /**
     * Import context stored by init; write uses it for the session-bound queries and for both
     * loggers.
     */
    private Import imp            = null;

    private NamedFieldQuery qryInsert               = null;
    private NamedFieldQuery qryUpdate               = null;
    private NamedFieldQuery qryUpdateTowary         = null;
    private NamedFieldQuery qryOdlaczTowary         = null;
    private NamedFieldQuery qryKlasaLookupByGUID    = null; 
    private NamedFieldQuery qryKlasaLookupByName    = null; 
    private NamedFieldQuery qryChangeKlasaName      = null;
//------------------------------------------------------------------------------
	@Override
	public void init(Import imp) throws Exception {
	  this.imp  = imp;
	  
	  // New classes take their key from the autoinc sequence and are stored with blokalny 0; the
	  // generated key is not read back.
	  qryInsert = imp.getSession().createNamedFieldQuery
	      ("insert into KLASA                           "
	      +"  (                                         "
	      +"  	guid,                                     "
	      +"  	blokalny,                                 "
	      +"  	lklasaref,                                "
	      +"  	batrwart1,                                "
	      +"  	snazwa,                                   "
	      +"  	batrwart2,                                "
	      +"  	bydeleted,                                "
	      +"  	batrwart3                                 "
	      +"  )                                           "
	      +"  values                                      "
	      +"  (                                         "
	      +"  	:GUID,                                    "
	      +"  	0,                                        "
	      +"  	autoinc.nextval,                          "
	      +"  	:batrwart1,                               "
	      +"  	:snazwa,                                  "
	      +"  	:batrwart2,                               "
	      +"  	:bydeleted,                               "
	      +"  	:batrwart3                                "
	      +"  )                                           "
	      );
	  
	  // Rewrites every imported column, guid included, on the row write chose, so a class matched
	  // only by name takes over the imported GUID; blokalny is reset to 0.
	  qryUpdate = imp.getSession().createNamedFieldQuery
	      ("update KLASA                        "
	      +"  set                               "
	      +"  	snazwa = :snazwa,                 "
	      +"  	batrwart1 = :batrwart1,           "
	      +"  	batrwart2 = :batrwart2,           "
	      +"  	batrwart3 = :batrwart3,           "
	      +"  	bydeleted = :bydeleted,           "
	      +"  	guid = :GUID,                     "
	      +"  	blokalny = 0                      "
	      +"  where                               "
	      +"        lklasaref = :lKlasaRef      "  
	      );

	  // For each product of the class, bits set in the product's mask keep the product's own value
	  // and the other bits take the class value. The two parts cover disjoint bits, so their sum
	  // acts as a bitwise OR, and the result is cut to 32 bits by allEnabled. Example: product
	  // value 1010, mask 0110, class value 0101 gives 0010 + 0001 = 0011.
	  qryUpdateTowary = imp.getSession().createNamedFieldQuery
	      ("update towar t set                                                 "  
	      +" t.batrwart1 = bitand((bitand(t.batrwart1, t.batrmask1)         "   
	      +"      + bitand(:bAtrWart1, :allEnabled - t.batrmask1)), :allEnabled),"   
	      +" t.batrwart2 = bitand((bitand(t.batrwart2, t.batrmask2)          "       
	      +"      + bitand(:bAtrWart2, :allEnabled - t.batrmask2)), :allEnabled),"             
	      +" t.batrwart3 = bitand((bitand(t.batrwart3, t.batrmask3)             "      
	      +"      + bitand(:bAtrWart3, :allEnabled - t.batrmask3)), :allEnabled) "    
	      +" where t.lklasaref = :lKlasaRef                                     "
	      );
	  
	  // Detaches all products from a class by clearing their class reference; write runs it when
	  // the import marks a live class as deleted.
	  qryOdlaczTowary = imp.getSession().createNamedFieldQuery
  	  ( "update Towar            "
  	  + "set lKlasaRef = NULL    "
  	  + "where lKlasaRef = :lKlasaRef "
  	  );
	    
	  qryKlasaLookupByGUID = imp.getSession().createNamedFieldQuery
	      ("select * from Klasa where guid = :GUID");

	  qryKlasaLookupByName = imp.getSession().createNamedFieldQuery
      ("select * from Klasa where snazwa = :snazwa");

    // Renames a class by padding or cutting its name to 30 characters and appending the first nine
    // characters of a SYS_GUID() value, so the row no longer carries the imported name.
    qryChangeKlasaName= imp.getSession().createNamedFieldQuery("\r\n" + 
      "update Klasa                                                                \r\n" + 
      " set                                                                        \r\n" + 
      "  snazwa = rpad(substr(snazwa, 1, 30), 30)                                  \r\n" +
      "           || substr(SYS_GUID(), 1, 9) where lklasaref = :lKlasaRef          \r\n");
  	}
    
//------------------------------------------------------------------------------
    @Override
    public void write(Object entity) throws Exception {
        KlasaTowaru klasa = (KlasaTowaru)entity;
    
        imp.getDebugLogger().log("Przetwarzam klasę : " +klasa.toString());
        
        // Missing attribute values become 0, so the comparisons and setLong calls below always
        // work on numbers.
        if(klasa.getBatrwart1() == null)
    	    klasa.setBatrwart1(new Long(0));
    
        if(klasa.getBatrwart2() == null)
    	    klasa.setBatrwart2(new Long(0));
    
        if(klasa.getBatrwart3() == null)
    	    klasa.setBatrwart3(new Long(0));        
    
        // When the class does not report new product class attributes (false is the fallback
        // passed to coalesce for a null flag), each of the three values goes through the helper
        // before it is compared or stored.
        if (!Tools.coalesce(new Boolean[]{klasa.getHasnewproductclassattributes(), false}))
        {
            klasa.setBatrwart1(ProductClassAttributeHelper.getOldPluBitsCopiedToNewPluBits(klasa.getBatrwart1()));
            klasa.setBatrwart2(ProductClassAttributeHelper.getOldPluBitsCopiedToNewPluBits(klasa.getBatrwart2()));
            klasa.setBatrwart3(ProductClassAttributeHelper.getOldPluBitsCopiedToNewPluBits(klasa.getBatrwart3()));
            
        }
        
        
        ResultSet rsKlasaByGUID = null;
        ResultSet rsKlasaByNazwa = null;
        
        Long lKlasaRefByGUID = null;        
        Long lKlasaRefByName = null;
        
        // Values of the matched row. The GUID match fills them first, and the name match fills
        // them only when there is no GUID match, so when both exist the GUID row wins.
        long foundKlasaRef = 0;
        long foundBatrwart1 = 0;
        long foundBatrwart2 = 0;
        long foundBatrwart3 = 0;
        boolean foundBdeleted = false;
        
        try
        {                    
            qryKlasaLookupByGUID.setString("GUID", klasa.getGuid());                              
            rsKlasaByGUID = qryKlasaLookupByGUID.executeQuery();
            // Only the first row of each lookup is read.
            if(rsKlasaByGUID.next()){
                    imp.getDebugLogger().log("Mam klasę po GUIDzie!");
                    lKlasaRefByGUID = new Long(rsKlasaByGUID.getLong("lKlasaRef"));
                    foundKlasaRef   = lKlasaRefByGUID.longValue();
                    foundBatrwart1  = rsKlasaByGUID.getLong("batrwart1");
                    foundBatrwart2  = rsKlasaByGUID.getLong("batrwart2");
                    foundBatrwart3  = rsKlasaByGUID.getLong("batrwart3");
                    // getLong returns 0 for NULL, and the wasNull check on the same column makes a
                    // NULL flag count as not deleted.
                    foundBdeleted   = (rsKlasaByGUID.getLong("bydeleted") != 0) && !rsKlasaByGUID.wasNull();                   
                    
            }
                    
            qryKlasaLookupByName.setString("snazwa", klasa.getSnazwa());                              
            rsKlasaByNazwa = qryKlasaLookupByName.executeQuery();
            if(rsKlasaByNazwa.next()){
                imp.getDebugLogger().log("Mam klasę po nazwie!");
                lKlasaRefByName = new Long(rsKlasaByNazwa.getLong("lKlasaRef"));
                
                if(lKlasaRefByGUID == null){
                    foundKlasaRef   = lKlasaRefByName.longValue();
                    foundBatrwart1  = rsKlasaByNazwa.getLong("batrwart1");
                    foundBatrwart2  = rsKlasaByNazwa.getLong("batrwart2");
                    foundBatrwart3  = rsKlasaByNazwa.getLong("batrwart3");                    
                    foundBdeleted   = (rsKlasaByNazwa.getLong("bydeleted") != 0) && !rsKlasaByNazwa.wasNull();
                }
            }
            
            // Sytuacja, w której znaleźliśmy w bazie dwie klasy. Jedną po GUIDzie z importowanych danych
            // i drugą z tą samą nazwą, ale innym GUIDem.
            // Jeżeli tak się dzieje, to nazwa klasy znalezionej po nazwie zostanie zmieniona (przyrostkiem),
            // a klasa znaleziona po GUIDzie zostanie zaktualizowana wartościami z importu.
            
            if(lKlasaRefByName != null
                && lKlasaRefByGUID != null
                && lKlasaRefByName.longValue() != lKlasaRefByGUID.longValue()){
                    
                    imp.getLogger().logWarning(
                    "Dla klasy '" +klasa.getSnazwa()+"'  " +
                    "znaleziono w bazie danych jej dwa odpowiedniki " +
                    "(po GUIDzie i po nazwie). Nazwa znalezionej " +
                    "w bazie klasy zostanie zmieniona.");
                    imp.getDebugLogger().log("Znalezione po nazwie i GUIDzie mają różnerefy -"
                                +" nastąpi zmiana nazwy klasy znalezionej po nazwie!");
                  
                    
                    // The rename runs before the update below, so the GUID row can take the
                    // imported name while the other row gets a changed one. When both lookups hit
                    // the same row the refs are equal and nothing is renamed.
                    qryChangeKlasaName.setLong("lKlasaRef", lKlasaRefByName);
                    qryChangeKlasaName.executeUpdate();
            }
            
            
            // No lookup matched, so a new row is inserted; foundKlasaRef stays 0 and is not used
            // on this path.
            if((lKlasaRefByName == null && lKlasaRefByGUID == null)){
                  imp.getDebugLogger().log("Nie znaleziono klasy! - INSERT");
                
                  qryInsert.setString("GUID", klasa.getGuid());
                  qryInsert.setBoolean("bydeleted", klasa.getBydeleted());
                  qryInsert.setLong("batrwart1", klasa.getBatrwart1());
                  qryInsert.setLong("batrwart2", klasa.getBatrwart2());
                  qryInsert.setLong("batrwart3", klasa.getBatrwart3());
                  qryInsert.setString("snazwa", klasa.getSnazwa());
                    
                  qryInsert.executeUpdate();
            }else{
                  // W tym miejscu znaleźliśmy jedną klasę o tym GUID lub nazwie 
                  // i zamierzamy zrobić update
                  
                  imp.getDebugLogger().log("Czy jest skasowana: " +foundBdeleted);                  
                  // Products are detached only when a live class becomes deleted; re-importing a
                  // class that is already deleted leaves the product links as they are.
                  if(klasa.getBydeleted() != null
                          && klasa.getBydeleted()==true
                          && foundBdeleted != true){
                  
                      imp.getDebugLogger().log("Odlaczam towary");
                      qryOdlaczTowary.setLong("lKlasaRef", foundKlasaRef);
                      qryOdlaczTowary.executeUpdate();
                  }
                  
                  // Products are rewritten only when at least one imported value differs from the
                  // stored one, as read before the class update below.
                  if(foundBatrwart1 != klasa.getBatrwart1().longValue()
                              || foundBatrwart2 != klasa.getBatrwart2().longValue()
                              || foundBatrwart3 != klasa.getBatrwart3().longValue()){
                                    
                    imp.getDebugLogger().log("Update towarów - zmiana parametrów klasy");
                    
                    qryUpdateTowary.setLong("lKlasaRef", foundKlasaRef);
                    qryUpdateTowary.setLong("bAtrWart1", klasa.getBatrwart1());
                    qryUpdateTowary.setLong("bAtrWart2", klasa.getBatrwart2());
                    qryUpdateTowary.setLong("bAtrWart3", klasa.getBatrwart3());
                    // The low 32 bits. It is used both as the result mask and, minus each product
                    // mask, as the set of bits taken from the class.
                    qryUpdateTowary.setLong("allEnabled",0xFFFFFFFFL);
                    qryUpdateTowary.executeUpdate();
                                    
                  }                
              imp.getDebugLogger().log("UPDATE");

              qryUpdate.setString("GUID", klasa.getGuid());
              qryUpdate.setBoolean("bydeleted", klasa.getBydeleted());
              qryUpdate.setLong("batrwart1", klasa.getBatrwart1());
              qryUpdate.setLong("batrwart2", klasa.getBatrwart2());
              qryUpdate.setLong("batrwart3", klasa.getBatrwart3());
              qryUpdate.setString("snazwa", klasa.getSnazwa());
              // The update targets the GUID match when there is one, otherwise the name match.
              qryUpdate.setLong("lKlasaRef", foundKlasaRef);
              
              qryUpdate.executeUpdate();
      			
            }
        }finally {
            // Closing both result sets in finally keeps them from staying open when a statement
            // throws; the prepared queries stay open for the next write.
            if(rsKlasaByGUID != null) rsKlasaByGUID.close();
            if(rsKlasaByNazwa != null) rsKlasaByNazwa.close();
        }
    }
//------------------------------------------------------------------------------
    @Override
    public void close() throws Exception {
       // Each statement is closed only if init created it, so close also works after an init that
       // failed part way.
       if(qryInsert               != null) qryInsert.close();
       if(qryUpdate               != null) qryUpdate.close();
       if(qryUpdateTowary         != null) qryUpdateTowary.close();
       if(qryOdlaczTowary         != null) qryOdlaczTowary.close();
       if(qryKlasaLookupByGUID    != null) qryKlasaLookupByGUID.close();
       if(qryKlasaLookupByName    != null) qryKlasaLookupByName.close();
       if(qryChangeKlasaName      != null) qryChangeKlasaName.close();
    }
}
