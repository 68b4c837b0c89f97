/*
 * Writes imported product classes into the Klasa table, matching each incoming class to an
 * existing row both by GUID and by name. init prepares every statement once and must run before
 * write; close releases them. For each entity, write normalizes the attribute bits and runs both
 * lookups. It renames a conflicting name-matched row, then either inserts a new class or updates
 * the found one. Before that update it detaches the class's products when the class becomes
 * deleted, and pushes changed attribute bits down to the products in Towar.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import java.sql.ResultSet;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.KlasaTowaru;
import pl.peltero.transfer.imports.writers.CNPS.towar.ProductClassAttributeHelper;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class KlasaTowaruWriter implements IEntityWriter {

    private Import imp = null;

    /**
     * Inserts a class row with blokalny fixed at 0 and LKLASAREF taken from the autoinc sequence,
     * so write supplies no key of its own.
     */
    private NamedFieldQuery qryInsert = null;

    private NamedFieldQuery qryUpdate = null;

    /**
     * Recomputes the attribute bits of every product in one class: bits set in a product's
     * batrmask keep the product's value, and all other bits take the class value.
     */
    private NamedFieldQuery qryUpdateTowary = null;
    
    /**
     * Detaches all products from a class by clearing their lKlasaRef.
     */
    private NamedFieldQuery qryOdlaczTowary = null;

    private NamedFieldQuery qryKlasaLookupByGUID = null;
    private NamedFieldQuery qryKlasaLookupByName = null;
    /**
     * Renames one class so that its name no longer equals a name arriving in the import.
     */
    private NamedFieldQuery qryChangeKlasaName = null;

    public void init(Import imp) throws Exception
    {
        this.imp = imp;

        qryInsert = imp.getSession().createNamedFieldQuery("insert into Klasa " +
                " (" +
                " \tGUID," +
                "   blokalny," +
                " \tBYDELETED," +
                " \tLKLASAREF," +
                " \tBATRWART," +
                " \tSNAZWA" +
                " )" +
                " values" +
                " (" +
                " \t:GUID," +
                "   0," +
                " \t:BYDELETED," +
                " \tautoinc.nextval," +
                " \t:BATRWART," +
                " \t:SNAZWA" +
                " ) "
        );


        qryUpdate = imp.getSession().createNamedFieldQuery(
                "update Klasa " +
                " set " +
                " \tBYDELETED = :BYDELETED," +
                " \tBATRWART = :BATRWART," +
                " \tSNAZWA = :SNAZWA," +
                " \tGUID = :GUID," +
                " \tblokalny = 0" +
                " where " +
                "   LKLASAREF = :lKlasaRef");

        // Within 32 bits, allEnabled - batrmask is the complement of the mask, so the two bitand
        // parts share no bits and their sum acts as an OR. Example with mask 0011, product bits
        // 0101 and class bits 1010: 0101 AND 0011 = 0001, 1010 AND 1100 = 1000, and the sum is
        // 1001. The outer bitand then trims the result to 32 bits.
        qryUpdateTowary = imp.getSession().createNamedFieldQuery("update towar t set " +
                " t.batrwart = bitand(( " +
                " \tbitand(t.batrwart, t.batrmask) " +
                " \t+ bitand(:bAtrWart, :allEnabled - t.batrmask)), :allEnabled) " +
                " where t.lklasaref = :lKlasaRef ");

        qryOdlaczTowary = imp.getSession().createNamedFieldQuery("update Towar set lKlasaRef = NULL " +
                " where lKlasaRef = :lKlasaRef");

        qryKlasaLookupByGUID = imp.getSession().createNamedFieldQuery("select * from Klasa where guid = :GUID");

        qryKlasaLookupByName = imp.getSession().createNamedFieldQuery("select * from Klasa where snazwa = :snazwa");

        // Keeps the first 30 characters of the name, padded to exactly 30, and appends the first
        // nine characters of SYS_GUID(). This gives a 39-character name that differs from the
        // original.
        qryChangeKlasaName = imp.getSession().createNamedFieldQuery("update Klasa "
                + " set "
                + " snazwa = rpad(substr(snazwa, 1, 30), 30) "
                + "          || substr(SYS_GUID(), 1, 9)"
                + " where lklasaref = :lKlasaRef"
        );
        
        
    }

    public void write(Object entity) throws Exception
    {
        KlasaTowaru klasa = (KlasaTowaru) entity;

        imp.getDebugLogger().log("Przetwarzam klasę : " + klasa.toString());

        // A missing attribute value is treated as 0, so the comparison and the setLong calls below
        // always get a number.
        if(klasa.getBatrwart1() == null)
        {
        	klasa.setBatrwart1(new Long(0));
        }
        
        // When the new-attributes flag coalesces to false, the bits are converted by
        // ProductClassAttributeHelper before anything is compared or stored.
        if (!Tools.coalesce(klasa.getHasnewproductclassattributes(), false))
            klasa.setBatrwart1(ProductClassAttributeHelper.getOldPluBitsCopiedToNewPluBits(klasa.getBatrwart1()));

        ResultSet rsKlasaByGUID = null;
        ResultSet rsKlasaByNazwa = null;

        Long lKlasaRefByGUID = null;
        Long lKlasaRefByName = null;

        // These hold the values of the existing row chosen for update; they stay 0 and false when
        // neither lookup finds a row.
        long foundKlasaRef = 0, foundBatrwart1 = 0;
        boolean foundBdeleted = false;

        try
        {
            qryKlasaLookupByGUID.setString("GUID", klasa.getGuid());
            rsKlasaByGUID = qryKlasaLookupByGUID.executeQuery();

            if(rsKlasaByGUID.next())
            {
                imp.getDebugLogger().log("Mam klasę po GUIDzie!");

                lKlasaRefByGUID = new Long(rsKlasaByGUID.getLong("lKlasaRef"));
                foundKlasaRef = lKlasaRefByGUID.longValue();
                foundBatrwart1 = rsKlasaByGUID.getLong("batrwart");
                foundBdeleted = (rsKlasaByGUID.getLong("bydeleted") != 0) && !rsKlasaByGUID.wasNull();
            }

            qryKlasaLookupByName.setString("snazwa", klasa.getSnazwa());
            rsKlasaByNazwa = qryKlasaLookupByName.executeQuery();

            if(rsKlasaByNazwa.next())
            {
                imp.getDebugLogger().log("Mam klasę po nazwie!");

                lKlasaRefByName = new Long(rsKlasaByNazwa.getLong("lKlasaRef"));

                // A name match supplies the row only when no GUID match was found, so the GUID
                // match takes precedence.
                if(lKlasaRefByGUID == null)
                {
                    foundKlasaRef = lKlasaRefByName.longValue();
                    foundBatrwart1 = rsKlasaByNazwa.getLong("batrwart");
                    foundBdeleted = (rsKlasaByNazwa.getLong("bydeleted") != 0) && !rsKlasaByNazwa.wasNull();
                }
            }

            // When two different rows match, the name-matched one is renamed first. The update
            // below gives the incoming name to the GUID-matched row, so without the rename two
            // rows would share that name.
            if(lKlasaRefByName != null && lKlasaRefByGUID != null && (lKlasaRefByName.longValue() != lKlasaRefByGUID.longValue()))
            {
                imp.getLogger().logWarning("Dla klasy '" + klasa.getSnazwa() +
                        "'  znaleziono w bazie danych jej dwa odpowiedniki (po GUIDzie i po nazwie). Nazwa znalezionej w bazie klasy zostanie zmieniona.");
                imp.getDebugLogger().log("Znalezione po nazwie i GUIDzie mają różnerefy - nastąpi zmiana nazwy klasy znalezionej po nazwie!");
                qryChangeKlasaName.setLong("lKlasaRef", lKlasaRefByName);
                qryChangeKlasaName.executeUpdate();
            }

            // Neither lookup matched, so a new row is inserted.
            if((lKlasaRefByName == null) && (lKlasaRefByGUID == null))
            {
                imp.getDebugLogger().log("Nie znaleziono klasy! - INSERT");
                qryInsert.setString("GUID", klasa.getGuid());
                qryInsert.setBoolean("BYDELETED", klasa.getBydeleted());
                qryInsert.setLong("BATRWART", klasa.getBatrwart1());
                qryInsert.setString("SNAZWA", klasa.getSnazwa());
                qryInsert.executeUpdate();
            }
            else // update
            {
                imp.getDebugLogger().log("Czy jest skasowana: " + foundBdeleted);
                // Products are detached only when the incoming class is deleted and the stored one
                // was not, so sending an already deleted class again leaves products untouched.
                // Because this runs before the attribute update, products that no longer reference
                // the class receive no bits from it.
                if((klasa.getBydeleted() != null) && klasa.getBydeleted() && (foundBdeleted == false))
                {
                    imp.getDebugLogger().log("Odlaczam towary");

                    qryOdlaczTowary.setLong("lKlasaRef", foundKlasaRef);
                    qryOdlaczTowary.executeUpdate();
                }

                // Product bits are recomputed only when the class value has changed; the incoming
                // Long is unboxed for the comparison.
                if(foundBatrwart1 != klasa.getBatrwart1())
                {
                    imp.getDebugLogger().log("Update towarów - zmiana parametrów klasy");
                    qryUpdateTowary.setLong("lKlasaRef", foundKlasaRef);
                    qryUpdateTowary.setLong("bAtrWart", klasa.getBatrwart1());

                    // Thirty-two set bits, the range within which the statement complements
                    // batrmask.
                    qryUpdateTowary.setLong("allEnabled", 0xffffffffL);
                    qryUpdateTowary.executeUpdate();
                }
                imp.getDebugLogger().log("UPDATE");

                // A row found only by name also receives the incoming GUID here, so the next
                // import of this class matches it by GUID.
                qryUpdate.setString("GUID", klasa.getGuid());
                qryUpdate.setBoolean("BYDELETED", klasa.getBydeleted());
                qryUpdate.setLong("BATRWART", klasa.getBatrwart1());
                qryUpdate.setString("SNAZWA", klasa.getSnazwa());
                qryUpdate.setLong("lKlasaRef", foundKlasaRef);
                qryUpdate.executeUpdate();
            }
        }
        finally
        {
            if(rsKlasaByGUID != null) rsKlasaByGUID.close();
            if(rsKlasaByNazwa != null) rsKlasaByNazwa.close();
        }

    }

    public void close() throws Exception
    {
        if(qryInsert != null) qryInsert.close();
        if(qryUpdate != null) qryUpdate.close();
        if(qryUpdateTowary != null) qryUpdateTowary.close();
        if(qryOdlaczTowary != null) qryOdlaczTowary.close();

        if(qryKlasaLookupByGUID != null) qryKlasaLookupByGUID.close();
        if(qryKlasaLookupByName != null) qryKlasaLookupByName.close();
        if(qryChangeKlasaName != null) qryChangeKlasaName.close();
    }
}
