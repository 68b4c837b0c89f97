/*
 * Adds a recipient reference and an export modification time to the promotion rows the abstract
 * writer saves. The insert-column, insert-value and update fragments all refer to the named
 * parameters :recipientId and :export_modification_time, which fillAdditionalQueryParams binds. A
 * renamed parameter must therefore change in all four methods together. Promotions are found
 * through an HqPromotionLookup built on the session.
 */
package pl.peltero.transfer.imports.writers.CGCR.megapromocje;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.writers.common.lookups.HqPromotionLookup;
import pl.peltero.transfer.imports.writers.common.lookups.IPromotionLookup;
import pl.peltero.transfer.imports.writers.common.megapromocje.AbstractMegaPromocjaWriter;

public class MegaPromocjaWriter extends AbstractMegaPromocjaWriter {

	/**
	 * Nothing is needed before a promotion is saved.
	 */
	@Override
	protected void beforeSavePromotion(MegaPromocja promotion) {
	}

	@Override
	protected void fillAdditionalQueryParams(NamedFieldQuery query, MegaPromocja promocja) throws SQLException {
		query.setLong("recipientId", promocja.getRecipientid());
		// Takes the clock time at the moment each row is bound, not the import time, so rows in
		// one import can carry different values.
		query.setDouble("export_modification_time", DateTime.getCurrentTDateTime());
	}

	@Override
	protected String getAdditionalInsertColumnsSql() {
		return "\n \t, lOdbiorcaRef"
		+ "\n \t, export_modification_time";
	}

	/**
	 * Must keep the same order as the columns in getAdditionalInsertColumnsSql.
	 */
	@Override
	protected String getAdditionalInsertValuesSql() {
		return "\n \t, :recipientId"
		+ "\n \t, :export_modification_time";
	}

	@Override
	protected String getAdditionalUpdateValuesSql() {
		return "\n \t, lOdbiorcaRef = :recipientId"
		+ "\n \t, export_modification_time = :export_modification_time";
	}

	@Override
	protected IPromotionLookup createPromotionLookup(ISession session) throws SQLException {
		return new HqPromotionLookup(session);
	}
}
