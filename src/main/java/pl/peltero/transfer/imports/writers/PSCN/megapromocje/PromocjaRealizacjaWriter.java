/*
 * Keeps running promotion realization totals in PromocjaRealizacja, one row per source firm,
 * promotion and realization date. init prepares the insert, update and lookup queries, the
 * promotion lookup, the setup flag and the id sequence, and must run before write. write resolves
 * the promotion GUID to an id and drops the record if none is returned. If no matching row exists,
 * it inserts one with a new sequence id. Otherwise it adds the record's counts and values to the
 * existing row. close releases all five resources.
 */
package pl.peltero.transfer.imports.writers.PSCN.megapromocje;

import java.sql.ResultSet;
import java.util.Date;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SequenceGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.PromocjaRealizacja;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.HqPromotionLookup;

public class PromocjaRealizacjaWriter implements IEntityWriter
{
	private Import imp;
	private NamedFieldQuery qryInsert = null;
	private NamedFieldQuery qryUpdate = null;
	private NamedFieldQuery qryByGUIDRealizacjaLookup = null;
	private SequenceGetter sequenceGetter;
	private HqPromotionLookup promotionLookup;
	private boolean skipUnknownPromotions = false;

	public PromocjaRealizacjaWriter()
	{
	}

	public void init(Import imp) throws Exception
	{
		this.imp = imp;
		ISession session = imp.getSession();

		// The placeholder names here must match, character for character, the names passed to the
		// setters in insert and update.
		qryInsert =
				session
						.createNamedFieldQuery("insert INTO PromocjaRealizacja (  lRealizacjaRef,  lPromocjaRef,  lOdbiorcaRef,  nLiczbaUdzielonychPromocji, nLiczbaKlientow, dWartoscPrzyznanychKorzysci, nIloscPrzyznanychPunktow, dWartoscPrzyznanychBonow, dDataRealizacji ) "
								+ "VALUES (  :lrealizacjaref, :lpromocjaref, :lodbiorcaref, :nliczbaudzielonychpromocji, :nliczbaklientow, :dwartoscprzyznanychkorzysci, :niloscprzynanychpunktow, :dwartoscprzynanychbonow, :ddatarealizacji )");

		// Counts and values are increased by the incoming amounts, while the promotion and the
		// date are overwritten. The row is located by its ref together with the source firm.
		qryUpdate =
				session.createNamedFieldQuery(" update PromocjaRealizacja set "
						+ "lPromocjaRef = :lpromocjaref, "
						+ "nLiczbaUdzielonychPromocji = nLiczbaUdzielonychPromocji + :nliczbaudzielonychpromocji, "
						+ "nLiczbaKlientow = nLiczbaKlientow + :nliczbaklientow, "
						+ "dWartoscPrzyznanychKorzysci = dWartoscPrzyznanychKorzysci + :dwartoscprzyznanychkorzysci, "
						+ "nIloscPrzyznanychPunktow = nIloscPrzyznanychPunktow + :niloscprzynanychpunktow, "
						+ "dWartoscPrzyznanychBonow = dWartoscPrzyznanychBonow + :dwartoscprzynanychbonow, "
						+ "dDataRealizacji = :ddatarealizacji "
						+ "WHERE lRealizacjaRef = :lrealizacjaref AND  lOdbiorcaRef = :lodbiorcaref");

		// A row matches on equal dates or when both dates are null. nvl(stored, param) is null
		// only when both are null; for example, a stored null with a parameter of 45000.0 gives
		// 45000.0 and does not match.
		qryByGUIDRealizacjaLookup =
				session
						.createNamedFieldQuery(" select lRealizacjaRef FROM  PromocjaRealizacja " + " WHERE "
								+ " lOdbiorcaRef = :lodbiorcaref"
								+ " AND lPromocjaRef = :lpromocjaref AND (dDataRealizacji = :ddatarealizacji or nvl(dDataRealizacji, :ddatarealizacji) is null)");

		promotionLookup = new HqPromotionLookup(imp.getSession());
		skipUnknownPromotions =
				new NewSetupKey().get("Parametry programu", "Importy", "PSCN", "Realizacja promocji",
						"Pomijanie nieznanych promocji").getBoolean();
		// Supplies lRealizacjaRef values for newly inserted rows.
		sequenceGetter = new SequenceGetter(session, "PromocjaRealizacjaSequence");
	}

