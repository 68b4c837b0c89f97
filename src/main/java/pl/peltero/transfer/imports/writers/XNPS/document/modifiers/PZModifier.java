/*
 * Completes an imported receiving document before it is written: links the header to an order in
 * zamow, checks and updates the matching delivery advice in avisodostawy, links each position to
 * its order position, fills missing sale prices and can replace purchase prices with the current
 * purchase conditions. modifyHeader sets the order key and handles the advice; modifyPositions
 * then reads the order number and issuer from the header for each position. Two program setup keys
 * decide whether receipts without advice are refused and whether current purchase prices are used,
 * and both are read while the methods run. All queries and lookups are built in the constructor
 * and released together by close.
 */
package pl.peltero.transfer.imports.writers.XNPS.document.modifiers;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import jregex.Pattern;

import pl.peltero.business.document.DocumentInfoTypes;
import pl.peltero.business.towar.VatRate;
import pl.peltero.business.towar.VatRates;
import pl.peltero.common.market.purchaseConditions.dao.IPurchaseConditionDao;
import pl.peltero.common.market.purchaseConditions.dao.oracle.PurchaseConditionDao;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.DocumentHeaderInfo;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Dokument;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Naglowek;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Pozycja;
import pl.peltero.transfer.imports.writers.XNPS.document.IDocumentModifier;
import pl.peltero.transfer.imports.writers.common.lookups.product.LastSalePrice;

/**
 * Modyfikator dokumentów przyjęć.
 */
public final class PZModifier implements IDocumentModifier {

	private NamedFieldQuery orderInfo;

	private NamedFieldQuery orderPosInfo;

	private LastSalePrice lastSalePriceLookup;

	private NamedFieldQuery documentAviso;

	private NamedFieldQuery updateAviso;

	private IPurchaseConditionDao purchaseConditionDao;

	public PZModifier(Import imp) throws Exception {

		// Wyszukiwanie cen
		lastSalePriceLookup = new LastSalePrice(imp.getSession());
		// Sale price lookups are made as of the import time, not the document date.
		lastSalePriceLookup.setDate(imp.getCzasImportu());

		orderInfo = imp
				.getSession()
				.createNamedFieldQuery(
						"\n" + " select lzamowref from zamow where\n" + " sNumer = :sNumer\n"
								+ " and lfirmaref = :lfirmaref");

		// Zapytanie wyszukujące pozycje zamowienia PZ
		orderPosInfo = imp
				.getSession()
				.createNamedFieldQuery(
						"\n"
								+ " select zp.lzamowpozref\n"
								+ " from zamow z, zamowpoz zp\n"
								+ " where\n"
								+ " z.lzamowref = zp.lzamowref\n"
								+ " and zp.NLP = :NLP\n"
								+ " and zp.ltowarref = :LTOWARREF\n"
								+ " and z.sNumer = :SNUMER\n"
								+ " and z.lfirmaref = :LFIRMAREF");

		// Finds advice records whose delivery or container number equals the document's reference
		// number, or an advice for its order that has no delivery number yet.
		documentAviso = imp
				.getSession()
				.createNamedFieldQuery(
						"\n" + " select\n" + " \ta.LAVISODOSTAWYREF avisoId\n"
								+ " \t, a.SORDERNUMBER orderNumber\n"
								+ " \t, a.SDELIVERYNUMBER deliveryNumber\n"
								+ " \t, a.SDELIVERYCONTAINERNUMBER deliveryContainerNumber\n"
								+ " from\n" + " \tavisodostawy a\n" + " where\n"
								+ " \ta.SDELIVERYNUMBER = :sDeliveryNumber\n"
								+ " \tor a.SDELIVERYCONTAINERNUMBER = :sDeliveryContainerNumber\n"
								+ " \tor (a.SORDERNUMBER = :sOrderNumber and a.SDELIVERYNUMBER is null)");

		// Writes the order and delivery numbers onto the one advice record chosen by its key.
		updateAviso = imp.getSession().createNamedFieldQuery(
				"\n" + " update\n" + " \tavisodostawy a\n" + " set\n"
						+ " \ta.SORDERNUMBER = :sOrderNumber\n"
						+ " \t, a.SDELIVERYNUMBER = :sDeliveryNumber\n" + " where\n"
						+ " \ta.LAVISODOSTAWYREF = :avisoId");

		purchaseConditionDao = new PurchaseConditionDao(imp.getSession());
	}

