/*
 * Adds nwagasekcja and nwagaplu to the common writer's update. The update fragment uses the named
 * parameters that fillAdditionalQueryParams binds, so the two must keep the same names.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import java.sql.SQLException;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.entities.GoldDaneWagowe;
import pl.peltero.transfer.imports.writers.common.BaseGoldDaneWagoweWriter;

public final class GoldDaneWagoweWriter extends BaseGoldDaneWagoweWriter {

	@Override
	protected void fillAdditionalQueryParams(NamedFieldQuery query, GoldDaneWagowe daneWagowe) throws SQLException
	{
		query.setInt("nwagasekcja", daneWagowe.getNwagasekcja());
		query.setInt("nwagaplu", daneWagowe.getNwagaplu());
	}

	@Override
	protected String getAdditionalUpdateValuesSql()
	{
		return "\n\t, t.nwagasekcja = :nwagasekcja"
			+ "\n\t, t.nwagaplu = :nwagaplu";
	}
}
