/*
 * Stores imported document positions in DokPoz, together with their extra key-value info rows.
 * Each position gets a fresh key from AutoIncGetter, which is written back onto the Pozycja. That
 * key then links the info rows written through the DocumentInfoDAO that this class creates and
 * closes. For every position, addPositions inserts the row, then its order source if present, then
 * each of its document position infos, in that order.
 */
package pl.peltero.transfer.imports.writers.XNPS.document;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.business.document.DocumentPositionInfoTypes;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.DocumentPositionInfo;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Pozycja;

public final class PozycjaDAO implements AutoCloseable {
	private NamedFieldQuery insertDokPoz;
	/**
	 * Owned by this DAO: it is created in the constructor and closed in close.
	 */
	private DocumentInfoDAO documentInfoDAO;

	public PozycjaDAO(Import imp) throws Exception {
		insertDokPoz = imp
				.getSession()
				.createNamedFieldQuery(
						"insert into DokPoz ( lZamowPozRef,  lDokPozFinRef, lDokPozMagRef, "
								+ "lSourcePozRef, byPoprVAT, dPoprCenaDet, dPoprCenaZak, dPoprIlosc, dPoprCenaZakBrutto, "
								+ "lDokPozRef, lDokRef, lTowarRef, byVAT, nLp, dCenaDet, dCenaZak, dCenaZakWaluta, "
								+ "nZmianaStanu, dIlosc, dCenaPrzedRab, byMetkowany, nJmSprz, dCenaZakBrutto, "
								+ "bDostawaUkonczona, nStatusKolekt, dmaxilosc, nreferencenumber, dStanPo, "
								+ "dZwroty, dWydano, lPomocRef, nStatusPrzetwPoz, bpozostalozdostawy, return_order_position_id) "
								+ "values ( :lZamowPozRef, :lDokPozFinRef, :lDokPozMagRef, "
								+ ":lSourcePozRef, :byPoprVAT,  :dPoprCenaDet, :dPoprCenaZak, :dPoprIlosc, :dPoprCenaZakBrutto, "
								+ " :lDokPozRef, :lDokRef, :lTowarRef, :byVAT, :nLp, :dCenaDet,"
								+ " :dCenaZak, :dCenaZakWaluta, :nZmianaStanu, :dIlosc, "
								+ ":dCenaPrzedRab, :byMetkowany, :nJmSprz, :dCenaZakBrutto, "
								+ ":bDostawaUkonczona, :nStatusKolekt,  :dmaxilosc, :nreferencenumber,"
								+ " :dStanPo, :dZwroty, :dWydano, :lPomocRef, :nStatusPrzetwPoz, :bPozostaloZDostawy, :return_order_position_id)");

		documentInfoDAO = new DocumentInfoDAO(imp.getSession());
	}

