/*
 * Checks whether a document type is enabled by asking the setup key for that type's config string.
 * DocumentTypes maps the type to that string.
 */
package pl.peltero.transfer.webservices.imports;

import java.sql.SQLException;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.db.misc.SetupKey;

public class AcceptableDocumentTypesConfig {

	public static Boolean isAcceptable(DocumentType dt, SetupKey key) throws SQLException {
		return key.hasKey(getDocumentKeyName(dt));
	}

	public static String getDocumentKeyName(DocumentType dt) {
		return DocumentTypes.get(dt).toConfigString();
	}
}
