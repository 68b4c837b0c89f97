/*
 * Synchronises markup levels by GUID: write checks whether the level exists, then either updates
 * its name and active flag or inserts a new row. Both paths force blokalny to 0, and the insert
 * takes its key from the autoinc sequence. init must prepare the three statements before write,
 * and close releases them.
 */
package pl.peltero.transfer.imports.writers.CGCR;

import java.sql.ResultSet;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.PoziomNarzutu;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class PoziomNarzutuWriter implements IEntityWriter
{
	private Import imp = null;
	
	private NamedFieldQuery qryInsert = null;
	private NamedFieldQuery qryUpdate = null;
	private NamedFieldQuery qryPoziomLookupByGUID = null;
	
	@Override
	public void init(Import imp) throws Exception
	{
		this.imp = imp;

		qryInsert = imp.getSession().createNamedFieldQuery(
			"insert into POZIOMNARZUTU  (  " +
			"\tguid,  " +
			"\tblokalny,  " +
			"\tlpoziomnarzuturef,  " +
			"\tsnazwa,  " +
			"\tbaktywny  " +
			
			")  values  (  " +
			"\t:guid,  " +
			"\t0,  " +
			"\tautoinc.nextval,  " +
			"\t:snazwa,  " +
			"\t:baktywny  ) ");

		qryUpdate = imp.getSession().createNamedFieldQuery(
			"update POZIOMNARZUTU  set  " +
			"\tblokalny = 0,  " +
			"\tsnazwa = :snazwa,  " +
			"\tbaktywny = :baktywny  " +
			
			"where  " +
			"\tguid = :guid ");
		
		// Used only to test whether the GUID exists; no column of the returned row is read.
		qryPoziomLookupByGUID = imp.getSession().createNamedFieldQuery("select * from PoziomNarzutu where guid = :guid");
	}

	@Override
	public void write(Object entity) throws Exception 
	{
		PoziomNarzutu poziomNarzutu = (PoziomNarzutu)entity;
		ResultSet rsKlasaByGUID = null;
		
		try
		{
			qryPoziomLookupByGUID.setString("guid", poziomNarzutu.getGuid());

			rsKlasaByGUID = qryPoziomLookupByGUID.executeQuery();
			// A match goes to the update, which keeps the existing key and matches the row by the
			// same GUID; no match goes to the insert.
			if (rsKlasaByGUID.next())
			{
				imp.getDebugLogger().log("Mam poziom narzutu po GUIDzie!");

				// UPDATE POZIOMU NARZUTU PO GUIDZIE
				imp.getDebugLogger().log("UPDATE");
				qryUpdate.setString("guid", poziomNarzutu.getGuid());
				qryUpdate.setBoolean("baktywny", poziomNarzutu.getBaktywny());
				qryUpdate.setString("snazwa", poziomNarzutu.getSnazwa());
				qryUpdate.executeUpdate();
			}
			else
			{
				// JEŚLI NIE MA TO INSERT
				imp.getDebugLogger().log("Nie znaleziono poziomu narzutu! - INSERT");
				qryInsert.setString("guid", poziomNarzutu.getGuid());
				qryInsert.setBoolean("baktywny", poziomNarzutu.getBaktywny());
				qryInsert.setString("snazwa", poziomNarzutu.getSnazwa());
				qryInsert.executeUpdate();
			}
		}
		finally
		{
			// The lookup result set is closed even when the update or insert throws.
			if(rsKlasaByGUID != null)
			{	
				rsKlasaByGUID.close();
			}
		}
	}

	@Override
	public void close() throws Exception
	{
		// Zwolnienie wszystkich zasobów
		if(qryInsert != null)
		{
			qryInsert.close();
		}
		
		if(qryUpdate != null)
		{	
			qryUpdate.close();
		}
		
		if(qryPoziomLookupByGUID != null)
		{
			qryPoziomLookupByGUID.close();
		}
	}
}
