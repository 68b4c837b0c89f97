/*
 * Writes delivery schedules and their terms through three named queries. The queries are prepared
 * once in the constructor and reused for every call. close releases them, so the DAO must be
 * closed by its owner. Callers are expected to delete a recipient's terms before calling
 * saveSchedule, as DeliverySchedulesWriter does, because saving only inserts terms and never
 * replaces them.
 */
package pl.peltero.transfer.webservices.imports;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.webservices.entities.delivery_schedule.DeliverySchedule;
import pl.peltero.transfer.webservices.entities.delivery_schedule.DeliveryScheduleTerm;

public class DeliveryScheduleDao implements AutoCloseable
{
	private NamedFieldQuery mergeSchedule;
	
	private NamedFieldQuery insertScheduleTerm;
	
	private NamedFieldQuery deleteScheduleTerms;
	
	public DeliveryScheduleDao(ISession session) throws SQLException
	{
		mergeSchedule = session.createNamedFieldQuery(getMergeScheduleSql());
		insertScheduleTerm = session.createNamedFieldQuery(getInsertScheduleTermSql());
		deleteScheduleTerms = session.createNamedFieldQuery(getDeleteScheduleTermsSql());
	}
	
	@Override
	public void close() throws Exception
	{
		ResourceCloser.close(mergeSchedule);
		ResourceCloser.close(insertScheduleTerm);
		ResourceCloser.close(deleteScheduleTerms);
	}
	
	/**
	 * Removes only the terms of this schedule that belong to this recipient; other recipients'
	 * terms under the same guid stay.
	 */
	public void deleteScheduleTermsForRecipient(String deliveryScheduleGuid, long recipientId) throws SQLException
	{
		deleteScheduleTerms.setString("guid", deliveryScheduleGuid);
		deleteScheduleTerms.setLong("recipient_id", recipientId);
		deleteScheduleTerms.execute();
	}
	
	/**
	 * The schedule row is merged first and its terms inserted after, so term rows are only added
	 * after the merge has run. A schedule with an empty term list still gets its row merged.
	 */
	public void saveSchedule(DeliverySchedule deliverySchedule, long recipientId) throws SQLException
	{
		mergeSchedule.setString("guid", deliverySchedule.getGuid());
		mergeSchedule.setString("offer", deliverySchedule.getOffer());
		mergeSchedule.execute();
		saveScheduleTerms(deliverySchedule, recipientId);
	}
	
	private void saveScheduleTerms(DeliverySchedule deliverySchedule, Long recipientId) throws SQLException
	{
		// Every parameter is set again on each pass, so no value from the previous term carries
		// over.
		for(DeliveryScheduleTerm deliveryScheduleTerm : deliverySchedule.getTerms())
		{
			insertScheduleTerm.setString("delivery_schedule_guid", deliverySchedule.getGuid());
			insertScheduleTerm.setDate("expected_delivery_time", deliveryScheduleTerm.getExpectedDeliveryTime());
			insertScheduleTerm.setDate("max_order_time", deliveryScheduleTerm.getMaxOrderTime());
			insertScheduleTerm.setLong("recipient_id", recipientId);
			insertScheduleTerm.execute();
		}
	}
	
	private String getMergeScheduleSql()
	{
		// Upsert on guid: an existing schedule gets a new offer, incomplete reset to 0 and the
		// current time, while a new one is inserted with the same values.
		return "\n" +
				" merge into delivery_schedule ds\n" +
				" using\n" +
				" (\n" +
				" \tselect\n" +
				" \t\t:guid guid\n" +
				" \t\t, :offer offer\n" +
				" \t\t, 0 incomplete\n" +
				" \t\t, sysdate modification_time\n" +
				" \tfrom dual\n" +
				" ) data\n" +
				" on (ds.guid = data.guid)\n" +
				" when matched then\n" +
				" update set\n" +
				" \tds.offer = data.offer\n" +
				" \t, ds.incomplete = data.incomplete\n" +
				" \t, ds.modification_time = data.modification_time\n" +
				" when not matched then\n" +
				" insert\n" +
				" (\n" +
				" \tds.guid\n" +
				" \t, ds.offer\n" +
				" \t, ds.incomplete\n" +
				" \t, ds.modification_time\n" +
				" )\n" +
				" values\n" +
				" (\n" +
				" \tdata.guid\n" +
				" \t, data.offer\n" +
				" \t, data.incomplete\n" +
				" \t, data.modification_time\n" +
				" )";
	}
	
	private String getInsertScheduleTermSql()
	{
		// Each term gets its id from delivery_schedule_term_seq, so repeated saves add new rows
		// rather than overwrite old ones.
		return "\n" +
				" insert into delivery_schedule_term dst\n" +
				" (\n" +
				" \tdst.id\n" +
				" \t, dst.delivery_schedule_guid\n" +
				" \t, dst.expected_delivery_time\n" +
				" \t, dst.max_order_time\n" +
				" \t, dst.recipient_id\n" +
				" )\n" +
				" values\n" +
				" (\n" +
				" \tdelivery_schedule_term_seq.nextval\n" +
				" \t, :delivery_schedule_guid\n" +
				" \t, :expected_delivery_time\n" +
				" \t, :max_order_time\n" +
				" \t, :recipient_id\n" +
				" )";
	}
	
	private String getDeleteScheduleTermsSql()
	{
		return "\n" +
				" delete from delivery_schedule_term dst\n" +
				" where dst.delivery_schedule_guid = :guid\n" +
				" and dst.recipient_id = :recipient_id";
	}
}
