/*
 * Writes a document's footer as one Stopka row per VAT rate summary, with purchase and sale totals
 * taken from each VATPodsum. The single insert statement is reused for every summary and released
 * in close.
 */
package pl.peltero.transfer.imports.writers.XNPS.document;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.VATPodsum;

public final class StopkaDAO implements AutoCloseable {
	private final NamedFieldQuery insert;

	public StopkaDAO(Import imp) throws Exception {
		insert = imp
				.getSession()
				.createNamedFieldQuery(
						"insert into Stopka ( lStopkaRef, byVAT, dNettoZak, dBruttoZak, dBruttoSprz, lDokRef, dVATZak, sale_net_value, sale_vat_value) "
								+ "values (NewRef(), :byVAT, :dNettoZak, :dBruttoZak,  :dBruttoSprz, :lDokRef, :dVATZak, :sale_net_value, :sale_vat_value)");
	}

	/**
	 * The VATPodsum must already carry its document reference, because it is not set here.
	 */
	public void insert(VATPodsum podsum) throws SQLException {
		insert.setInt("byVAT", podsum.getVat());
		insert.setDouble("dNettoZak", podsum.getNetto_zakVal());
		insert.setDouble("dBruttoZak", podsum.getBrutto_zakVal());
		insert.setDouble("dBruttoSprz", podsum.getBrutto_sprzVal());
		insert.setLong("lDokRef", podsum.getDokref());
		insert.setDouble("dVATZak", podsum.getVat_zakVal());
		insert.setDouble("sale_net_value", podsum.getNetto_sprzVal());
		insert.setDouble("sale_vat_value", podsum.getVat_sprzVal());
		insert.execute();
	}

	/**
	 * Inserts in list order with one execution per summary; an empty list writes nothing.
	 */
	public void addFooter(List<VATPodsum> stopka) throws SQLException {
		for (VATPodsum vatSummary : stopka) {
			insert(vatSummary);
		}
	}

	@Override
	public void close() throws SQLException {
		ResourceCloser.close(insert);
	}
}
