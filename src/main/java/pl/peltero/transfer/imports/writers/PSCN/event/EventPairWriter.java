/*
 * Imports event pairs, each a start event with an optional end event, into the event table for the
 * import's source store. init must run before write: it prepares an insert statement and a lookup
 * statement, a user DAO and the event_seq id source. For each pair, the start event is matched to
 * an existing id or inserted under a new one. A present, timed end event is then inserted with
 * that id as its starteventid, unless a matching row already exists. Existing rows are matched on
 * type, time, user and store, so importing the same pair again adds no rows.
 */
package pl.peltero.transfer.imports.writers.PSCN.event;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SequenceGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.events.Event;
import pl.peltero.transfer.imports.entities.events.EventPair;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.User.IUserDao;
import pl.peltero.transfer.imports.writers.common.User.UserDao;

public class EventPairWriter implements IEntityWriter
{
	private NamedFieldQuery insertCmd = null;
	private NamedFieldQuery selectCmd = null;
	private IUserDao userDao;
	private Long storeId;
	private SequenceGetter sequenceGetter;

	private static final String INSERT_SQL =
"\n insert into event" +
"\n (" +
"\n \teventid," +
"\n \ttypeguid," +
"\n \teventtime," +
"\n \tstarteventid," +
"\n \tuserid," +
"\n \tdescription," +
"\n \tstoreid" +
"\n )" +
"\n values " +
"\n (" +
"\n \t:eventid," +
"\n \t:typeguid," +
"\n \t:eventtime," +
"\n \t:starteventid," +
"\n \t:userid," +
"\n \t:description," +
"\n \t:storeid" +
"\n )";

	/**
	 * Both sides of the time comparison pass through to_oracle_date, and the bound value is the
	 * TDateTime double produced from the event time.
	 */
	private static final String SELECT_ID_SQL =
"\n select" +
"\n \teventid" +
"\n from event" +
"\n where" +
"\n \ttypeguid = :typeguid" +
"\n \tand to_oracle_date(eventtime) = to_oracle_date(:eventtime)" +
"\n \tand Equal.SqlNumbers(userid, :userid) = 1" +
"\n \tand storeid = :storeid";

	/*
	 * (non-Javadoc)
	 * 
	 * @see pl.peltero.transfer.imports.writers.IEntityWriter#close()
	 */
	@Override
	public void close() throws Exception
	{
		ResourceCloser.close(insertCmd);
		ResourceCloser.close(selectCmd);
		ResourceCloser.close(userDao);
		ResourceCloser.close(sequenceGetter);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pl.peltero.transfer.imports.writers.IEntityWriter#init(pl.peltero.transfer.imports.Import)
	 */
	@Override
	public void init(Import imp) throws Exception
	{
		ISession session = imp.getSession();
		insertCmd = session.createNamedFieldQuery(INSERT_SQL);
		selectCmd = session.createNamedFieldQuery(SELECT_ID_SQL);
		
		storeId = imp.getSourceFirmaRef();
		userDao = new UserDao(session);
		sequenceGetter = new SequenceGetter(session, "event_seq");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pl.peltero.transfer.imports.writers.IEntityWriter#write(java.lang.Object)
	 */
	@Override
	public void write(Object entity) throws Exception
	{
		EventPair eventpair = (EventPair) entity;
		Long startEventId = writeEventStart(eventpair.getStartevent());
		writeEventEnd(eventpair.getEndevent(), startEventId);
	}

	private Long writeEventStart(Event startEvent) throws Exception
	{
		// Maps the user's GUID to a local user ref. When none is found, luzytkref keeps its
		// previous value, and that value is what the duplicate check and the insert bind.
		Long startUserId = userDao.lookupRefByGuid(startEvent.getUser().getGuid());
			
		if (startUserId != null)
		{
			startEvent.getUser().setLuzytkref(startUserId);
		}
		
		Long id = getEventIdFromDB(startEvent);
		if (id == null)
		{
			// A new id is drawn from event_seq only when no matching row exists; otherwise the
			// existing id is returned, so the end event still links to it.
			id = sequenceGetter.get();
			startEvent.setId(id);
			writeEvent(startEvent, null);
		}
		return id;
	}

	private void writeEventEnd(Event endEvent, Long startEventId) throws Exception
	{
		// An end event that is missing or has no time is skipped entirely; the start event has
		// already been written by this point.
		if (endEvent == null || endEvent.getTime() == null)
		{
			return;
		}
		
		Long endUserId = userDao.lookupRefByGuid(endEvent.getUser().getGuid());
		if (endUserId != null)
		{
			endEvent.getUser().setLuzytkref(endUserId);
		}
			
		// A matching end event is left as stored and not updated, so its starteventid is not
		// rewritten.
		if (getEventIdFromDB(endEvent) != null)
		{
			return;
		}
		endEvent.setId(sequenceGetter.get());
		writeEvent(endEvent, startEventId);
	}

	private Long getEventIdFromDB(Event event) throws SQLException
	{
		Long result = null;
		selectCmd.setString("typeguid", event.getType());
		selectCmd.setDouble("eventtime", DateTime.getTDateTime(event.getTime()));
		selectCmd.setLong("userid", event.getUser().getLuzytkref());
		selectCmd.setLong("storeid", storeId);
		ResultSet rset = selectCmd.executeQuery();
		if (rset.next())
		{
			result = rset.getLong("eventid");
		}
		return result;
	}

	private boolean writeEvent(Event event, Long startEventId) throws Exception
	{
		if (event == null)
		{
			return false;
		}
		// Null for start events; for end events it is the id returned by writeEventStart.
		insertCmd.setLong("starteventid", startEventId);
		
		insertCmd.setLong("eventid", event.getId());
		insertCmd.setString("typeguid", event.getType());
		insertCmd.setDouble("eventtime", DateTime.getTDateTime(event.getTime()));
		insertCmd.setLong("userid", event.getUser().getLuzytkref());
		insertCmd.setString("description", event.getDescription());
		insertCmd.setLong("storeid", storeId);
		
		// Neither caller uses this result.
		return insertCmd.execute();
	}
}
