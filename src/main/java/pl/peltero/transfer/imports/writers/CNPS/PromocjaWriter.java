/*
 * Writes imported promotions into the PROMOCJA table, keyed by their GUID. init prepares every
 * statement once on the import session and reads whether new promotion numbers are replaced by the
 * GUID. For each entity, write checks whether a row with that GUID exists. It then either updates
 * that row, or inserts a new row together with a single benefit row in PromocjaKorzysc. Both paths
 * set TAGS to an empty CLOB, and write finishes by passing the computed tags to LobAccessor
 * through a query that selects that column by GUID. close releases the prepared statements and the
 * sequence getter.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import java.util.Date;

import pl.peltero.business.megapromocje.BenefitType;
import pl.peltero.business.megapromocje.SendStatus;
import pl.peltero.common.market.promotions.TagsManager;
import pl.peltero.db.ISequenceGetter;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SequenceGetter;
import pl.peltero.db.misc.LobAccessor;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.Assert;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Promocja;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class PromocjaWriter implements IEntityWriter {

	@Override
	public void init(final Import imp) throws Exception {
		this.lUzytkref = imp.getUzytkownikRef();
		this.idGetter = new SequenceGetter(imp.getSession(),
				"PromotionIdSequence");
		this.insertPromocja = imp.getSession().createNamedFieldQuery(
				getInsertPromocja());
		this.insertPromocjaKorzysc = imp.getSession().createNamedFieldQuery(
				getInsertPromocjaKorzysc());
		this.updatePromocja = imp.getSession().createNamedFieldQuery(
				getUpdatePromocja());
		this.maxPromocjaNumber = imp.getSession().createNamedFieldQuery(
				getMaxPromocjaNumber());
		this.promocjaExists = imp.getSession().createNamedFieldQuery(
				getPromocjaExists());
		this.updateClobs = imp.getSession().createNamedFieldQuery(
				getUpdateClobsSql());
		NewSetupKey localCfg = new NewSetupKey();
		this.replaceNumber = localCfg.get("Parametry programu", "Importy",
				"CNPS", "Promocje", "Zast\u0105p numer promocji przez GUID").getBoolean();
	}

	@Override
	public void write(final Object entity) throws Exception {
		Promocja promocja = (Promocja) entity;		
		promocjaExists.setString("SGUID", promocja.getGuid());
		promocjaExists.execute();

		if (promocjaExists.getResultSet().next()) {
			executeUpdate(promocja);

		} else {
			executeInsert(promocja);

		}
		callUpdateClobColumns(promocja);
	}

	/**
	 * Aktualizuje dane istniejącej promocji
	 * @param promocja
	 * @throws Exception
	 */
	private void executeUpdate(Promocja promocja) throws Exception {
		updatePromocja.setString("SNAZWA", promocja.getSnazwa());
		updatePromocja.setLong("LUZYTKREF", lUzytkref);
		updatePromocja.setInt("NSTATUS", SendStatus.New.status());
		updatePromocja.setDouble("DCZASMODYFIKACJI", DateTime.getTDateTime(new Date()));
		updatePromocja.setDouble("DCZASUTWORZENIA", DateTime.getTDateTime(new Date()));
		updatePromocja.setBoolean("BLOKALNA", false);
		updatePromocja.setDouble("SALEDATETO", DateTime.getTDateTime(promocja.getSaledateto()));
		updatePromocja.setDouble("SALEDATEFROM", DateTime.getTDateTime(promocja.getSaledatefrom()));
		updatePromocja.setBoolean("BWIELOKROTNA", false);

		// A cancelled promotion gets the current time as its deletion time; otherwise null is
		// bound, which on update also clears a deletion time stored earlier.
		if (promocja.getAnulowana()) {
			updatePromocja.setDouble("DCZASUSUNIECIA", DateTime.getTDateTime(new Date()));

		} else {
			updatePromocja.setDouble("DCZASUSUNIECIA", null);
			
		}
		updatePromocja.setString("SGUID", promocja.getGuid());

		// jeśli nie podano daty zakupu, przyjmowana jest data sprzedaży
		if (promocja.getPurchasedatefrom() == null) {
			updatePromocja.setDouble("PURCHASEDATEFROM", DateTime.getTDateTime(promocja.getSaledatefrom()));

		} else {
			updatePromocja.setDouble("PURCHASEDATEFROM", DateTime.getTDateTime(promocja.getPurchasedatefrom()));
			
		}
		// The end of the purchase period falls back to the sale end date in the same way as the
		// start above.
		if (promocja.getPurchasedateto() == null) {
			updatePromocja.setDouble("PURCHASEDATETO", DateTime.getTDateTime(promocja.getSaledateto()));

		} else {
			updatePromocja.setDouble("PURCHASEDATETO", DateTime.getTDateTime(promocja.getPurchasedateto()));
			
		}
		// The statement matches by SGUID, so a count other than one means no row or several rows
		// carry that GUID; it is reported through Assert with the update error message.
		final int count = updatePromocja.executeUpdate();

		Assert.assertTrue(count == 1,"B\u0142\u0105d podczas aktualizacji promocji.");
	}
	
	/**
	 * Wstawia nową promocję do bazy
	 * @param promocja
	 */
	private void executeInsert(Promocja promocja) throws Exception {
		// The new key comes from PromotionIdSequence, and the same getter supplies the benefit key
		// below, so one insert takes two numbers from the sequence.
		long promocjaRef = idGetter.get();

		insertPromocja.setLong("LPROMOCJAREF", promocjaRef);
		insertPromocja.setString("SNAZWA", promocja.getSnazwa());
		insertPromocja.setLong("LUZYTKREF", lUzytkref);
		insertPromocja.setInt("NSTATUS", SendStatus.New.status());
		insertPromocja.setDouble("DCZASMODYFIKACJI", DateTime.getTDateTime(new Date()));
		insertPromocja.setDouble("DCZASUTWORZENIA", DateTime.getTDateTime(new Date()));
		insertPromocja.setBoolean("BLOKALNA", false);
		insertPromocja.setDouble("SALEDATETO", DateTime.getTDateTime(promocja.getSaledateto()));
		insertPromocja.setDouble("SALEDATEFROM", DateTime.getTDateTime(promocja.getSaledatefrom()));
		insertPromocja.setBoolean("BWIELOKROTNA", false);

		if (promocja.getAnulowana()) {
			insertPromocja.setDouble("DCZASUSUNIECIA", DateTime.getTDateTime(new Date()));

		} else {
			insertPromocja.setDouble("DCZASUSUNIECIA", null);
			
		}
		insertPromocja.setString("SGUID", promocja.getGuid());

		// jeżeli numer promocji ma być zastąpiony przez GUID
		if (replaceNumber) {
			insertPromocja.setString("SNRPROMOCJI", promocja.getGuid());

		} else {
			// Wylicz nową wartość dla pola SNRPROMOCJI:
			this.maxPromocjaNumber.execute();
			this.maxPromocjaNumber.getResultSet().next();

			// Numbers take the form prefix plus integer. If the highest stored number is M41, the
			// max query returns 41 and the new number is M42; on an empty table nvl gives 0 and
			// the first number is M1.
			String mPromotionPrefix = "M";

			String newNumber = mPromotionPrefix + (Integer.parseInt(maxPromocjaNumber.getResultSet().getString("maxNumber")) + 1);
			insertPromocja.setString("SNRPROMOCJI", newNumber);

		}
		// jeśli nie podano daty zakupu, przyjmowana jest data sprzedaży
		if (promocja.getPurchasedatefrom() == null) {
			insertPromocja.setDouble("PURCHASEDATEFROM", DateTime.getTDateTime(promocja.getSaledatefrom()));

		} else {
			insertPromocja.setDouble("PURCHASEDATEFROM", DateTime.getTDateTime(promocja.getPurchasedatefrom()));

		}
		if (promocja.getPurchasedateto() == null) {
			insertPromocja.setDouble("PURCHASEDATETO", DateTime.getTDateTime(promocja.getSaledateto()));

		} else {
			insertPromocja.setDouble("PURCHASEDATETO", DateTime.getTDateTime(promocja.getPurchasedateto()));

		}
		// Wstaw promocję uproszczoną:
		int count = insertPromocja.executeUpdate();
		Assert.assertTrue(count == 1,"B\u0142\u0105d podczas wstawiania promocji uproszczonej.");

		// Wstaw korzyści promocji: 
		insertPromocjaKorzysc.setLong("LKORZYSCREF", idGetter.get());
		insertPromocjaKorzysc.setLong("LPROMOCJAREF", promocjaRef);
		insertPromocjaKorzysc.setInt("NTYPKORZYSCI", BenefitType.PromotionalSaleCondition.type());
		insertPromocjaKorzysc.setInt("NSPOSOBREALIZACJI", new Integer(1));

		int count1 = insertPromocjaKorzysc.executeUpdate();

		Assert.assertTrue(count1 == 1, "B\u0142\u0105d podczas wstawiania korzy\u015bci promocji uproszczonej.");
	}

	/**
	 * Aktualizuje tagi promocji
	 * @throws Exception 
	 */
	private void callUpdateClobColumns(Promocja promotion) throws Exception {

		String tags = TagsManager.getPromotionTags(promotion);

		updateClobs.setString("guid", promotion.getGuid());
		// The GUID and the tag text are bound to the select on the TAGS column, whose value both
		// the insert and the update left as an empty CLOB.
		LobAccessor.setClob(updateClobs, "tags", tags);

	}
		
	@Override
	public void close() throws Exception {
		// Releases the seven resources opened in init.
		insertPromocja.close();
		insertPromocjaKorzysc.close();
		updatePromocja.close();
		promocjaExists.close();
		maxPromocjaNumber.close();
		idGetter.close();
        updateClobs.close();

	}

	/**
	 * User reference from the import, written to LUZYTKREF on both insert and update.
	 */
	private Long lUzytkref = null;

	private NamedFieldQuery insertPromocja = null;
	private NamedFieldQuery insertPromocjaKorzysc = null;
	private NamedFieldQuery updatePromocja =null;
	private NamedFieldQuery promocjaExists = null;
    private NamedFieldQuery maxPromocjaNumber = null;
    private ISequenceGetter idGetter = null;
    private NamedFieldQuery updateClobs = null;

    /**
     * Czy numer nowej promocji (SNRPROMOCJI) ma być zastąpiony przez jej GUID
     * (parametr programu w dziale importów).
     */
	private boolean replaceNumber;
	
	/**
	 * Date placeholders drop the D prefix of their columns, for example :PURCHASEDATETO fills
	 * DPURCHASEDATETO, so the setters use the placeholder names. TAGS is not bound and starts as
	 * an empty CLOB.
	 */
	private String getInsertPromocja(){
		
		StringBuilder stmt = new StringBuilder();
		
		stmt.append("insert into PROMOCJA (\n");
		stmt.append("SNAZWA,\n");
		stmt.append("LUZYTKREF,\n");
		stmt.append("NSTATUS,\n");
		stmt.append("DCZASMODYFIKACJI,\n");
		stmt.append("DCZASUTWORZENIA,\n");
		stmt.append("BLOKALNA,\n");
		stmt.append("LPROMOCJAREF,\n");
		stmt.append("DPURCHASEDATETO,\n");
		stmt.append("DPURCHASEDATEFROM,\n");
		stmt.append("BWIELOKROTNA,\n");
		stmt.append("SGUID,\n");
		stmt.append("DCZASUSUNIECIA,\n");
		stmt.append("SNRPROMOCJI,\n");
		stmt.append("DSALEDATEFROM,\n");
		stmt.append("DSALEDATETO,\n");
		stmt.append("TAGS)\n");
		stmt.append("values (\n");
		stmt.append(":SNAZWA,\n");
		stmt.append(":LUZYTKREF,\n");
		stmt.append(":NSTATUS,\n");
		stmt.append(":DCZASMODYFIKACJI,\n");
		stmt.append(":DCZASUTWORZENIA,\n");
		stmt.append(":BLOKALNA,\n");
		stmt.append(":LPROMOCJAREF,\n");
		stmt.append(":PURCHASEDATETO,\n");
		stmt.append(":PURCHASEDATEFROM,\n");
		stmt.append(":BWIELOKROTNA,\n");
		stmt.append(":SGUID,\n");
		stmt.append(":DCZASUSUNIECIA,\n");
		stmt.append(":SNRPROMOCJI,\n");
		stmt.append(":SALEDATEFROM,\n");
		stmt.append(":SALEDATETO,\n");
		stmt.append(" empty_clob())");

		return stmt.toString();
	}
	
	private String getInsertPromocjaKorzysc(){
		
		StringBuilder stmt = new StringBuilder();
		
		stmt.append("insert into PromocjaKorzysc(\n");
		stmt.append("LKORZYSCREF\n");
		stmt.append(", LPROMOCJAREF\n");
		stmt.append(", NTYPKORZYSCI\n");
		stmt.append(", NSPOSOBREALIZACJI)\n");
		stmt.append("values(\n");
		stmt.append(":LKORZYSCREF\n");
		stmt.append(", :LPROMOCJAREF\n");
		stmt.append(", :NTYPKORZYSCI\n");
		stmt.append(", :NSPOSOBREALIZACJI)");
		
		return stmt.toString();
	}

	/**
	 * Rows are matched only by SGUID. SNRPROMOCJI is not in the set list, so an update keeps the
	 * number assigned at insert.
	 */
	private String getUpdatePromocja(){
		
		StringBuilder stmt = new StringBuilder();
		
		stmt.append("update PROMOCJA set\n");
		stmt.append("SNAZWA = :SNAZWA,\n");
		stmt.append("LUZYTKREF = :LUZYTKREF,\n");
		stmt.append("NSTATUS = :NSTATUS,\n");
		stmt.append("DCZASMODYFIKACJI = :DCZASMODYFIKACJI,\n");
		stmt.append("DCZASUTWORZENIA = :DCZASUTWORZENIA,\n");
		stmt.append("BLOKALNA = :BLOKALNA,\n");
		stmt.append("DPURCHASEDATETO = :PURCHASEDATETO,\n");
		stmt.append("DPURCHASEDATEFROM = :PURCHASEDATEFROM,\n");
		stmt.append("BWIELOKROTNA = :BWIELOKROTNA,\n");
		stmt.append("DCZASUSUNIECIA = :DCZASUSUNIECIA,\n");
		stmt.append("DSALEDATEFROM = :SALEDATEFROM,\n");
		stmt.append("DSALEDATETO = :SALEDATETO,\n");
		stmt.append("TAGS = empty_clob()\n");
		stmt.append("where\n");
		stmt.append("SGUID = :SGUID");
		
		return stmt.toString();
	}

	/**
	 * Returns a row only when a promotion with the given GUID exists; write uses just whether a
	 * first row is present.
	 */
	private String getPromocjaExists(){
		
		StringBuilder stmt = new StringBuilder();
		
		stmt.append("select 1 from Promocja \n");
		stmt.append(" where SGUID = :SGUID");
		
		return stmt.toString();
	}

	/**
	 * Takes every SNRPROMOCJI without its first character and converts the rest with to_number,
	 * returning the highest value, or 0 when the table has no rows.
	 */
	private String getMaxPromocjaNumber() {

		StringBuilder stmt = new StringBuilder();
		
		stmt.append("select nvl(max(to_number(substr(snrpromocji,2,length(snrpromocji)-1))), 0) as maxNumber\n");
		stmt.append("from promocja");
		
		return stmt.toString();
	}

	private final static String getUpdateClobsSql() {

		StringBuilder stmt = new StringBuilder();

		stmt.append("\n select tags from promocja where sGuid = :guid");

		return stmt.toString();
	}
	
}
