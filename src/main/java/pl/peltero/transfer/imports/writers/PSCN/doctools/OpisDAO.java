/*
 * Stores description texts in the Opis table by ref. The constructor prepares an update and an
 * insert on the import session, plus a SequenceGetter on OpisSequence. insert draws a new ref from
 * that sequence, writes the text and returns the ref so callers can link to it. update rewrites an
 * existing ref's text and reports whether a row matched. close releases all three.
 */
package pl.peltero.transfer.imports.writers.PSCN.doctools;

import java.sql.SQLException;

import pl.peltero.db.PreparedQuery;
import pl.peltero.db.SequenceGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;

public final class OpisDAO implements AutoCloseable
{
	private PreparedQuery update;
	private PreparedQuery insert;
	private SequenceGetter opisSequenceGetter;
	
	public OpisDAO(Import imp) throws Exception
	{
		this.opisSequenceGetter = new SequenceGetter(imp.getSession(), "OpisSequence");
		this.update = imp.getSession().createPreparedQuery("update Opis set sOpis = ? where lOpisRef = ?");
		this.insert = imp.getSession().createPreparedQuery("insert into Opis (lOpisRef, sOpis) values (?, ?)");
	}
	
	public boolean update(long lOpisRef, String sOpis) throws SQLException
	{	
		update.setString(1, sOpis);
		update.setLong(2, lOpisRef);
		return update.executeUpdate() > 0;
	}
	
	/**
	 * The same ref is used for the row and returned, so the caller holds the key that was written.
	 */
	public Long insert(String sOpis) throws SQLException
	{
		Long ref = opisSequenceGetter.get();
		insert.setLong(1, ref);
		insert.setString(2, sOpis);
		insert.execute();
		return ref;
	}

	@Override
	public void close() throws Exception 
	{
		ResourceCloser.close(update);
		ResourceCloser.close(insert);
		ResourceCloser.close(opisSequenceGetter);
	}
}
