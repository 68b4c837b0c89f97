/*
 * Stores accumulated action times in the documentcommitprofile table, running one MERGE per map
 * entry. Rows are keyed by the document's type, subtype, subsubtype and the action key. A matching
 * row adds the milliseconds and the position count and increments documentCount, while a new row
 * gets NewRef() and documentCount 1. For example, two documents with 10 positions each, spending
 * 40 and 60 ms in onEnd, leave milliseconds 100, positionCount 20 and documentCount 2.
 */
package pl.peltero.business.document.commit.profiler;

import java.util.Iterator;
import java.util.Map;

import pl.peltero.business.document.DocumentType;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;

public final class OracleProfileSerializer implements IProfileSerializer
{
	
	private final ISession session;
	private final DocumentType documentType;
	/**
	 * Added to positionCount once for each action row of each document written.
	 */
	private final long positionCount;
	
	public OracleProfileSerializer(ISession session, DocumentType documentType, long positionCount)
	{
		this.documentType = documentType;
		this.session = session;
		this.positionCount = positionCount;
	}
	
	@Override
	public void writeProfile(Map<String, ActionTime> timeMap)
	{
		try 
		{
			// Plain equality never matches nulls, so the extra subsubtype clause lets a null
			// subsubtype merge into the existing row instead of inserting a new one.
			try (NamedFieldQuery query = session.createNamedFieldQuery(
				"\n"+
				" merge into documentcommitprofile dcp\n" +
				" using\n" +
				" (\n" +
				"   select\n" +
				"     :ntype ntype,\n" +
				"     :nsubtype nsubtype,\n" +
				"     :nsubsubtype nsubsubtype,\n" +
				"     :action action,\n" +
				"     :milliseconds milliseconds,\n" +
				"     :positionCount positionCount\n" +
				"   from dual\n" +
				" ) par\n" +
				" on\n" +
				" (\n" +
				"   dcp.ntype = par.ntype\n" +
				"   and dcp.nsubtype = par.nsubtype\n" +
				"   and (dcp.nsubsubtype = par.nsubsubtype \n" +
				"\t\tor (dcp.nsubsubtype is null and par.nsubsubtype is null))\n" +
				"   and dcp.action = par.action\n" +
				" )\n" +
				" when matched then\n" +
				"   update\n" +
				"   set\n" +
				"     dcp.milliseconds = dcp.milliseconds + par.milliseconds,\n" +
				"     dcp.positionCount = dcp.positionCount + par.positionCount,\n" +
				"     dcp.documentCount = dcp.documentCount + 1\n" +
				" when not matched then\n" +
				"   insert\n" +
				"   (\n" +
				"     dcp.lprofileref,\n" +
				"     dcp.ntype,\n" +
				"     dcp.nsubtype,\n" +
				"     dcp.nsubsubtype,\n" +
				"     dcp.action,\n" +
				"     dcp.milliseconds,\n" +
				"     dcp.positionCount,\n" +
				"     dcp.documentCount\n" +
				"   )\n" +
				"   values\n" +
				"   (\n" +
				"     NewRef(),\n" +
				"     par.ntype,\n" +
				"     par.nsubtype,\n" +
				"     par.nsubsubtype,\n" +
				"     par.action,\n" +
				"     par.milliseconds,\n" +
				"     par.positionCount,\n" +
				"     1\n" +
				"   )"
			))
			{
				Iterator<String> it = timeMap.keySet().iterator();
				while(it.hasNext())
				{
					String action = it.next();
					ActionTime actionTime = timeMap.get(action);
					
					// The same statement is reused for every entry, so all six parameters are
					// rebound before each execution.
					query.setInt("ntype", documentType.getType());
					query.setInt("nsubtype", documentType.getSubType());
					query.setInt("nsubsubtype", documentType.getSubSubType());
					query.setString("action", action);
					query.setLong("milliseconds", actionTime.time);
					query.setLong("positionCount", positionCount);
					
					// An exception here ends the loop, leaving later entries unwritten, and the
					// outer catch discards it, so profiling never disturbs the caller.
					query.executeUpdate();
				}
			}
		}
		catch (Exception e)
		{
			//błędy zapisu profilu są ignorowane
		}
	}

}
