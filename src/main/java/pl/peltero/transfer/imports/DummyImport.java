/*
 * Builds a standalone Import around the given session, logger, user and type, with the current
 * time, a fixed operation id, a fresh debug logger, an empty repository and a
 * DummyImportController.
 */
package pl.peltero.transfer.imports;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.common.ILogger;
import pl.peltero.db.ISession;
import pl.peltero.tools.DebugTextLogger;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.types.IImportType;

public class DummyImport {

    public static Import createDummyImport(ISession session, ILogger logger, Long userId, IImportType importType) throws SQLException {
        final double importTime = DateTime.getCurrentTDateTime();
        final String operationId = "Yeti";
        final DebugTextLogger debugTextLogger = new DebugTextLogger();
        final Map<String, Object> repository = new HashMap<>();
        final Import imp = new Import(session, logger, debugTextLogger, userId, importTime, operationId, repository);
        imp.setImportController(new DummyImportController());
        // Builds the type's lookups and may throw SQLException; close the returned Import to
        // release them.
        imp.setImportType(importType);
        return imp;
    }
}
