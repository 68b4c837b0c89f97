/*
 * Writes Gama entities to GAMA for a supplier, which is the Firma row whose guid matches the
 * gama's supplier guid. An existing row is matched first by guid and otherwise by name within that
 * supplier. A match is updated, which can move it to the new supplier and overwrite its guid; if
 * nothing matches, a row is inserted. Before a guid match is updated, other rows of the target
 * supplier that carry the incoming name are renamed, so the names do not collide. Supplier refs
 * are cached for the writer's lifetime.
 */
package pl.peltero.transfer.imports.writers.CGCR;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Gama;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class GamaWriter implements IEntityWriter
{
	private Import imp = null;

	private NamedFieldQuery qryInsert = null;
	private NamedFieldQuery qryUpdate = null;
	private NamedFieldQuery qryChangeNazwa = null;
	private NamedFieldQuery qryFirmaByGUID = null;
	private NamedFieldQuery qryLookupByGuid = null;
	private NamedFieldQuery qryLookupByNameAndDostRef = null;
	/**
	 * Caches supplier guid to lFirmaRef; only hits are stored, so an unknown guid is queried again
	 * each time.
	 */
	private HashMap<String, Long> mapGuidNalFirmaRef = null;
	
	@Override
	public void init(Import imp) throws Exception
	{
		mapGuidNalFirmaRef = new HashMap<String, Long>();
		this.imp = imp;
		// lgamaref comes from the autoinc sequence and blokalny is always 0.
		qryInsert = imp.getSession().createNamedFieldQuery(
			"insert into GAMA "
		+ " ( "
		+ " \tlgamaref, "
		+ " \tldostawcaref, "
		+ " \tsnazwa, "
		+ " \tbaktywna, "
		+ " \tdczasmod, "
		+ " \tguid, "
		+ " \tblokalny "
		+ " ) "
		+ " values "
		+ " ( "
		+ " \tautoinc.nextval, "
		+ " \t:ldostawcaref, "
		+ " \t:snazwa, "
		+ " \t:baktywna, "
		+ " \t:dczasmod, "
		+ " \t:guid, "
		+ " \t0 "
		+ " ) "
			);

		// The where clause checks the supplier found at lookup, while the set clause writes the
		// new supplier.
		qryUpdate = imp.getSession().createNamedFieldQuery(
			"update GAMA "
		+ " set "
		+ " \tldostawcaref = :ldostawcaref, "
		+ " \tsnazwa = :snazwa, "
		+ " \tbaktywna = :baktywna, "
		+ " \tdczasmod = :dczasmod, "
		+ " \tguid = :guid, "
		+ " \tblokalny = 0 "
		+ " where "
		+ " \t    lgamaref = :lgamaref "
		+ " \tand ldostawcaref = :lolddostawcaref "
			);
		
		qryChangeNazwa = imp.getSession().createNamedFieldQuery(
			  "update GAMA "
			+ " set "
			+ " snazwa = rpad(substr(snazwa, 1, 30), 30) "
			+ "          || substr(SYS_GUID(), 1, 19) "
			+ "where snazwa = :snazwa "
			+ "  and ldostawcaref = :ldostawcaref"
			+ "  and lgamaref <> :lgamaref"
		);
		
		qryLookupByGuid = imp.getSession().createNamedFieldQuery
				( "select lgamaref, ldostawcaref from gama where guid = :guid" );
		
		qryLookupByNameAndDostRef = imp.getSession().createNamedFieldQuery
				( "select lgamaref, ldostawcaref from gama " 
				+ " where snazwa = :snazwa "
				+ "   and ldostawcaref = :ldostawcaref" );
		
		qryFirmaByGUID = imp.getSession().createNamedFieldQuery(
				"select lFirmaRef from Firma where guid = :guid");
	}

	@Override
	public void write(Object entity) throws Exception
	{
		Gama gama = (Gama) entity;
		imp.getDebugLogger().log("Przetwarzam game: " + gama.toString());

		// A missing supplier is logged as critical and aborts with an unchecked exception.
		Long lDostawcaRef = getDostawcaRef(gama.getDostawcaguid());

		if (null == lDostawcaRef)
		{
			String msg = new String("Import gam: Nie znaleziono dostawcyo GUIDzie '"
					+ gama.getDostawcaguid() + "'. Przerywam.");
			imp.getLogger().logCriticalError(msg);
			throw new RuntimeException(msg);
		}

		boolean bGamaFound = false;
		ResultSet rsLookupByGuid = null;
		ResultSet rsLookupByNameAndDostRef = null;
		// The -1 values are read only when a row was found, and then they are overwritten first.
		long lFoundDostawcaRef = -1;
		long lFoundGamaRef = -1;
		try
		{

			qryLookupByGuid.setString("guid", gama.getGuid());
			rsLookupByGuid = qryLookupByGuid.executeQuery();
			// A guid match takes priority; the name lookup runs only when no row has the guid.
			if (rsLookupByGuid.next())
			{
				bGamaFound = true;
				lFoundDostawcaRef = rsLookupByGuid.getLong("ldostawcaref");
				lFoundGamaRef = rsLookupByGuid.getLong("lgamaref");

				// Renames every row of the target supplier that already has the incoming name. The
				// new name is the old one cut or space-padded to 30 characters plus 19 characters
				// of SYS_GUID(), so "ABC" becomes 49 characters. The row found by guid is
				// excluded.
				qryChangeNazwa.setString("snazwa", gama.getSnazwa());
				qryChangeNazwa.setLong("ldostawcaref", lDostawcaRef);
				qryChangeNazwa.setLong("lgamaref", lFoundGamaRef);
				// The warning is logged only when at least one row was renamed.
				if(qryChangeNazwa.executeUpdate() > 0)
				{
					imp.getLogger().logWarning(
							"W bazie znaleziono gamę dla dostawcy '"
							+ gama.getDostawcaguid() + "' o nazwie '"
							+ gama.getSnazwa() +"' mającą inny GUID. Zmieniono jej nazwę.");
				}
			}
			else
			{
				// The fallback takes the first row of this supplier with the same name, and the
				// update then gives it the incoming guid.
				qryLookupByNameAndDostRef.setString("snazwa", gama.getSnazwa());
				qryLookupByNameAndDostRef.setLong("ldostawcaref", lDostawcaRef);
				rsLookupByNameAndDostRef = qryLookupByNameAndDostRef.executeQuery();
				
				if(rsLookupByNameAndDostRef.next())
				{
					lFoundDostawcaRef = rsLookupByNameAndDostRef.getLong("ldostawcaref");
					lFoundGamaRef = rsLookupByNameAndDostRef.getLong("lgamaref");
					bGamaFound = true;
				}
			}
			
			if (bGamaFound)
			{ // update
				qryUpdate.setLong("ldostawcaref", lDostawcaRef);
				qryUpdate.setString("snazwa", gama.getSnazwa());
				qryUpdate.setBoolean("baktywna", gama.getBaktywna());
				qryUpdate.setDouble("dczasmod", imp.getCzasImportu());
				qryUpdate.setString("guid", gama.getGuid());
				qryUpdate.setLong("lgamaref", lFoundGamaRef);
				// On the name path this equals lDostawcaRef; on the guid path it may differ, and
				// the row then moves to the new supplier.
				qryUpdate.setLong("lolddostawcaref", lFoundDostawcaRef);
				qryUpdate.executeUpdate();
			}
			else
			{ // insert
				qryInsert.setLong("ldostawcaref", lDostawcaRef);
				qryInsert.setString("snazwa", gama.getSnazwa());
				qryInsert.setBoolean("baktywna", gama.getBaktywna());
				qryInsert.setDouble("dczasmod", imp.getCzasImportu());
				qryInsert.setString("guid", gama.getGuid());

				qryInsert.executeUpdate();
			}
		}
		finally
		{
			// Result sets are closed even if a statement throws; the queries stay open for the
			// next write.
			if (null != rsLookupByGuid)
				rsLookupByGuid.close();
			if (null != rsLookupByNameAndDostRef)
				rsLookupByNameAndDostRef.close();
		}
	}

	private Long getDostawcaRef(String guid) throws SQLException
	{
		Long res = null;
		if (mapGuidNalFirmaRef.containsKey(guid))
			res = mapGuidNalFirmaRef.get(guid);
		else
		{
			ResultSet rs = null;
			try
			{
				qryFirmaByGUID.setString("guid", guid);
				rs = qryFirmaByGUID.executeQuery();
				if (rs.next())
					res = new Long(rs.getLong("lFirmaRef"));
			}
			finally
			{
				if (null != rs)
					rs.close();
			}
			if(res != null)
				mapGuidNalFirmaRef.put(guid, res);
		}
		return res;
	}
	
	@Override
	public void close() throws Exception
	{
		// Null checks let close run after an init that failed partway.
		if(qryInsert != null)
			qryInsert.close();
		
		if(qryUpdate != null)
			qryUpdate.close();
		
		if(qryFirmaByGUID != null)
			qryFirmaByGUID.close();
		
		if(qryLookupByGuid != null)
			qryLookupByGuid.close();
		
		if(qryLookupByNameAndDostRef != null)
			qryLookupByNameAndDostRef.close();
		
		if(qryChangeNazwa != null)
			qryChangeNazwa.close();
	}
}