	/**
	 * Inserts one DokPoz row and, when one is set, its order source. The position's lpozref is
	 * overwritten with a newly generated key before binding, so any earlier value is lost.
	 */
	public void insert(Pozycja poz) throws SQLException {

		// Must run first, because both the lDokPozRef binding and the order-source row read this
		// key back from the position.
		poz.setLpozref(AutoIncGetter.getInstance().get());

		insertDokPoz.setLong("lDokPozRef", poz.getLpozref());
		insertDokPoz.setLong("lDokRef", poz.getLdokref());
		insertDokPoz.setLong("lTowarRef", poz.getLtowarref());
		insertDokPoz.setInt("byVAT", poz.getVat());
		insertDokPoz.setInt("nLp", poz.getLp());
		insertDokPoz.setDouble("dCenaDet", poz.getCena_sprz());
		insertDokPoz.setDouble("dCenaZak", poz.getCena_zak());
		insertDokPoz.setDouble("dCenaZakWaluta", poz.getCena_zak_waluta());
		insertDokPoz.setInt("nZmianaStanu", poz.getZmianastanu());
		insertDokPoz.setDouble("dIlosc", poz.getIlosc());
		insertDokPoz.setDouble("dCenaPrzedRab", poz.getCena_zak_przed_rab());
		// Always stored as 1, whatever the position says.
		insertDokPoz.setInt("byMetkowany", 1);
		insertDokPoz.setInt("nJmSprz", poz.getJm());
		insertDokPoz.setDouble("dCenaZakBrutto", poz.getCena_zak_brutto());
		// Three-state flag: null stays null, true becomes 1 and false becomes 0.
		if (poz.getDostawazakonczona() == null) {
			insertDokPoz.setInt("bDostawaUkonczona", null);
		} else {
			insertDokPoz.setInt("bDostawaUkonczona", poz.getDostawazakonczona() ? 1 : 0);
		}
		insertDokPoz.setInt("nStatusKolekt", poz.getStatuskolektora());
		insertDokPoz.setDouble("dmaxilosc", poz.getMaxilosc());
		insertDokPoz.setInt("nreferencenumber", poz.getReferencenumber());

		insertDokPoz.setDouble("dStanPo", poz.getStanpo());
		insertDokPoz.setDouble("dZwroty", poz.getZwroty());
		insertDokPoz.setDouble("dWydano", poz.getWydano());
		insertDokPoz.setLong("lPomocRef", poz.getPomocref());
		insertDokPoz.setInt("nStatusPrzetwPoz", poz.getStatusprzetwpoz());
		insertDokPoz.setLong("lZamowPozRef", poz.getLzamowpozref());
		insertDokPoz.setLong("lDokPozFinRef", poz.getLdokpozfinref());
		insertDokPoz.setLong("lDokPozMagRef", poz.getLdokpozmagref());

		insertDokPoz.setLong("lSourcePozRef", poz.getLsourcepozref());

		// Each corrected (Popr) value falls back to its uncorrected counterpart when absent. For
		// example, popr_ilosc null with ilosc 5 stores dPoprIlosc 5.
		insertDokPoz.setInt("byPoprVAT", poz.getPopr_vat() != null ? poz.getPopr_vat() : poz.getVat());
		insertDokPoz.setDouble("dPoprCenaDet",
				poz.getPopr_cena_det() != null ? poz.getPopr_cena_det() : poz.getCena_sprz());
		insertDokPoz.setDouble("dPoprCenaZak",
				poz.getPopr_cena_zak() != null ? poz.getPopr_cena_zak() : poz.getCena_zak());
		insertDokPoz.setDouble("dPoprIlosc", poz.getPopr_ilosc() != null ? poz.getPopr_ilosc() : poz.getIlosc());
		insertDokPoz.setDouble("dPoprCenaZakBrutto", poz.getPopr_cena_zak_brutto() != null ?
				poz.getPopr_cena_zak_brutto() : poz.getCena_zak_brutto());

		insertDokPoz.setInt("bPozostaloZDostawy", poz.getPozostalozdostawy());
		insertDokPoz.setLong("return_order_position_id", poz.getReturn_order_position_id());
		insertDokPoz.executeUpdate();

		// Runs only after the row exists and uses the key generated above.
		saveOrderSource(poz.getOrder_source(), poz.getLpozref());
	}

	/**
	 * Processes positions in list order, and an empty list writes nothing. An exception stops the
	 * loop, while statements for earlier positions have already been executed.
	 */
	public void addPositions(List<Pozycja> pozycje) throws SQLException {
		for (Pozycja pos : pozycje) {
			insert(pos);
			for (DocumentPositionInfo dpi : pos.getDocument_position_infos()) {
				// Read after insert, so it holds the generated key rather than the caller's
				// original value.
				Long positionId = pos.getLpozref();
				documentInfoDAO.insertDocumentPositionInfo(positionId, dpi.getGuid(), dpi.getValue());
			}
		}
	}

	/**
	 * Skips a null order source; otherwise it stores the text as a position info of the
	 * ORDER_SOURCE type.
	 */
	private void saveOrderSource(String orderSource, Long documentPositionId) throws SQLException {
		if (orderSource == null) {
			return;
		}
		documentInfoDAO.insertDocumentPositionInfo(documentPositionId, DocumentPositionInfoTypes.ORDER_SOURCE.getType(),
				orderSource);
	}

	@Override
	public void close() throws Exception {
		// Closes the info DAO before the position statement.
		ResourceCloser.close(documentInfoDAO);
		ResourceCloser.close(insertDokPoz);
	}
}
