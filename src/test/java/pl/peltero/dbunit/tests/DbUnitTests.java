/*
 * Each test gets its own Session, queues inserts through a prepared batch query with a named :id
 * parameter, and counts rows whose snazwa is 'DbUnitTests' to see when queued commands reach the
 * table. The @After method rolls back and closes the session after every test. A rollback cannot
 * undo a commit, so the two tests that commit delete their rows and commit again.
 */
package pl.peltero.dbunit.tests;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.db.PreparedBatchQuery;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;

/** The db wrappers' batch query: commands queued and sent every n, the rest on commit or close, none after a rollback. */
@RunWith(JUnit4.class)
public class DbUnitTests {
	private final Session session = new Session();

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
	}

	@After
	public void rollback() throws SQLException {
		session.rollback();
		session.close();
	}

	@Test
	public void sentEveryNCommandsAndTheRestOnCommit() throws Exception {
		PreparedBatchQuery insert = insert();
		// With a batch size of 2, the count goes 0, then 2 once the second insert is added, and
		// stays 2 after the third until the commit sends the remainder.
		insert.setExecuteBatch(2);
		assertTrue(add(insert, 90001));
		assertEquals(0, count());
		assertTrue(add(insert, 90002));
		assertEquals(2, count());
		add(insert, 90003);
		assertEquals(2, count());
		session.commit();
		assertEquals(3, count());
		// The committed rows would survive the @After rollback, so they are removed here.
		session.createNamedFieldQuery("delete from cechatowklasa where lcechatowklasaref between 90001 and 90003").executeUpdate();
		session.commit();
	}

	@Test
	public void rollbackDropsWhatIsQueued() throws Exception {
		PreparedBatchQuery insert = insert();
		add(insert, 90004);
		session.rollback();
		insert.close();
		assertEquals(0, count());
	}

	@Test
	public void usedAgainAfterARollbackIsSentOnCommit() throws Exception {
		PreparedBatchQuery insert = insert();
		add(insert, 90005);
		// Only 90006 reaches the table: 90005 was queued before the rollback, which leaves a count
		// of 1.
		session.rollback();
		add(insert, 90006);
		session.commit();
		assertEquals(1, count());
		session.createNamedFieldQuery("delete from cechatowklasa where lcechatowklasaref = 90006").executeUpdate();
		session.commit();
	}

	private PreparedBatchQuery insert() throws SQLException {
		return session.createPreparedBatchQuery("insert into cechatowklasa (lcechatowklasaref, snazwa) values (:id, 'DbUnitTests')");
	}

	private static boolean add(PreparedBatchQuery insert, long id) throws SQLException {
		insert.setLong("id", id);
		return insert.execute();
	}

	private int count() throws SQLException {
		ResultSet rs = session.createNamedFieldQuery("select count(*) from cechatowklasa where snazwa = 'DbUnitTests'").executeQuery();
		rs.next();
		return rs.getInt(1);
	}
}
