/*
 * Extends the shared mega-promotion writer with a delivery schedule GUID column. It appends that
 * column to the base insert and update SQL, binds its value for each promotion, and in the
 * beforeSavePromotion hook asks a delivery schedule lookup to create an incomplete schedule when
 * needed. The lookup is built in init from the import's logger and session, and is closed after
 * the base writer in close. init must therefore run before any promotion is saved.
 */
package pl.peltero.transfer.imports.writers.CNPS.megapromocje;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.writers.CNPS.lookups.StorePromotionLookup;
import pl.peltero.transfer.imports.writers.common.lookups.DeliveryScheduleLookup;
import pl.peltero.transfer.imports.writers.common.lookups.IPromotionLookup;
import pl.peltero.transfer.imports.writers.common.megapromocje.AbstractMegaPromocjaWriter;

public class MegaPromocjaWriter extends AbstractMegaPromocjaWriter{
	
	private DeliveryScheduleLookup deliveryScheduleLookup;
	
	@Override
	public void init(Import imp) throws Exception {
		super.init(imp);
		
		deliveryScheduleLookup = new DeliveryScheduleLookup(imp.getLogger(), imp.getSession());
	}

	@Override
	public void close() throws Exception {
		super.close();
		ResourceCloser.close(deliveryScheduleLookup);
	}
	
	@Override
	protected void beforeSavePromotion(MegaPromocja promotion) throws Exception {
		// Runs ahead of the save so that a schedule for the promotion's GUID is handled before the
		// promotion row naming it is written.
		deliveryScheduleLookup.createIncompleteScheduleIfNecessary(promotion.getDelivery_schedule_guid());
	}

	@Override
	protected void fillAdditionalQueryParams(NamedFieldQuery query, MegaPromocja promocja) throws SQLException {
		// The parameter name must match the :delivery_schedule_guid placeholder used in both the
		// insert values fragment and the update fragment.
		query.setString("delivery_schedule_guid", promocja.getDelivery_schedule_guid());
	}

	@Override
	protected String getAdditionalInsertColumnsSql() {
		// The leading comma lets this fragment follow the base column list directly; the values
		// fragment below must list its placeholder in the same position.
		return "\n \t, delivery_schedule_guid";
	}

	@Override
	protected String getAdditionalInsertValuesSql() {
		return "\n \t, :delivery_schedule_guid";
	}

	@Override
	protected String getAdditionalUpdateValuesSql() {
		return "\n \t, delivery_schedule_guid = :delivery_schedule_guid";
	}

	@Override
	protected IPromotionLookup createPromotionLookup(ISession session) throws SQLException {
		// Supplies this package's lookup so the base writer uses StorePromotionLookup over the
		// same session.
		return new StorePromotionLookup(session);
	}

}
