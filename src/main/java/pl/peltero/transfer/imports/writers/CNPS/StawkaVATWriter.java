/*
 * Upserts imported VAT rates into DICVAT, keyed by NCODE. init prepares a select, an update and an
 * insert on the import session. write first checks whether a row with the code exists and closes
 * that result set, then runs the update or the insert with the same five value columns. close
 * releases the three statements.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import java.sql.ResultSet;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.StawkaVAT;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class StawkaVATWriter implements IEntityWriter {

    private ISession session;

    private NamedFieldQuery qrySelectStawka;
    
    private NamedFieldQuery qryUpdateStawka;
    
    private NamedFieldQuery qryInsertStawka;
    
    @Override
    public void init(Import imp) throws Exception {

        session = imp.getSession();

        // select * is used only to test for a row; its columns are never read.
        qrySelectStawka = session.createNamedFieldQuery( 
        		"select *  " +
        		"from DICVAT  " +
        		"where NCODE = :NCODE"
                );
        
        qryUpdateStawka = session.createNamedFieldQuery( 
        		"update DICVAT " +
        		"set  " +
        		"SVALUE = :SVALUE, " +
        		"DVALUE = :DVALUE, " +
        		"BTOWAREXCLUDED = :BTOWAREXCLUDED, " +
        		"CFISCALCODE = :CFISCALCODE, " +
        		"NFISCALTYPE = :NFISCALTYPE  " +
        		"where NCODE = :NCODE"
                );
        
        qryInsertStawka = session.createNamedFieldQuery( 
        		"insert into DICVAT " +
        		"(" +
        		"NCODE, " +
        		"SVALUE, " +
        		"DVALUE, " +
        		"BTOWAREXCLUDED, " +
        		"CFISCALCODE, " +
        		"NFISCALTYPE" +
        		")" +
        		"values " +
        		"(" +
        		":NCODE, " +
        		":SVALUE, " +
        		":DVALUE, " +
        		":BTOWAREXCLUDED, " +
        		":CFISCALCODE, " +
        		":NFISCALTYPE" +
        		")"
                );
    }

    @Override
    public void write(Object entity) throws Exception {

        StawkaVAT stawkaVat = (StawkaVAT)entity;
        
        // getNcode must be non-null here, since longValue is called on it directly.
        qrySelectStawka.setLong("NCODE", stawkaVat.getNcode().longValue());
        
        ResultSet rs = null;
        boolean exists = false;
        // The result set is closed in finally, so it is released even when the query or next()
        // throws; only the boolean leaves this block.
        try {
            rs = qrySelectStawka.executeQuery();
            exists = rs.next();

        } finally {

            if ( rs != null )
            	rs.close();

        }
        // An existing code has every value column overwritten; NCODE itself never changes and only
        // selects the row.
        if (exists) {
        	qryUpdateStawka.setLong("NCODE", stawkaVat.getNcode().longValue());
        	qryUpdateStawka.setString("SVALUE", stawkaVat.getSvalue());
        	qryUpdateStawka.setDouble("DVALUE", stawkaVat.getDvalue());
        	qryUpdateStawka.setBoolean("BTOWAREXCLUDED", stawkaVat.getBtowarexcluded());
        	qryUpdateStawka.setString("CFISCALCODE", stawkaVat.getCfiscalcode());
        	qryUpdateStawka.setInt("NFISCALTYPE", stawkaVat.getNfiscaltype());
        	qryUpdateStawka.executeUpdate();
        } else {
        	// A missing code is inserted with the same bindings as the update, so a change to the
        	// column set must be made in both statements.
        	qryInsertStawka.setLong("NCODE", stawkaVat.getNcode().longValue());
        	qryInsertStawka.setString("SVALUE", stawkaVat.getSvalue());
        	qryInsertStawka.setDouble("DVALUE", stawkaVat.getDvalue());
        	qryInsertStawka.setBoolean("BTOWAREXCLUDED", stawkaVat.getBtowarexcluded());
        	qryInsertStawka.setString("CFISCALCODE", stawkaVat.getCfiscalcode());
        	qryInsertStawka.setInt("NFISCALTYPE", stawkaVat.getNfiscaltype());
        	qryInsertStawka.executeUpdate();
        }
    }
    
    @Override
    public void close() throws Exception {
    	qrySelectStawka.close();
    	qryUpdateStawka.close();
    	qryInsertStawka.close();
    }    
}
