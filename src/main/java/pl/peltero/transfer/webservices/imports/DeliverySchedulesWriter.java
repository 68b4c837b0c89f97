/*
 * Imports the delivery schedules of one recipient. init opens a DeliveryScheduleDao on the
 * session, and close releases it after the base class cleanup. For each schedule, process first
 * removes that recipient's existing terms, then merges the schedule and inserts its current terms,
 * so the stored terms end up as exactly those sent.
 */
package pl.peltero.transfer.webservices.imports;

import pl.peltero.common.ILogger;
import pl.peltero.db.Session;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.delivery_schedule.DeliverySchedule;
import pl.peltero.transfer.webservices.entities.delivery_schedule.DeliverySchedules;

public class DeliverySchedulesWriter extends BaseImport<DeliverySchedules>
{
	private DeliveryScheduleDao deliveryScheduleDao;
	
	public DeliverySchedulesWriter(DeliverySchedules entity)
	{
		super(entity);
	}
	
	@Override
	protected String getEntityId()
	{
		return entity.getRecipientShortName();
	}
	
	@Override
	protected String getOperationGuid()
	{
		return "{E62A41B1-E8EB-4255-89C2-90AE4934F83C}";
	}
	
	@Override
	protected String getOperationName()
	{
		return "Zapis harmonogramu dostaw";
	}
	
	@Override
	protected void init(Session session) throws Exception
	{
		super.init(session);
		// Runs after super.init, so the base setup is done before the queries are prepared.
		deliveryScheduleDao = new DeliveryScheduleDao(session);
	}
	
	@Override
	public void close() throws Exception
	{
		super.close();
		ResourceCloser.close(deliveryScheduleDao);
	}
	
	@Override
	protected void process(Session session, ILogger logger, final Long userId, Result result) throws Exception
	{
		// The recipient is resolved once and then shared by all schedules in the entity.
		Long recipientId = getRecipientId(entity.getRecipientShortName());
		for(DeliverySchedule deliverySchedule : entity.getSchedules())
		{
			// Deleting before saving makes a resend replace the recipient's terms instead of
			// duplicating them.
			deliveryScheduleDao.deleteScheduleTermsForRecipient(deliverySchedule.getGuid(), recipientId);
			deliveryScheduleDao.saveSchedule(deliverySchedule, recipientId);
		}
	}
}
