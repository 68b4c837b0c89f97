/*
 * Writes per-VAT-rate document footer totals to the Stopka table using two statements that are
 * prepared once in the constructor and reused for every row. A row is identified by store,
 * document and VAT rate. The store always comes from the import's source firm, not from the
 * summary. merge tries an update first and inserts only when no row changed, while the list insert
 * writes every summary unconditionally. close releases both statements.
 */
package pl.peltero.transfer.imports.writers.PSCN.dokument;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.VATPodsum;

/**
 * 
 * Dao do obslugi tabeli z sumami dokumentu VAT.
 * 
 *
 */
public final class StopkaDAO implements AutoCloseable {
	
	/**
	 * Supplies the session used to prepare the statements and the source firm id bound as store_id
	 * on every write.
	 */
	private final Import imp;
	
	private final NamedFieldQuery update;
	
	private final NamedFieldQuery insert;
	
	public StopkaDAO(final Import imp) throws Exception {
		this.imp = imp;
		
		// The WHERE triple of store, document and VAT rate is what merge relies on when choosing
		// between update and insert.
		this.update = this.imp.getSession().createNamedFieldQuery("update Stopka set dNettoZak = :purchase_net_value, dBruttoZak = :purchase_gross_value, dBruttoSprz = :sale_gross_value, dVATZak = :purchase_vat_value, sale_net_value = :sale_net_value, sale_vat_value = :sale_vat_value where lPSRef = :store_id and lDokRef = :document_id and byVAT = :vat_rate");
		// The key lStopkaRef is taken from stopka_seq.nextval inside the statement, so callers
		// never supply an id.
		this.insert = this.imp.getSession().createNamedFieldQuery("insert into Stopka ( lStopkaRef, byVAT, dNettoZak, dBruttoZak, dBruttoSprz, lDokRef, dVATZak, lPSRef, sale_net_value, sale_vat_value) values (stopka_seq.nextval, :vat_rate, :purchase_net_value, :purchase_gross_value " +
																					 "\t, :sale_gross_value, :document_id, :purchase_vat_value, :store_id, :sale_net_value, :sale_vat_value)");
		
	}
	
	/**
	 * 
	 * Aktualizuje sume VAT.
	 * 
	 * @param podsum Suma VAT
	 * 
	 * @return true - jesli suma VAT zostala zaktualizowana
	 * 		   false - w przeciwnym razie
	 * 
	 * @throws SQLException
	 * 
	 */
	public boolean update(final VATPodsum podsum) throws SQLException {
		this.update.setDouble("purchase_net_value", podsum.getNetto_zak());
		this.update.setDouble("purchase_gross_value", podsum.getBrutto_zak());
		this.update.setDouble("sale_gross_value", podsum.getBrutto_sprz());
		this.update.setDouble("purchase_vat_value", podsum.getVat_zak());
		this.update.setLong("store_id", this.imp.getSourceFirmaRef());
		this.update.setLong("document_id", podsum.getDokref());
		this.update.setInt("vat_rate", podsum.getVat());
		this.update.setDouble("sale_net_value", podsum.getNetto_sprz());
		this.update.setDouble("sale_vat_value", podsum.getVat_sprz());
		// True when at least one row matched; zero matched rows is what makes merge fall through
		// to insert.
		return this.update.executeUpdate() > 0;
	}
	
	/**
	 * 
	 * Dopisuje sume VAT.
	 * 
	 * @param podsum
	 * 
	 * @throws SQLException
	 * 
	 */
	public void insert(final VATPodsum podsum) throws SQLException {
		this.insert.setDouble("purchase_net_value", podsum.getNetto_zakVal());
		this.insert.setDouble("purchase_gross_value", podsum.getBrutto_zakVal());
		this.insert.setDouble("sale_gross_value", podsum.getBrutto_sprzVal());
		this.insert.setDouble("purchase_vat_value", podsum.getVat_zakVal());
		this.insert.setLong("store_id", this.imp.getSourceFirmaRef());
		this.insert.setLong("document_id", podsum.getDokref());
		this.insert.setInt("vat_rate", podsum.getVat());
		this.insert.setDouble("sale_net_value", podsum.getNetto_sprzVal());
		this.insert.setDouble("sale_vat_value", podsum.getVat_sprzVal());
		// Each call adds a row with a fresh sequence id, so inserting the same summary twice gives
		// two rows for one document and rate.
		this.insert.execute();
	}

	/**
	 * 
	 * Zapis wielu sum VAT.
	 * 
	 * @param stopka Kolekcja z sumami VAT
	 * 
	 * @throws SQLException
	 * 
	 */
	public void insert(final List<VATPodsum> stopka) throws SQLException {
		for (final VATPodsum vatSummary : stopka) {
			insert(vatSummary);
		}
	}

	/**
	 * 
	 * Zapis/aktualizacja wielu sum VAT.
	 * 
	 * @param stopka Kolekcja z sumami VAT
	 * 
	 * @throws SQLException
	 * 
	 */
	public void merge(final List<VATPodsum> stopka) throws SQLException {
		for (final VATPodsum vatSummary : stopka) {
			// Example: for summaries at rates 23 and 8, where only the 23 row exists, the 23
			// summary is updated and the 8 summary is inserted.
			if (update(vatSummary)) {
				continue;
			}
			insert(vatSummary);
		}
	}
	
	@Override
	public void close() throws SQLException {
		ResourceCloser.close(this.update);
		ResourceCloser.close(this.insert);
	}

}
