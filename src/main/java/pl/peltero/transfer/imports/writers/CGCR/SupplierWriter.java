/*
 * Writes supplier firms as FirmaWriter does, but adds a local activity status column to every
 * insert, filled with a default read from setup during init.
 */
package pl.peltero.transfer.imports.writers.CGCR;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Firma;

public class SupplierWriter extends FirmaWriter {

	private class Fields {
		public static final String localActivityStatus = "local_activity_status";
	}

	private Integer defaultLocalActivityStatus;

	@Override
	public void init(Import imp) throws Exception {
		super.init(imp);

		// Read once per init, so every supplier inserted afterwards gets this same value.
		defaultLocalActivityStatus = new NewSetupKey().get("Parametry programu", "Importy", "CGCR", "Dostawcy", "Domyślny lokalny status aktywności").getInt();
	}

	@Override
	protected List<String> getAdditionalInsertColumns() {
		return Tools.concat(super.getAdditionalInsertColumns(), Arrays.asList(Fields.localActivityStatus));
	}

	@Override
	protected void setAdditionalInsertParams(NamedFieldQuery query, Firma firma) throws SQLException {
		super.setAdditionalInsertParams(query, firma);
		// The parameter name equals the column name appended in getAdditionalInsertColumns.
		query.setInt(Fields.localActivityStatus, defaultLocalActivityStatus);
	}
}
