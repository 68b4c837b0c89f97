/*
 * Saves the imported EDI operator configuration as a database file: the Base64 text is decoded and
 * the bytes are stored under the MIDDLE_MAN_SERVICES_CONFIG id and description. A DatabaseFileDao
 * is opened and closed within each write, so the writer holds no resources and close has nothing
 * to release.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import pl.peltero.db.ISession;
import pl.peltero.db.misc.DatabaseFileDao;
import pl.peltero.db.misc.DatabaseFileType;
import pl.peltero.tools.Base64;
import pl.peltero.tools.IDebugTextLogger;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.MiddleManServicesConfig;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class MiddleManServicesConfigWriter implements IEntityWriter {

    private IDebugTextLogger debugLogger = null;
    private ISession session;

    @Override
    public void init(Import imp) {
        debugLogger = imp.getDebugLogger();
        session = imp.getSession();
    }

    @Override
    public void close() {
        // Nothing to do
    }

    @Override
    public void write(Object entity) throws Exception {
        debugLogger.log("Przetwarzam konfigurację operatorów EDI");
        MiddleManServicesConfig config = (MiddleManServicesConfig)entity;
        // try-with-resources closes the dao even when decoding or saving throws.
        try (DatabaseFileDao dao = new DatabaseFileDao(session)) {
            DatabaseFileType type = DatabaseFileType.MIDDLE_MAN_SERVICES_CONFIG;
            dao.save(type.getId(), type.getDescription(), Base64.decode(config.getConfig()));
        }
    }
}
