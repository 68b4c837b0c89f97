/*
 * Uses the base weight-data writer, but adds an empty extra update SQL fragment and binds no extra
 * parameters.
 */
package pl.peltero.transfer.imports.writers.CGCR;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.entities.GoldDaneWagowe;
import pl.peltero.transfer.imports.writers.common.BaseGoldDaneWagoweWriter;

public class GoldDaneWagoweWriter extends BaseGoldDaneWagoweWriter {

	@Override
	protected String getAdditionalUpdateValuesSql() {
		return "";
	}

	@Override
	protected void fillAdditionalQueryParams(NamedFieldQuery query,
			GoldDaneWagowe daneWagowe) {
	}
}
