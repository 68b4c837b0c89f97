/*
 * Writes one imported delivery schedule per write call. A lookup by GUID picks either the insert
 * or the update statement for the delivery_schedule row. Then every term stored for that GUID is
 * deleted, and each term of the entity is inserted with two timestamps built from separate date
 * and time strings. init must run before write, because it prepares all five statements on the
 * import session and keeps them in fields reused for every entity; close releases them. Each
 * written row ends with incomplete set to false, and a warning is logged when an existing row
 * flagged incomplete is overwritten.
 */
package pl.peltero.transfer.imports.writers.CNPS.deliverySchedule;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.sap.deliverySchedule.DeliverySchedule;
import pl.peltero.transfer.imports.entities.sap.deliverySchedule.DeliveryScheduleTerm;
import pl.peltero.transfer.imports.writers.IEntityWriter;

/**
 * Zapisuje harmonogram dostaw do tabeli delivery_schedule (wstawia nowy lub nadpisuje istniejący o tym samym GUIDzie),
 * a jego terminy do tabeli delivery_schedule_term jako EXPECTED_DELIVERY_TIME i MAX_ORDER_TIME.
 */
public class DeliveryScheduleWriter implements IEntityWriter {
    /**
     * Reads only the incomplete flag; whether any row comes back at all decides between insert and
     * update in write.
     */
    private static final String deliveryScheduleExistSql = "select incomplete from delivery_schedule where guid = :guid";
    private static final String insertDeliveryScheduleSql = "\n "
                                                            + "insert into delivery_schedule (\n" + " \tguid\n"
                                                            + " \t, shipping_point\n" + " \t, variant\n"
                                                            + " \t, offer\n" + " \t, route\n" + " \t, incomplete)\n"
                                                            + " values (\n" + " \t:guid\n"
                                                            + " \t, :shipping_point\n" + " \t, :variant\n"
                                                            + " \t, :offer\n" + " \t, :route\n"
                                                            + " \t, :incomplete)";
    private static final String updateDeliveryScheduleSql = "\n "
                                                            + "update delivery_schedule set\n"
                                                            + " \tshipping_point = :shipping_point\n"
                                                            + " \t, variant = :variant\n"
                                                            + " \t, offer = :offer\n"
                                                            + " \t, route = :route\n"
                                                            + " \t, incomplete = :incomplete\n"
                                                            + " where\n"
                                                            + " \tguid = :guid";
    private static final String deleteTermsSql = "\n "
                                                 + "delete from delivery_schedule_term\n"
                                                 + " where delivery_schedule_guid = :delivery_schedule_guid";
    /**
     * The term id comes from delivery_schedule_term_seq.nextval, so no id is bound; only the three
     * named fields are set per term.
     */
    private static final String insertTermSql = "\n "
                                                + "insert into delivery_schedule_term\n"
                                                + " (\n"
                                                + " \tid\n"
                                                + " \t, delivery_schedule_guid\n"
                                                + " \t, expected_delivery_time\n"
                                                + " \t, max_order_time\n"
                                                + " )\n" + " values\n" + " (\n"
                                                + " \tdelivery_schedule_term_seq.nextval\n"
                                                + " \t, :delivery_schedule_guid\n"
                                                + " \t, :expected_delivery_time\n"
                                                + " \t, :max_order_time\n"
                                                + " )";
    /**
     * Kept from init for its logger, which write uses to warn about overwritten incomplete
     * schedules.
     */
    private Import imp;
    private NamedFieldQuery insertDeliveryScheduleQuery;
    private NamedFieldQuery updateDeliveryScheduleQuery;
    private NamedFieldQuery deleteTermsQuery;
    private NamedFieldQuery insertTermQuery;
    private NamedFieldQuery deliveryScheduleExistQuery;