	public void write(Object entity) throws Exception
	{
		PromocjaRealizacja realizacja = (PromocjaRealizacja) entity;
		// The GUID is required here because it is the key for the promotion lookup that follows.
		Assert.assertNotNull(realizacja.getGuid(), "Nieustawiony GUID promocji.");
		String promotionGuid = realizacja.getGuid();
		Long promotionId = promotionLookup.tryGetPromotionId(promotionGuid, skipUnknownPromotions, imp.getLogger());
		if (promotionId == null)
		{
			//nie zapisujemy realizacji dla nieistniejących promocji.
			return;
		}
		// The source firm is used as the receiving firm, lOdbiorcaRef, so totals are kept
		// separately for each importing source.
		Long realizacjaRef = lookupPromocjaRealizacjaRef(imp.getSourceFirmaRef(), promotionId, realizacja.getDatarealizacji());
		if (realizacjaRef == null)
		{
			insert(realizacja, promotionId);
		}
		else
		{
			update(realizacja, realizacjaRef, promotionId);
		}
	}

	public void close() throws Exception
	{
		ResourceCloser.close(qryInsert);
		ResourceCloser.close(qryUpdate);
		ResourceCloser.close(qryByGUIDRealizacjaLookup);
		ResourceCloser.close(promotionLookup);
		ResourceCloser.close(sequenceGetter);
	}

	/**
	 * Returns the ref of the first matching row, or null when there is none, which makes write
	 * choose insert.
	 */
	private Long lookupPromocjaRealizacjaRef(Long odbiorcaRef, Long promocjaRef, Date dataRealizacji) throws Exception
	{
		Long result = null;
		qryByGUIDRealizacjaLookup.setLong("lodbiorcaref", odbiorcaRef);
		qryByGUIDRealizacjaLookup.setLong("lpromocjaref", promocjaRef);
		// The date is bound as a double produced by DateTime.getTDateTime, the same conversion
		// used by insert and update, so the equality comparison can match stored values.
		qryByGUIDRealizacjaLookup.setDouble("ddatarealizacji", DateTime.getTDateTime(dataRealizacji));
		ResultSet rsRealizacjaRef = qryByGUIDRealizacjaLookup.executeQuery();
		if (rsRealizacjaRef.next())
		{
			result = new Long(rsRealizacjaRef.getLong("lRealizacjaRef"));
		}
		if (rsRealizacjaRef != null)
			rsRealizacjaRef.close();
		return result;
	}

	private void insert(PromocjaRealizacja realizacja, Long promocjaRef) throws Exception
	{
		// Each insert takes a new id from the sequence, even when several records share a
		// promotion and a date within one import run.
		qryInsert.setLong("lrealizacjaref", sequenceGetter.get());
		qryInsert.setLong("lpromocjaref", promocjaRef);
		qryInsert.setLong("lodbiorcaref", imp.getSourceFirmaRef());
		qryInsert.setLong("nliczbaudzielonychpromocji", realizacja.getLiczbaudzielonychpromocji());
		qryInsert.setLong("nliczbaklientow", realizacja.getLiczbaklientow());
		qryInsert.setDouble("dwartoscprzyznanychkorzysci", realizacja.getWartoscprzyznanychkorzysci());
		qryInsert.setDouble("niloscprzynanychpunktow", realizacja.getIloscprzyznanychpunktow());
		qryInsert.setDouble("dwartoscprzynanychbonow", realizacja.getWartoscprzyznanychbonow());
		qryInsert.setDouble("ddatarealizacji", DateTime.getTDateTime(realizacja.getDatarealizacji()));
		qryInsert.executeUpdate();
	}

	/**
	 * Adds this record's amounts to the row found by the lookup, so importing the same record
	 * twice doubles its totals.
	 */
	private void update(PromocjaRealizacja realizacja, Long realizacjaRef, Long promocjaRef) throws Exception
	{
		qryUpdate.setLong("lrealizacjaref", realizacjaRef);
		qryUpdate.setLong("lpromocjaref", promocjaRef);
		qryUpdate.setLong("lodbiorcaref", imp.getSourceFirmaRef());
		qryUpdate.setLong("nliczbaudzielonychpromocji", realizacja.getLiczbaudzielonychpromocji());
		qryUpdate.setLong("nliczbaklientow", realizacja.getLiczbaklientow());
		qryUpdate.setDouble("dwartoscprzyznanychkorzysci", realizacja.getWartoscprzyznanychkorzysci());
		qryUpdate.setDouble("niloscprzynanychpunktow", realizacja.getIloscprzyznanychpunktow());
		qryUpdate.setDouble("dwartoscprzynanychbonow", realizacja.getWartoscprzyznanychbonow());
		qryUpdate.setDouble("ddatarealizacji", DateTime.getTDateTime(realizacja.getDatarealizacji()));
		qryUpdate.executeUpdate();
	}
}