	public void close() throws Exception {
		ResourceCloser.close(orderInfo);
		ResourceCloser.close(orderPosInfo);
		ResourceCloser.close(lastSalePriceLookup);
		ResourceCloser.close(documentAviso);
		ResourceCloser.close(updateAviso);
		ResourceCloser.close(purchaseConditionDao);
	}

	public void modifyHeader(Dokument dokument) throws Exception {
		Naglowek header = dokument.getNaglowek();

		// The reference date is set to the document's own date.
		header.setDatarefer(header.getData());

		// Platnosc ref podczas imporu nie jest określana.
		header.setPlatnoscref(null);

		completeDocumentHeader(header);

		checkAvisoReferences(header);
	}

	private void checkAvisoReferences(Naglowek header) throws Exception {
		documentAviso.setString("sDeliveryNumber", header.getNumerrefer());
		documentAviso.setString("sDeliveryContainerNumber", header.getNumerrefer());
		documentAviso.setString("sOrderNumber", header.getNumerzamowienia());

		ResultSet rs = documentAviso.executeQuery();
		try {

		if (rs.next()) {
			// The first matching advice is updated unless it already has both numbers or its
			// container number equals getNumerrefer; e.g. an advice with an order number, no
			// delivery number and a different container number gets the document's order and
			// reference numbers, while one whose container number equals getNumerrefer is left as
			// is.
			if (((rs.getString("orderNumber") == null) || (rs.getString("deliveryNumber") == null))
					&& ((rs.getString("deliveryContainerNumber") == null) || (header
							.getNumerrefer().compareTo(rs.getString("deliveryContainerNumber")) != 0))) {

				updateAviso.setString("sOrderNumber", header.getNumerzamowienia());
				updateAviso.setString("sDeliveryNumber", header.getNumerrefer());
				updateAviso.setLong("avisoId", rs.getLong("avisoId"));
				// The update runs through executeQuery and its result set is closed at once.
				updateAviso.executeQuery().close();
			}
		} else {
			// With no advice found, the import is refused only when this setup key is on and the
			// reference number does not fully match the regular expression held under its Wyjątki
			// subkey.
			SetupKey key = new NewSetupKey().get("Parametry programu").get("Importy").get("XNPS")
					.get("Blokada importu PZ bez Aviso");

			if (key.getBoolean()
					&& !new Pattern(key.get("Wyjątki").getString()).matcher(header.getNumerrefer())
							.matches())
				throw new RuntimeException("Brak Aviso do dokumentu " + header.getNumerrefer()
						+ ".");
		}
		} finally {
			rs.close();
		}
	}

	public void modifyPositions(Dokument dokument) throws Exception {
		List<Pozycja> positions = dokument.getPozycje();
		Naglowek header = dokument.getNaglowek();

		for (Iterator<Pozycja> it = positions.iterator(); it.hasNext();) {
			Pozycja p = it.next();
			completeDocumentPosition(p, header);
		}
	}

	public void modifyFooter(Dokument dokument) {
	}

	public void completeDocumentHeader(Naglowek header) throws Exception {
		// Identyfikator zamówienia
		if (header.getNumerzamowienia() != null) {
			orderInfo.setString("sNumer", header.getNumerzamowienia());
			orderInfo.setLong("lfirmaref", header.getWystawca().getRef());
			ResultSet rs = orderInfo.executeQuery();
			try {
				if (rs.next())
					header.setLzamowref(new Long(rs.getLong("lZamowRef")));
				else
					throw new RuntimeException("Zamówienie nr " + header.getNumerzamowienia()
							+ ", którego dotyczy dokument " + header.getOriginalnumber()
							+ " nie istnieje.");
			} finally {
				rs.close();
			}
		}
	}