    /**
     * Must be called before write; each statement is prepared here once and rebound for every
     * entity, so write never creates statements itself.
     */
    @Override
    public void init(Import imp) throws Exception {
        this.insertDeliveryScheduleQuery = imp.getSession().createNamedFieldQuery(insertDeliveryScheduleSql);
        this.updateDeliveryScheduleQuery = imp.getSession().createNamedFieldQuery(updateDeliveryScheduleSql);
        this.deleteTermsQuery = imp.getSession().createNamedFieldQuery(deleteTermsSql);
        this.insertTermQuery = imp.getSession().createNamedFieldQuery(insertTermSql);
        this.deliveryScheduleExistQuery = imp.getSession().createNamedFieldQuery(deliveryScheduleExistSql);
        this.imp = imp;
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(insertDeliveryScheduleQuery);
        ResourceCloser.close(updateDeliveryScheduleQuery);
        ResourceCloser.close(deleteTermsQuery);
        ResourceCloser.close(insertTermQuery);
        ResourceCloser.close(deliveryScheduleExistQuery);
    }

    @Override
    public void write(Object entity) throws Exception {
        DeliverySchedule schedule = (DeliverySchedule) entity;
        ResultSet rs = executeDeliveryScheduleExistsQuery(schedule.getGuid());
        NamedFieldQuery query;
        // No row for the GUID means a new schedule; a row means the same GUID was imported earlier
        // and its columns are overwritten.
        if (!rs.next()) { // nie istnieje
            query = insertDeliveryScheduleQuery;
        } else { // istnieje
            if (rs.getBoolean("incomplete")) { // poniewaz zbior jest nadpisywany ostrzezenie
                imp.getLogger().logWarning(Messages.tr("Niekompletny harmonogram dostaw o GUIDzie: {0} zostanie nadpisany.", schedule.getGuid()));
            }
            query = updateDeliveryScheduleQuery;
        }
        // Closed before the chosen statement executes; the lookup statement itself stays prepared
        // for the next entity and is released only in close.
        rs.close();

        query.setString("guid", schedule.getGuid());
        query.setString("shipping_point", schedule.getShipping_point());
        query.setString("variant", schedule.getVariant());
        query.setString("offer", schedule.getOffer());
        query.setString("route", schedule.getRoute());
        // Always false, whatever the stored value was, so a rewrite clears the incomplete mark
        // that triggered the warning above.
        query.setBoolean("incomplete", false);

        query.executeUpdate();
        // I have to remove all existing terms (if there are some)
        deleteTermsQuery.setString("delivery_schedule_guid", schedule.getGuid());
        // Deleting first makes the stored terms equal the entity's list on every write; without it
        // a re-imported schedule would keep its old terms beside the new ones. An empty term list
        // leaves the schedule with no terms.
        deleteTermsQuery.executeUpdate();

        // terms of this schedule
        for (DeliveryScheduleTerm term : schedule.getTerms()) {
            // The GUID is rebound on every pass together with the two timestamps; each term
            // becomes one row with its own sequence id.
            insertTermQuery.setString("delivery_schedule_guid", schedule.getGuid());
            insertTermQuery.setTimestamp("expected_delivery_time", parseDate(term.getExpecteddeliverydate(),
                    term.getExpecteddeliverytime()));
            insertTermQuery.setTimestamp("max_order_time", parseDate(term.getMaxorderdate(), term.getMaxordertime()));
            insertTermQuery.executeUpdate();
        }
    }

    private ResultSet executeDeliveryScheduleExistsQuery(String guid) throws SQLException {
        deliveryScheduleExistQuery.setString("guid", guid);
        return deliveryScheduleExistQuery.executeQuery();
    }

    /**
     * Concatenates the date and time strings and parses them as yyyyMMddHHmmss, so the date part
     * is read as eight digits (year, month, day) and the time part as six (hours, minutes,
     * seconds). A ParseException is rethrown unchecked, with both raw strings in the message. This
     * aborts write for the current entity after the schedule row and the term deletion have
     * already run.
     */
    private Date parseDate(String dateString, String timeString) {
        try {
            return dateFormat.parse(dateString + timeString);
        } catch (ParseException e) {
            throw new RuntimeException(Messages.tr("Niepoprawny format daty lub czasu. Data: <{0}> Czas: <{1}>",
                    dateString, timeString), e);
        }
    }

    /**
     * A single formatter created once for the class and shared by every parseDate call.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
}
