/*
 * Applies an imported order status. write stores the status value in the zamow row matched by
 * order number, using one named update prepared in init and released in close, so init must come
 * before any write.
 */
package pl.peltero.transfer.imports.writers.XNPS;

import java.sql.SQLException;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.StatusRealizacjiZamowienia;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public final class StatusRealizacjiZamowienWriter implements IEntityWriter {
	
	private NamedFieldQuery updateStatus;
	
	@Override
	public void init(Import imp)
			throws Exception {
		updateStatus = imp.getSession().createNamedFieldQuery(getUpdateQuery());
	}
	
	private String getUpdateQuery() {
		return "update zamow set nStatusRealDost = :nStatusRealDost where sNumer = :sNumer";
	}
	
	@Override
	public void close() throws Exception {
		updateStatus.close();
	}
	
	@Override
	public void write(Object entity) throws Exception {
		StatusRealizacjiZamowienia status = (StatusRealizacjiZamowienia)entity;
		writeStatus(status);
	}
	
	void writeStatus(StatusRealizacjiZamowienia status)
			throws SQLException {
		updateStatus.setInt("nStatusRealDost", status.getStatusrealdost());
		updateStatus.setString("sNumer", status.getNumer());
		// Exactly one matched row is required: an unknown order number, or one shared by several
		// rows, raises an exception that names the number.
		if (updateStatus.executeUpdate() != 1) {
			throw new RuntimeException("Zamówienie o numerze " + status.getNumer() + " nie istnieje.");
		}
	}
}
