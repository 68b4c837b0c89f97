/*
 * Imports purchase conditions. Each record gets local references: recipient and supplier firm by
 * GUID, promotion by GUID, and product by article index, with a multi-price product redirected to
 * a matching variant. The record is then deleted or inserted through the purchase-condition
 * manager. init must run first: it keeps the import, session, logger and user, reads the
 * defragment setting and prepares the lookup queries that write reuses for every record and close
 * releases. A missing recipient, supplier or product throws, while a manager result outside the
 * accepted set is only logged.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.business.warunki.ManagerWarunkowZakupuPS;
import pl.peltero.common.ILogger;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.PreparedQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.WarunekZakupu;
import pl.peltero.transfer.imports.writers.IDatabaseStatsAwareEntityWriter;

public class WarunekZakupuWriter implements IDatabaseStatsAwareEntityWriter
{
    // referencje do obiektow dostarczanych przez ciag danych
    private Import	 		imp 		= null;
    private ISession 		session 	= null;
    private ILogger 		logger 		= null;
    // referencje do konkretnych zasobow, ktore bede pozniej czyscic
    private Long			lUzytkref   		= null;

    /**
     * Read once in init from the store settings and passed to every insert. Deletes do not use it.
     */
    private boolean			defragmentuj;
    // slownik guid na ref firmy
    private HashMap<String,Long> mapGuidNaRefFirmy = new HashMap<String,Long>();

    private PreparedQuery qryTowarLookup      	= null;
    private NamedFieldQuery qryFirmaLookup      	= null;
    private NamedFieldQuery qryWarzakLookup      	= null;
    private NamedFieldQuery qryPromoLookup      	= null;
    private NamedFieldQuery qryMultiPriceWarzakLookup	= null;
    private ManagerWarunkowZakupuPS      man = null;

    @Override
	public void init( Import imp ) throws Exception
    {
	this.imp 		= imp;
	this.session 		= imp.getSession();
	this.logger		= imp.getLogger();
        this.lUzytkref          = imp.getUzytkownikRef();
	// Clearing the map keeps a reused writer from carrying firm references over from an earlier
	// run.
	mapGuidNaRefFirmy.clear();
	
	logger.logInfo( "Zaczynam przetwarzać warunki zakupu["+DateFormat.getDateTimeInstance().format( new Date() )+"]" );

	defragmentuj = 
	    new NewSetupKey().get( "Parametry sklepu" ).
                              get( "Towary" ).
                              get( "Warunki" ).
                              get( "Defragmentuj przy imporcie" ).getBoolean();
	// Parameter 1 is the article index. The query returns the product ref and the multi-price flag
	// that findTowar checks.
	qryTowarLookup = 
	    session.createPreparedQuery( "select ltowarref, bwielecen " +
					 "  from towar " +
					 " where sartindex = ?" );
        qryFirmaLookup = 
	    session.createNamedFieldQuery
	    (
	    	 "select lfirmaref from firma where GUID = :GUID" );
        qryWarzakLookup = 
	    session.createNamedFieldQuery
	    (
	    	 "select lwarzakref   from warzak  where lwarzakcentrref= :lwarzakcentrref " );
        qryPromoLookup = 
	    session.createNamedFieldQuery
	    (
	    	 "select lpromocjaref   from promocja  where SGUID = :SGUID " );
	// For a product ref and a day, finds the bycode 6 products in the same group that have either
	// no sales conditions or exactly one active condition (not deleted, not blocked) covering that
	// day. Results are ordered by ref, so the lowest match is taken.
	qryMultiPriceWarzakLookup = 
	session.createNamedFieldQuery(
			"select t.ltowarref from towar t "+
			"\twhere "+
			"\t\tt.bycode = 6 "+
			"\t\tand t.ltowarref in "+
			"\t\t\t(select ltowarref from towar where bycode = 6 and sgrindex =  "+
			"\t\t\t(select sgrindex from towar where ltowarref = :ltowarref) )"+
			"\t\tand ((select count(*) from warsprz w where w.ltowarref = t.ltowarref) = 0 "+
			"\t\t\tor "+
			"\t\t\t(select count(*) from warsprz w "+
			"\t\t\t where "+
			"\t\t\t\t\tw.ltowarref = t.ltowarref  "+
			"\t\t\t\tand w.bydeleted <> 1 and w.byblokada <> 1"+
			"\t\t\t\t\tand :dzisiaj between w.dataod and w.datado) = 1 "+
			"\t\t\t  )  order by t.ltowarref");
	
	man = new ManagerWarunkowZakupuPS(session);
    }
    /**
     * Replaces the record's product ref with the first matching multi-price variant, or with null
     * when none matches. The day is the record's start date, converted to the numeric date-time
     * the query compares with dataod and datado.
     */
    private void getActualMultiPriceElement(WarunekZakupu war) throws Exception	{
		this.qryMultiPriceWarzakLookup.setLong("ltowarref", war.getLtowarref());
		double dzisiaj = DateTime.getTDateTime(war.getDataod());
		this.qryMultiPriceWarzakLookup.setDouble("dzisiaj", dzisiaj);
		ResultSet rs = null;
		try {
			rs = this.qryMultiPriceWarzakLookup.executeQuery();
			if (rs.next() && rs.getString(1) != null)
				war.setLtowarref(new Long(rs.getLong("ltowarref")));
			else
				war.setLtowarref(null);
		} finally {
			if (rs!=null) rs.close();
		}
	}
    private Long findFirma( String guid ) throws SQLException 
    {
    	// A cache hit skips the query. Misses are not cached, so an unknown GUID is queried again
    	// on each call and returns null.
    	Long res = this.mapGuidNaRefFirmy.get(guid);
    	if( res == null )
    	{
	        ResultSet rsOdbiorca = null;
	        
	        try 
	        {
		    	qryFirmaLookup.setString( "GUID", guid );
		    	rsOdbiorca = qryFirmaLookup.executeQuery();
		    	// A row whose first column is null counts as not found.
		    	if( rsOdbiorca.next() && 
		    		null != rsOdbiorca.getString( 1 ) 
	        	)
	            {
	        	res = new Long( rsOdbiorca.getLong( "lfirmaref" ) );
	        	if( res != null )
	        	{
	        	    mapGuidNaRefFirmy.put( guid, res );
	        	}
	            }
	        } 
	        finally 
	        {
	            if (rsOdbiorca != null) rsOdbiorca.close();
	        }
    	}
    	return res; 
    }

    private void findPromocja( WarunekZakupu war ) throws SQLException 
    {
        ResultSet rs = null;
        // Only records that arrived with a promotion ref are looked up. The ref is replaced by the
        // local lpromocjaref found by promotion GUID. If the GUID is unknown, the ref is cleared
        // with a warning and the record is still written, without a promotion.
        if( war.getLpromoref() == null )
    	{
	        return;
    	}
        else
        {
            qryPromoLookup.setString( "SGUID", war.getPromocjaguid() );
        }
	        	    	
	try 
	{
	    rs = qryPromoLookup.executeQuery();
	    	
	    if( rs.next() && 
	    	null != rs.getString( 1 ) 
	      )
	    {
	        war.setLpromoref( new Long( rs.getLong( "lpromocjaref" ) ) );
	    }
	    else
	    {
	        war.setLpromoref( null );
                logger.logWarning( "Błąd podczas wstawiania warunku zakupu dla towaru : "+
                                war.getSartindex() +" (brak promocji w bazie danych)" );
	    }
	} 
	finally 
	{
	    if (rs != null) rs.close();
	}
    }

    /**
     * Sets the local product ref from the article index. For a product whose bwielecen is above
     * zero, getActualMultiPriceElement then narrows the ref. An unknown index is logged and
     * thrown.
     */
    private void findTowar( WarunekZakupu war ) throws Exception
    {
	ResultSet rs = null;
	
	try 
	{
	    qryTowarLookup.setString(1, war.getSartindex() );
	    	
	    rs = qryTowarLookup.executeQuery();
	    	
	    if( rs.next() && null != rs.getString( 1 )
	    	      )
	    {
	    	boolean bTowarWielocenowy = rs.getInt( "bwielecen" )>0;
	        war.setLtowarref( new Long( rs.getLong( "ltowarref" ) ) );
	        if (bTowarWielocenowy){
	        	getActualMultiPriceElement(war);
	        }
	    }
	    else
	    {
	    	String msg = new String
			( 
			 "Błąd podczas wstawiania warunku zakupu dla towaru : "+ 
			 war.getSartindex() +" (brak towaru w bazie danych)" 
			 );
	    			
	    	logger.logWarning( msg );
	    	throw new RuntimeException( msg );
		}
	}
	finally 
	{
	    if (rs != null) rs.close();
	}
    }
    @Override
	public void write( Object entity ) throws Exception
    {
    	WarunekZakupu war   		= null;
    	ManagerResult result	    = null;

    	war = (WarunekZakupu)entity;
    	
    	imp.getDebugLogger().log( "Zaczynam przetwarzać warunek zakupu "+war.toString() );
    	war.setLuzytkref( lUzytkref );
    	// The recipient is resolved before the supplier. Either one missing throws, so nothing is
    	// written for that record.
    	war.setLodbiorcaref( findFirma( war.getOdbiorcaguid() ) );
    	if( null == war.getLodbiorcaref() )
    	{
    		String msg = new String
	    		( 
	    			"Błąd podczas wstawiania warunku zakupu dla towaru : "+ 
	    			war.getSartindex() +" (brak odbiorcy w bazie danych" 
	    		);
	    			
	    	logger.logWarning( msg );
	    	throw new RuntimeException( msg );
    	}
    	    	
        war.setLdostawcaref( findFirma( war.getDostawcaguid() ) );
        if( null == war.getLdostawcaref() )
        {
    		String msg = new String
	    		( 
	    			"Błąd podczas wstawiania warunku zakupu dla towaru : "+ 
	    			war.getSartindex() +" (brak dostawcy w bazie danych" 
	    		);
	    			
	    	logger.logWarning( msg );
	    	throw new RuntimeException( msg );
        }
        
        // The promotion is resolved before the product: a missing promotion only warns, while a
        // missing product throws.
        findPromocja( war );
        findTowar( war );
        // Every imported condition is marked as not an offer.
        war.setBofertowy( new Integer(0) );

        // Only bydeleted equal to 1 deletes. A null or any other value inserts.
        if (war.getBydeleted()!=null && war.getBydeleted().intValue() == 1) {
            // The local condition is found by its central ref. If no row matches, lwarzakref keeps
            // the value the record already had.
            qryWarzakLookup.setLong( "lwarzakcentrref", war.getLwarzakcentrref() );
            ResultSet rs = null;
            try {
                rs = qryWarzakLookup.executeQuery();
                if( rs.next() &&
                        null != rs.getString( 1 )
                        )
                {
                	war.setLwarzakref( new Long( rs.getLong( "lwarzakref" ) ) );
                }
            }
            finally
            {
                if (rs != null) rs.close();
            }
            result = man.delete( war, false, true, true );
        } else {
            result = man.insert( war,
                                 null,
                                        true, 
                                 defragmentuj, 
                                        true,
                                        true);
        }

        // OK, OKPartial, OKOverlayed and Nil count as success. Any other result is logged as a
        // warning, but write still returns normally.
        if ( (result != ManagerResult.OK) && 
             (result != ManagerResult.OKPartial) &&
             (result != ManagerResult.OKOverlayed) &&
             (result != ManagerResult.Nil) ) 
        {
	    logger.logWarning( "Błąd podczas wstawiania warunku zakupu dla towaru : "+ 
			       war.getSartindex()  +
			       " ("+result.message()+"); "+
			       "Result = "+
                               result + "." );
	}        
    }
    
    @Override
	public void close() throws Exception
    {
    	ResourceCloser.close(qryTowarLookup);
        ResourceCloser.close(qryWarzakLookup);
        ResourceCloser.close(qryPromoLookup);
		ResourceCloser.close(qryMultiPriceWarzakLookup);
        ResourceCloser.close(qryFirmaLookup);
        ResourceCloser.close(man);
    }

	@Override
	public Set<String> getModifiedTables() 
	{
		// Declares warzak and warzakoverlayed as the tables this writer modifies.
		Set<String> tables = new HashSet<String>();
		tables.add( "warzak" );
		tables.add( "warzakoverlayed" );
		return tables;
	}
};
