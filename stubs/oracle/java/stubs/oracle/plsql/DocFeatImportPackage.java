// Stand-in for the document features of the imports: DOCFEAT_LEAF_ID (a document's leaf in the features tree, made when missing) and
// the package DOCFEAT_IMPORT_PACKAGE (a named feature value of a leaf), in DOCFEAT_LEAF and DOCFEAT_VALUE.
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class DocFeatImportPackage {
	public static long docfeatLeafId(Connection c, Long documentId, Long storeId) throws SQLException {
		try (PreparedStatement s = c.prepareStatement("select leaf_id from docfeat_leaf where ldokref = ? and lpsref = ?")) {
			s.setObject(1, documentId);
			s.setObject(2, storeId);
			ResultSet rs = s.executeQuery();
			if (rs.next())
				return rs.getLong(1);
		}
		long id = Plsql.nextval(c, "autoinc");
		Plsql.exec(c, "insert into docfeat_leaf (leaf_id, ldokref, lpsref) values (?, ?, ?)", id, documentId, storeId);
		return id;
	}

	public static void setLeafFeature(Connection c, Long leafId, String name, String value, String parent) throws SQLException {
		if (Plsql.exec(c, "update docfeat_value set value = ? where leaf_id = ? and name = ?", value, leafId, name) == 0)
			Plsql.exec(c, "insert into docfeat_value (leaf_id, name, value) values (?, ?, ?)", leafId, name, value);
	}

	private DocFeatImportPackage() {
	}
}
