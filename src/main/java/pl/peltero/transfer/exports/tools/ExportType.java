/*
 * Resolves the export directory for one transfer type by joining a shared root folder from the
 * "Eksporty"/"Folder" setup key with a subfolder name from that type's "Folder główny" key.
 * Nothing is created on disk here.
 */
package pl.peltero.transfer.exports.tools;

import java.io.File;
import java.sql.SQLException;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;

public class ExportType {
    
    private static String getMainExportDirectoryName(String transferType) throws SQLException {
        SetupKey exportsKey = new NewSetupKey().get("Parametry programu", "Eksporty", transferType, "Folder główny");
        return exportsKey.getString();
    }
    
    public static File getExportDirectory(String transferType) throws SQLException {
        SetupKey exportsKey = new NewSetupKey().get("Parametry programu", "Eksporty", "Folder");
        File path = new File(exportsKey.getString());
        return new File(path, getMainExportDirectoryName(transferType));
    }
    
}
