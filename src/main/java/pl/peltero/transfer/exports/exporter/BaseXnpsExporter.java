/*
 * Runs the per-row export loop shared by XNPS exporters, with subclasses supplying the selection,
 * lock and update queries and filling their parameters from the current row. exportAll walks the
 * selected rows and locks each one. It then builds the row's XML document, saves it through
 * XmlGzipSaver under a per-store directory, and writes an export status back. After each status
 * write it commits, unless commits are disabled. Rows whose failure SQLTools reports as a lock
 * error are skipped with no status written. The head-office guid is looked up once and cached for
 * subclasses.
 */
package pl.peltero.transfer.exports.exporter;

import ch.qos.logback.classic.Logger;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.Session;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.exports.tools.ExportType;
import pl.peltero.transfer.exports.tools.XmlGzipSaver;
import pl.peltero.transfer.webservices.exports.SapServiceClient;

public abstract class BaseXnpsExporter implements IExporter {

    /**
     * Status codes stored with each exported entity. toString yields the numeric code, so the
     * constant can be concatenated straight into SQL text.
     */
    public enum ExportStatus {
        NOT_EXPORTED(1),
        EXPORTED(2),
        ERROR_WHILE_EXPORTING(3);

        private final int exportState;

        public int toInt() {
            return exportState;
        }

        public String toString() {
            return Integer.toString(exportState);
        }

        private ExportStatus(int state) {
            exportState = state;
        };
    };

    private final Logger logger;

    private String hqGuid;
    private boolean isCommitDisabled = false;

    protected Session session;
    protected NamedFieldQuery entitiesSelectionQuery;
    protected NamedFieldQuery entityLockQuery;
    protected NamedFieldQuery entityUpdateQuery;

    /**
     * The abstract query factories are called here, before any subclass field initialisers or
     * constructor body run, so overrides can rely only on the session.
     */
    public BaseXnpsExporter(Session session) throws SQLException {
        this.session = session;
        this.entitiesSelectionQuery = getSelectionQuery();
        this.entityLockQuery = getLockQuery();
        this.entityUpdateQuery = getUpdateQuery();
        // Log entries go under the SapServiceClient logger name, not this class's.
        logger = (Logger) LoggerFactory.getLogger(SapServiceClient.class);
        hqGuid = null;
    }

    protected abstract NamedFieldQuery getSelectionQuery() throws SQLException;

    protected abstract void fillSelectionQuery(ResultSet rs);

    protected abstract NamedFieldQuery getUpdateQuery() throws SQLException;

    protected abstract void fillUpdateQuery(ResultSet rs, ExportStatus exportStatus) throws SQLException;

    protected abstract NamedFieldQuery getLockQuery() throws SQLException;

    protected abstract void fillLockQuery(ResultSet rs) throws SQLException;

    protected abstract Document getEntity(ResultSet rs) throws Exception;

    protected abstract String getStoreNumber(ResultSet rsDocument) throws SQLException;

    protected abstract String getFileName(ResultSet rsDocument) throws SQLException;

    protected abstract String getLogStartMessage(ResultSet rsDocument) throws SQLException;

    protected abstract String getLogLockErrorMessage(ResultSet rsDocument) throws SQLException;

    @Override
    public void exportAll() {
        try {
            ResultSet rsDocument = entitiesSelectionQuery.executeQuery();
            while(rsDocument.next()) {
                // Reset for each row. It is overwritten only on success or on a failure that is
                // not a lock error.
                ExportStatus exportStatus = ExportStatus.NOT_EXPORTED;
                try {
                    this.fillLockQuery(rsDocument);
                    // The lock is taken before any file is written, so a row held elsewhere is
                    // caught before export work starts.
                    entityLockQuery.executeObsolete();
                    logger.info(getLogStartMessage(rsDocument));
                    XmlGzipSaver.save(getEntity(rsDocument), getFilePath(rsDocument),
                            "XNPS_" + getFileName(rsDocument));
                    exportStatus = ExportStatus.EXPORTED;
                } catch (Exception e) {
                    if (SQLTools.testIfLockException(e)) {
                        logger.info(getLogLockErrorMessage(rsDocument));
                        // continue skips the status update and commit, leaving the row's stored
                        // status unchanged.
                        continue;
                    } else {
                        exportStatus = ExportStatus.ERROR_WHILE_EXPORTING;
                        logException(e);
                    }
                }

                // An SQLException from the update or commit reaches the outer catch and ends the
                // whole loop, so remaining rows are not processed in this call.
                fillUpdateQuery(rsDocument, exportStatus);
                entityUpdateQuery.executeUpdate();

                // With commits disabled, the caller's transaction keeps all row locks and status
                // updates until the caller ends it.
                if (!isCommitDisabled) {
                    session.commit();
                }
            }
        } catch (SQLException e) {
            logException(e);
        }
    }

    public void setCommitDisable(boolean val) {
        isCommitDisabled = val;
    }

    /**
     * The export directory for XNPS plus the store number left-padded to eight digits; store 42
     * gives the subdirectory "00000042".
     */
    private String getFilePath(ResultSet rs) throws SQLException {
        File filePath = ExportType.getExportDirectory("XNPS");
        filePath = new File(filePath, StringTools.lpad(getStoreNumber(rs), 8, '0'));
        return filePath.getAbsolutePath();
    }

    private void logException(Exception e) {
        e.printStackTrace();
        logger.error(StackTrace.toString(e));
    }

    /**
     * Cached after the first successful lookup, and only the first matching row is used. Throws
     * RuntimeException when no firma row is flagged as parent unit with the head-office type.
     */
    protected String getHqGuid() throws SQLException {
        if(hqGuid == null) {
            try (NamedFieldQuery query = session.createNamedFieldQuery(
                    "select guid from firma where byjednostkamacierzysta = 1 and bytypfirmy = " + TypFirmy.Centrala.intVal()
            )) {
                query.execute();
                ResultSet rs = query.executeQuery();
                if (rs.next()) {
                    this.hqGuid = rs.getString("guid");
                } else {
                    throw new RuntimeException("Brak definicji centrali.");
                }
            }
        }

        return this.hqGuid;
    }

}
