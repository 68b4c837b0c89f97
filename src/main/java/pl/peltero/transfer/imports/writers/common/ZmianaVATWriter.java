/*
 * Applies imported VAT change entries to the zmianavat table. For each entry it resolves the
 * product id from its index, then either deletes the row for that product and date or inserts or
 * updates it. Entries whose product is not found are only logged. init must run before write.
 */
package pl.peltero.transfer.imports.writers.common;

import org.xml.sax.SAXException;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ZmianaVAT;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;

/**
* Zapis importowanych danych o zmianach na indywidualnych stawkach VAT do tabeli 'ZMIANAVAT'.
*/
public class ZmianaVATWriter 
implements IEntityWriter 
{
  private Import imp = null;
  private NamedFieldQuery mergeZmianaVATStmt;
  private NamedFieldQuery deleteZmianaVATStmt;
  private ImportFromHqProductLookup productLookup;
  
  @Override
  public void init(Import imp) throws Exception
  {
    this.imp = imp;
    
    mergeZmianaVATStmt = imp.getSession().createNamedFieldQuery(getMergeZmianaVATStmt());
    deleteZmianaVATStmt = imp.getSession().createNamedFieldQuery(getDeleteZmianaVATStmt());
    productLookup = imp.getImportFromHqProductLookup();
  }
  
  @Override
  public void write(Object entity) throws Exception
  {
    ZmianaVAT zmianaVAT = null;
    try 
    { 
      // A wrong entity type is rethrown as SAXException carrying the cast error's message.
      zmianaVAT = (ZmianaVAT)entity; 
    }
    catch(ClassCastException e) 
    { 
      throw new SAXException("[ZmianaVATWriter::write]: Próba zrzutowania encji do typu 'ZmianaVAT' nie powiodła się! - " + e.getMessage()); 
    }
    
    // The lookup result is stored on the entity. When it is null, the entry is skipped with a
    // warning.
    zmianaVAT.setLtowarref(productLookup.tryGetProductId(zmianaVAT.getSartindex()));
    if(zmianaVAT.getLtowarref() != null)
    {
      // Only a deleted value of exactly 1 deletes the row; null or any other value leads to the
      // merge.
      if (zmianaVAT.getDeleted() != null && zmianaVAT.getDeleted().intValue() == 1){
        deleteZmianaVATStmt.setLong("ltowarref", zmianaVAT.getLtowarref());
        // The date is converted to TDateTime and cut to its integer part by intValue, so delete
        // and merge match rows on that whole value.
        deleteZmianaVATStmt.setInt("ddata", DateTime.getTDateTime(zmianaVAT.getDdata()).intValue());
        deleteZmianaVATStmt.executeQuery();
      }
      else {
        mergeZmianaVATStmt.setLong("ltowarref", zmianaVAT.getLtowarref());
        mergeZmianaVATStmt.setInt("ddata", DateTime.getTDateTime(zmianaVAT.getDdata()).intValue());
        mergeZmianaVATStmt.setInt("byvat", zmianaVAT.getByvat());
        // The modification time is the import time, not a value from the entry.
        mergeZmianaVATStmt.setDouble("dczasmod", imp.getCzasImportu());
        
        mergeZmianaVATStmt.executeQuery();
      }
    }
    else
    {
      imp.getLogger().logWarning("[ZmianaVATWriter] Nie odnaleziono towaru o indeksie " + zmianaVAT.getSartindex());
    }
  }
  
  @Override
  public void close() throws Exception {
    mergeZmianaVATStmt.close();
    deleteZmianaVATStmt.close();
  }

  /**
   * Public and static so ProductVatRateHelper can build the same statement. It matches on product
   * and date: an existing row gets the new rate with bapplied reset to 0, otherwise a row is
   * inserted with newref as its key and bapplied 0.
   */
  public static String getMergeZmianaVATStmt()
  {
    return "\n\tmerge into\n" +
    "\t\tzmianavat zv\n" +
    "\tusing\n" +
    "\t\t(select :ltowarref ltowarref, :ddata ddata from dual) d\n" +
    "\ton (zv.ltowarref = d.ltowarref and zv.ddata = d.ddata)\n" +
    "\twhen matched then\n" +
    "\t\tupdate set byvat = :byvat\n" +
    "\t\t\t, bapplied = 0\n" +
    "\t\t\t, dczasmod = :dczasmod\n" +
    "\twhen not matched then\n" +
    "\t\tinsert\n" +
    "\t\t\t(lzmianavatref, ltowarref, ddata, byvat, bapplied, dczasmod)\n" +
    "\t\tvalues\n" +
    "\t\t\t(newref, :ltowarref, :ddata, :byvat, 0, :dczasmod)";
  }

  /**
   * Deletes by the same product and date key that the merge matches on.
   */
  public static String getDeleteZmianaVATStmt()
  {
    return "\n\tdelete from\n" +
        "\t\tzmianavat zv\n" +
    "\twhere\n" +
    "\t\tzv.ltowarref = :ltowarref and zv.ddata = :ddata";
  }
}
