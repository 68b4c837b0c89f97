/*
 * Writes one imported order, made of a header and its positions, to the database for each write
 * call. init must run first: it builds the DAOs and lookups on the Import session, and close
 * releases them. write checks the position count and then resolves the header's references to
 * firms, payment and user. It stores the description, writes the header, and then writes the
 * positions that point at it. A single flag, whether the order already exists, decides between
 * insert and update for the header and between insert and merge for the positions.
 */
package pl.peltero.transfer.imports.writers.PSCN.zamowienie;

import java.util.List;
import java.util.ListIterator;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.business.platnosc.PlatnoscByIdLookup;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.TechnicalCompanyCreator;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.zamowienie.Naglowek;
import pl.peltero.transfer.imports.entities.zamowienie.Pozycja;
import pl.peltero.transfer.imports.entities.zamowienie.Zamowienie;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.PSCN.doctools.OpisDAO;
import pl.peltero.transfer.imports.writers.PSCN.firm.PscnFirmLookup;
import pl.peltero.transfer.imports.writers.PSCN.firm.UnknownFirmSupplier;
import pl.peltero.transfer.imports.writers.PSCN.user.HqDocumentUserWriter;
import pl.peltero.transfer.imports.writers.common.User.DocumentUserWriter;
import pl.peltero.transfer.imports.writers.common.User.IUserDao;
import pl.peltero.transfer.imports.writers.common.User.UserDao;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

public class OrderWriter implements IEntityWriter {
	private ZamowienieDAO zamowienieDAO;
	private OpisDAO opisDAO;
	private PozycjaDAO pozycjaDAO;
	private IUserDao userDao;
	private DocumentUserWriter docUserWriter;
	/**
	 * Built here but usable only after init calls its init with the session.
	 */
	private PlatnoscByIdLookup platlookup = new PlatnoscByIdLookup();
	private ImportFromStoreProductLookup productLookup;
	private PscnFirmLookup firmLookup;
	private Import imp;
	private TechnicalCompanyCreator technicalUserCreator;

	@Override
	public void init(Import imp) throws Exception {
		this.imp = imp;
		zamowienieDAO = new ZamowienieDAO(imp);
		opisDAO = new OpisDAO(imp);
		pozycjaDAO = new PozycjaDAO(imp);
		userDao = new UserDao(imp.getSession());
		docUserWriter = new HqDocumentUserWriter(userDao);
		platlookup.init(imp.getSession());
		productLookup = imp.getImportFromStoreProductLookup();
		firmLookup = new PscnFirmLookup(imp);
		technicalUserCreator = new TechnicalCompanyCreator(imp);
	}

	/**
	 * The lookup receives the article index, the group index and a VAT rate resolved from the
	 * position's VAT code. It finds or creates the product, and its ref goes onto the position's
	 * product. The cast assumes the lookup returns StandardProductLookupData.
	 */
	private void lookupProduct(Pozycja poz) throws Exception {
		StandardProductLookupData towar = (StandardProductLookupData) productLookup.lookupOrCreate(poz.getTowar().getArtindex(),
				poz.getTowar().getGrindex(), VatRates.getInstance().get(poz.getVat()));
		poz.getTowar().setRef(towar.getLtowarref());
	}

	private void completePozycje(Zamowienie zam) throws Exception {
		Naglowek nag = zam.getNaglowek();
		List<Pozycja> l = zam.getPozycje();
		ListIterator<Pozycja> it = l.listIterator();
		while (it.hasNext()) {
			Pozycja poz = it.next();
			pozycjaDAO.getPromocjaRefByGuid(poz);
			// Every position is linked to the header's order id. This runs after the header is
			// written in write.
			poz.setZamref(nag.getZamowienieid());
			lookupProduct(poz);
		}
	}

	private void completePlatnosc(Zamowienie zam) {
		Naglowek nag = zam.getNaglowek();
		nag.setPlatnoscref(platlookup.getPlatnoscRefById(nag.getPlatnoscguid()));
	}

