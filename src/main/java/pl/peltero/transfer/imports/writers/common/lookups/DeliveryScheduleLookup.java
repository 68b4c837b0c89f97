/*
 * Makes sure each delivery schedule GUID it is given has a row in delivery_schedule. When none
 * exists it logs a warning and inserts a placeholder row marked incomplete. GUIDs already handled
 * are kept in a set, so each one causes database work at most once per instance. The insert
 * statement depends on the organization level, which is read once in the constructor.
 */
package pl.peltero.transfer.imports.writers.common.lookups;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.common.ILogger;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;

public class DeliveryScheduleLookup implements AutoCloseable {
    /**
     * True for every organization level except Store; when true, the insert also sets
     * modification_time.
     */
    private Boolean isHq;

    /**
     * GUIDs already found or created by this instance.
     */
    private Set<String> schedules = new HashSet<>();

    private ILogger logger;
    private NamedFieldQuery selectSchedule;
    private NamedFieldQuery insertIncompleteSchedule;

    public DeliveryScheduleLookup(ILogger logger, ISession session) throws SQLException {
        this.logger = logger;
        this.isHq = (OrganizationLevel.getOrganizationLevel() != OrganizationLevel.Store);
        selectSchedule = session.createNamedFieldQuery(getSelectScheduleSql());
        insertIncompleteSchedule = session.createNamedFieldQuery(getInsertIncompleteScheduleSql());
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(selectSchedule);
        ResourceCloser.close(insertIncompleteSchedule);
    }

    public void createIncompleteScheduleIfNecessary(String scheduleGuid) throws Exception {
        // Null or empty GUIDs are skipped, with no check and no insert.
        if (!StringTools.isNullOrEmpty(scheduleGuid)
                && !schedules.contains(scheduleGuid)) {
            if (!doesScheduleExist(scheduleGuid)) {
                logger.logWarning(Messages.tr("Brak harmonogramu dostaw o GUIDzie: {0}. Zostanie stworzony harmonogram niekompletny.",
                        scheduleGuid));
                saveIncompleteSchedule(scheduleGuid);
            }
            // The GUID is added whether it existed or was just created, so later calls with it
            // touch nothing.
            schedules.add(scheduleGuid);
        }
    }

    private boolean doesScheduleExist(String scheduleGuid) throws SQLException {
        selectSchedule.setString("guid", scheduleGuid);
        ResultSet resultSet = selectSchedule.executeQuery();

        // Existence depends only on whether any row comes back; the selected value is not read.
        return resultSet.next();
    }

    private void saveIncompleteSchedule(String scheduleGuid) throws SQLException {
        insertIncompleteSchedule.setString("guid", scheduleGuid);
        insertIncompleteSchedule.execute();
    }

    private String getSelectScheduleSql() {
        return "select 1 from delivery_schedule ds where ds.guid = :guid";
    }

    /**
     * Example: above Store level the result is insert into delivery_schedule ds (ds.guid,
     * ds.incomplete , ds.modification_time) values (:guid, 1 , sysdate). At Store level both extra
     * parts are left out.
     */
    private String getInsertIncompleteScheduleSql() {
        String sql =
                "\n insert into delivery_schedule ds" +
                "\n (ds.guid, ds.incomplete" ;
        if (isHq) {
            sql += " , ds.modification_time";
        }
        sql += "\n )" +
                "\n values" +
                "\n (:guid, 1" ;
        if (isHq) {
            sql += " , sysdate";
        }
        sql += ")";

        return sql;
    }
}
