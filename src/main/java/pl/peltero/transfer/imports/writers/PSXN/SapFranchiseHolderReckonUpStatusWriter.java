/*
 * Stores franchise holder reckon-up statuses received from a store in the
 * SapFranchiseHolderReckonUp table. init must run before write, because it prepares the delete and
 * insert queries, two lookups and the SapSequence id source on the import's session. For each
 * entity, write skips it with a warning if the existing-row lookup returns a value. Otherwise it
 * resolves the verifier's guid to a user id, deletes any row for the same store and document, and
 * inserts a fresh one. close releases everything init created.
 */
package pl.peltero.transfer.imports.writers.PSXN;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SequenceGetter;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.sap.SapFranchiseHolderReckonUpStatus;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.SimpleLookup;

public class SapFranchiseHolderReckonUpStatusWriter implements IEntityWriter
{
	private NamedFieldQuery deleteReckonUpStatus;
	private NamedFieldQuery insertReckonUpStatus;

	private SequenceGetter sapSequenceGetter;

	private ReckonUpLookup reckonUpLookup;
	private UserLookup userLookup;
	/**
	 * Supplies the source company ref, which is used as StoreId in the lookup, the delete and the
	 * insert alike.
	 */
	private Import imp;


	private static final String DELETE_RECKON_UP_STATUS =
			"\n delete from SapFranchiseHolderReckonUp" +
					"\n where StoreId = :StoreId" +
					"\n and DocumentId = :DocumentId";

	private static final String INSERT_RECKON_UP_STATUS =
			"\n insert into SapFranchiseHolderReckonUp" +
					"\n (" +
					"\n \tReckonUpStatusId" +
					"\n \t, StoreId" +
					"\n \t, DocumentId" +
					"\n \t, ReckonUpNumber" +
					"\n \t, Status" +
					"\n \t, VerifierId" +
					"\n \t, VerificationTime" +
					"\n )" +
					"\n values" +
					"\n (" +
					"\n \t:ReckonUpStatusId" +
					"\n \t, :StoreId" +
					"\n \t, :DocumentId" +
					"\n \t, :ReckonUpNumber" +
					"\n \t, :Status" +
					"\n \t, :VerifierId" +
					"\n \t, :VerificationTime" +
					"\n )";


	@Override
	public void init(Import imp) throws Exception
	{
		this.imp = imp;

		reckonUpLookup = new ReckonUpLookup(imp.getSession());
		userLookup = new UserLookup(imp.getSession());

		deleteReckonUpStatus = imp.getSession().createNamedFieldQuery(DELETE_RECKON_UP_STATUS);
		insertReckonUpStatus = imp.getSession().createNamedFieldQuery(INSERT_RECKON_UP_STATUS);

		sapSequenceGetter = new SequenceGetter(imp.getSession(), "SapSequence");
	}


	@Override
	public void write(Object entity) throws Exception
	{
		SapFranchiseHolderReckonUpStatus reckonUp = (SapFranchiseHolderReckonUpStatus) entity;

		// Only a non-null lookup result blocks the write; when the lookup returns null, the code
		// falls through and the delete and insert below replace any row.
		if (reckonUpLookup.get(reckonUp.getDocumentid(), imp.getSourceFirmaRef()) != null)
		{
			imp.getLogger().logWarning("Dane o rozliczeniu ajenta " + reckonUp.getDocumentid() + " ze sklepu " + imp.getSourceNrFirmy() + " zostały już wyeksportowane i nie zostaną zapisane.");
			return;
		}

		// Without a verifier guid, the entity's own verifier id is written unchanged. With a guid,
		// the id is replaced by the resolved user, and a missing user aborts the write through
		// Assert before anything is deleted.
		if (reckonUp.getVerifierguid() != null)
		{
			Long userId = userLookup.get(reckonUp.getVerifierguid());
			Assert.assertNotNull(userId, "Błąd podczas zapisu statusu rozliczenia ajenta. Nie odnaleziono użytkownika o identyfikatorze " + reckonUp.getVerifierguid());
			reckonUp.setVerifierid(userId);
		}

		// Deleting first means a re-sent document replaces its earlier row instead of adding a
		// second row for the same store and document.
		deleteExistingReckonUp(reckonUp);
		insertReckonUp(reckonUp);
	}


	private void deleteExistingReckonUp(SapFranchiseHolderReckonUpStatus reckonUp) throws SQLException
	{
		deleteReckonUpStatus.setLong("StoreId", imp.getSourceFirmaRef());
		deleteReckonUpStatus.setString("DocumentId", reckonUp.getDocumentid());

		deleteReckonUpStatus.execute();
	}


	private void insertReckonUp(SapFranchiseHolderReckonUpStatus reckonUp) throws SQLException
	{
		// Each insert draws a new id from SapSequence, the sequence SapOrderWriter also uses for
		// its order and position ids.
		insertReckonUpStatus.setLong("ReckonUpStatusId", sapSequenceGetter.get());
		insertReckonUpStatus.setLong("StoreId", imp.getSourceFirmaRef());
		insertReckonUpStatus.setString("DocumentId", reckonUp.getDocumentid());
		insertReckonUpStatus.setString("ReckonUpNumber", reckonUp.getReckonupnumber());
		insertReckonUpStatus.setInt("Status", reckonUp.getStatus());
		insertReckonUpStatus.setLong("VerifierId", reckonUp.getVerifierid());
		// The verification time is stored as the double produced by DateTime.getTDateTime.
		insertReckonUpStatus.setDouble("VerificationTime", DateTime.getTDateTime(reckonUp.getVerificationtime()));

		insertReckonUpStatus.execute();
	}


	@Override
	public void close() throws Exception
	{
		// Releases the lookups, the queries and the sequence getter created in init; the import's
		// session is not closed here.
		ResourceCloser.close(reckonUpLookup);
		ResourceCloser.close(userLookup);
		ResourceCloser.close(deleteReckonUpStatus);
		ResourceCloser.close(insertReckonUpStatus);
		ResourceCloser.close(sapSequenceGetter);
	}


	private class ReckonUpLookup extends SimpleLookup
	{
		public ReckonUpLookup(ISession session) throws SQLException
		{
			super(session);
		}

		@Override
		protected String getSql()
		{
			return "" +
					"\n select SapDocumentNumber" +
					"\n from SapFranchiseHolderReckonUp" +
					"\n where DocumentId = :DocumentId" +
					"\n and StoreId = :StoreId";
		}

		public String get(String documentId, Long storeId) throws SQLException
		{
			// Binding is by position, so setting DocumentId first and StoreId second must follow
			// the order of the named parameters in getSql; reordering them in the SQL would bind
			// the wrong values.
			query.setString(1, documentId);
			query.setLong(2, storeId);

			return getString();
		}
	}

	private class UserLookup extends SimpleLookup
	{
		public UserLookup(ISession session) throws SQLException
		{
			super(session);
		}

		@Override
		protected String getSql()
		{
			return "" +
					"\n select u.lUzytkRef UserId" +
					"\n from Uzytk u" +
					"\n where u.Guid = :Guid";
		}

		public Long get(String guid) throws SQLException
		{
			query.setString(1, guid);

			// A null result, checked by the Assert in write, stops the write because no user id
			// was found for this guid.
			return getLong();
		}
	}
}
