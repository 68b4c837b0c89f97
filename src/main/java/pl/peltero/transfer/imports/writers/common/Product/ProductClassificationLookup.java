/*
 * Maps classification codes to ids from the product_classification table. All rows are loaded on
 * the first lookup with a non-null code and kept for the object's lifetime.
 */
package pl.peltero.transfer.imports.writers.common.Product;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;

public class ProductClassificationLookup {
	private ISession session;

	// key - classification code, value - classification id
	private Map<String, Long> classifications;

	public ProductClassificationLookup(ISession session) {
		this.session = session;
	}

	public Long getClassificationId(String classificationCode) throws SQLException {
		// A null code returns null without touching the database.
		if (classificationCode == null) {
			return null;
		}

		// Once loaded, the map is never refreshed, so rows added later are reported as unknown.
		if (classifications == null) {
			loadClassifications();
		}

		Long id = classifications.get(classificationCode);
		// An unknown code is treated as an error rather than returned as null, unlike a null code.
		if (id == null) {
			throw new RuntimeException("Unknown product classification code: " + classificationCode);
		}
		return id;
	}

	private void loadClassifications() throws SQLException {
		// Assigned only after the query completes, so a failed load leaves the map unset and later
		// calls reload.
		Map<String, Long> loaded = new HashMap<>();
		try (NamedFieldQuery query = session.createNamedFieldQuery("select product_classification_id, code from product_classification")) {
			ResultSet rs = query.executeQuery();
			while (rs.next()) {
				// If two rows share a code, the row read later overwrites the earlier one in the
				// map.
				loaded.put(rs.getString("code"), rs.getLong("product_classification_id"));
			}
		}
		classifications = loaded;
	}
}