	/**
	 * The return value tells whether the order already exists, but the method also fills in the
	 * firm, payment, user and description refs on the header as side effects.
	 */
	private boolean completeNaglowekAndCheckIfZamExists(Zamowienie zam) throws Exception {
		Naglowek nag = zam.getNaglowek();

		// Dane wystawiajacego
		if (nag.getWystawca() != null && !Tools.empty(nag.getWystawca().getGuid())) {
			nag.getWystawca().setRef(firmLookup.lookup(nag.getWystawca()).getId());
		}

		// Dane odbiorcy
		if (nag.getOdbiorca() != null && !Tools.empty(nag.getOdbiorca().getGuid())) {
			Long recipientId = firmLookup.lookup(nag.getOdbiorca()).getId();
			// This branch runs when the recipient lookup fell back to the ref of the unknown-firm
			// supplier.
			if (recipientId == new UnknownFirmSupplier(imp).getRef()) {
				// Sprawdzamy czy centralna baza klientów PSCN jest włączona oraz czy jest włączone zakładanie kontrahentów technicznych.
				// Jeśli tak, tworzymy kontrahenta technicznego.
				// W przeciwnym wypadku przypisujemy wartość kontrahenta "Nieznany".
				SetupKey key = new NewSetupKey().get("Parametry programu").get("Importy").get("PSCN").get("Centralna baza klientów");
				// A technical company is created only when both the central-base key and its
				// sub-key are true. Otherwise the unknown-firm ref stays.
				if (key.getBoolean() && key.get("Zakładaj klientów technicznych").getBoolean()) {
					nag.getOdbiorca().setRef(
							technicalUserCreator.createTechnicalCompany(nag.getOdbiorca().getGuid(),
									TypFirmy.getTypFirmy(nag.getOdbiorca().getTyp())));
				} else {
					nag.getOdbiorca().setRef(recipientId);
				}
			} else {
				nag.getOdbiorca().setRef(recipientId);
			}
		}

		// Dane platności
		completePlatnosc(zam);

		// Dane pracownika
		nag.getUzytkownik().setRef(docUserWriter.lookupOrCreate(nag.getUzytkownik(), imp));

		// Check if Zamówienie exists
		boolean zamExists = true;
		// A null order id skips the lookup and counts as a new order. A result of -1 means no
		// existing order, so a description is inserted. A result of 0 means the order exists with
		// no description, so one is inserted. Any other value is an existing description ref that
		// is updated in place.
		long opisref = (nag.getZamowienieid() == null) ? -1 : zamowienieDAO.lookupRefByDokRef(nag.getZamowienieid());
		if (opisref == -1) {
			zamExists = false;
			nag.setOpisref(opisDAO.insert(nag.getOpis()));
		} else if (opisref == 0) {
			nag.setOpisref(opisDAO.insert(nag.getOpis()));
		} else {
			nag.setOpisref(opisref);
			opisDAO.update(opisref, nag.getOpis());
		}

		return zamExists;
	}

	@Override
	public void write(Object entity) throws Exception {
		Zamowienie zam = (Zamowienie) entity;
		Naglowek nag = zam.getNaglowek();

		// Koniecznie najpierw sprawdzamy poprawność liczby pozycji,
		// dopiero potem możemy wstawić zamówienie do bazy!
		if ((zam.getLiczba_pozycji() != null) && (zam.getLiczba_pozycji().intValue() != zam.getPozycje().size()))
			throw new RuntimeException("Niepoprawna liczba pozycji (jest: " + zam.getPozycje().size() + ", powinno być: "
					+ zam.getLiczba_pozycji().intValue() + ")!");

		// Header refs and the description ref must be set before the header row is written.
		boolean zamExists = completeNaglowekAndCheckIfZamExists(zam);
		if (zamExists)
			zamowienieDAO.update(nag);
		else
			zamowienieDAO.insert(nag);
		// Positions are completed only after the header is written, since each one takes the
		// header's order id as its zamref.
		completePozycje(zam);
		// For an existing order, merge updates each position and inserts those that matched no
		// row. A new order inserts them all.
		if (zamExists)
			pozycjaDAO.merge(zam.getPozycje());
		else
			pozycjaDAO.insert(zam.getPozycje());
	}

	@Override
	public void close() throws Exception {
		// Each DAO and lookup that holds queries is closed in turn.
		ResourceCloser.close(zamowienieDAO);
		ResourceCloser.close(opisDAO);
		ResourceCloser.close(pozycjaDAO);
		ResourceCloser.close(userDao);
		ResourceCloser.close(platlookup);
		ResourceCloser.close(firmLookup);
		ResourceCloser.close(technicalUserCreator);
	}
}
