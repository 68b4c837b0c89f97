/*
 * Sets the manufacturer warranty of a product, found by its article index, and stamps czasMod with
 * borlandSysDate(). The update statement is prepared in init, rebound for each Towar passed to
 * write, and released by close. When no row has the index, the update changes nothing and raises
 * no error.
 */
package pl.peltero.transfer.imports.writers.common;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class PointOfSaleProductWriter implements
		IEntityWriter {

	@Override
	public void init(Import imp) throws Exception
	{
		update = imp.getSession().createNamedFieldQuery(getUpdateStatement());
	}

	@Override
	public void write(Object entity) throws Exception {
		Towar towar = (Towar)entity;
		update.setInt("manufacturerWarranty", towar.getManufacturerwarranty());
		update.setString("productIndex", towar.getSartindex());
		update.executeUpdate();
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(update);
	}

	private String getUpdateStatement() {
		return "" +
		"\n UPDATE towar SET manufacturerWarranty = :manufacturerWarranty, "
		+ " czasMod = borlandSysDate()"
		+ "\n WHERE sArtIndex = :productIndex" ;
	}

	private NamedFieldQuery update = null;
}