	/**
	 * Rozpoznaje odpowiednią pozycję zamówienia - powinien to być ten sam towar co w pozycji
	 * zamówienia. Co się stanie, jeśli do pozycji obcego dokumentu przypisany będzie towar, który
	 * występuje w kilku pozycjach obcego dokumentu?
	 */
	private void completeDocumentPosition(Pozycja p, Naglowek header) throws Exception {
		// The order position lookup runs only when the position has an order line number but no
		// order position key yet, and it also requires the same product, so a matching line number
		// with another product fails.
		if ((p.getLzamowpozref() == null) && (p.getLpzamowienia() != null)) {
			orderPosInfo.setString("SNUMER", header.getNumerzamowienia());
			orderPosInfo.setLong("LFIRMAREF", header.getWystawca().getRef());
			orderPosInfo.setLong("NLP", p.getLpzamowienia());
			orderPosInfo.setLong("LTOWARREF", p.getLtowarref());

			ResultSet rs = orderPosInfo.executeQuery();
			try {
				if (rs.next())
					p.setLzamowpozref(new Long(rs.getLong("lzamowpozref")));
				else
					throw new Exception("Pozycja " + p.getLpzamowienia().toString()
							+ " zamówienia " + header.getNumerzamowienia()
							+ ", do której odnosi się pozycja dokumentu PZ nie została odnaleziona.");
			} finally {
				rs.close();
			}
		}

		// Brakująca cena sprzedaży - wg ostatniej ceny sprzedaży towaru
		lastSalePriceLookup.setProductId(p.getLtowarref());

		if (p.getCena_sprz() == null)
			p.setCena_sprz(lastSalePriceLookup.getSalePrice());

		// A missing currency purchase price defaults to the price before discount.
		if (p.getCena_zak_waluta() == null) {
			p.setCena_zak_waluta(p.getCena_zak_przed_rab());
		}
		// This setting is read again for every position.
		boolean getPurchasePricesFromCurrentConditions = new NewSetupKey().get("Parametry programu",
				"Importy", "XNPS", "Dokumenty", "PZ", "Pobieranie cen zakupu z aktualnych warunków zakupu").getBoolean();
		if (getPurchasePricesFromCurrentConditions) {
			// Purchase conditions are looked up for the header's getFirmaref.
			setPurchasePricesFromCurrentPurchaseConditions(p, header.getFirmaref());
		}
	}

	private void setPurchasePricesFromCurrentPurchaseConditions(Pozycja p, Long sourceCompanyId)
			throws SQLException {
		// Conditions are taken for the moment of processing, not for the document date.
		Date now = new Date(); // Date to fetch conditions for.

		// If no condition for product/source can be found, nothing needs changing
		Double currentPurchasePrice = purchaseConditionDao.getPurchasePriceForDate(p.getLtowarref(),
				sourceCompanyId, now);
		if (currentPurchasePrice == null) {
			return;
		}

		// The one current net price replaces the price before discount, the currency price, the
		// purchase price and the popr_ purchase price alike, so any discount in the imported data
		// is dropped.
		p.setCena_zak_przed_rab(currentPurchasePrice);
		p.setCena_zak_waluta(currentPurchasePrice);
		p.setCena_zak(currentPurchasePrice);
		p.setPopr_cena_zak(currentPurchasePrice);

		// Count gross value
		VatRate vatRate = VatRates.getInstance().get(p.getVat());
		double grossPrice = vatRate.getGrossFromNet(currentPurchasePrice, 2);
		p.setCena_zak_brutto(grossPrice);
		p.setPopr_cena_zak_brutto(grossPrice);
	}

	public void modifyDocumentInfo(Dokument dokument) {
		Boolean deliveryFinished = dokument.getNaglowek().getDostawazakonczona();
		// Without the flag nothing is added; a false flag still adds an info record with the value
		// nie but leaves the positions unchanged.
		if (deliveryFinished == null) {
			return;
		}
		DocumentHeaderInfo newInfo = new DocumentHeaderInfo();
		newInfo.setGuid(DocumentInfoTypes.DeliveryFinished.getType());
		newInfo.setValue(deliveryFinished ? "tak" : "nie");
		dokument.getNaglowek().getDocumentheaderinfos().add(newInfo);

		// Set items as delivery finished too
		if (deliveryFinished) {
			// Only a true flag marks every position as finished.
			for (Pozycja p : dokument.getPozycje()) {
				p.setDostawazakonczona(true);
			}
		}
	}
}
