/*
 * Imports one document entity at a time into the local database. write checks the item count,
 * applies modifiers chosen by type, and skips documents whose number is already stored. It then
 * resolves the header's company, payment, users and description, and inserts the header, items and
 * VAT footer, plus payments for multi-payment types. init must run first, because it builds the
 * DAOs, user writer and company query that every later step shares, and close releases them. A
 * header with status 3 is committed right after it is inserted.
 */
package pl.peltero.transfer.imports.writers.CNPS.dokument;

import java.sql.ResultSet;
import java.util.Date;
import java.util.Iterator;

import pl.peltero.business.document.commit.DocumentCommitter;
import pl.peltero.business.document.commit.config.DocumentCommitConfig;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.PaymentHandlingType;
import pl.peltero.common.logging.DummyLogger;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.GuidGenerator;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.docentities.Platnosc;
import pl.peltero.transfer.imports.entities.dokument.Dokument;
import pl.peltero.transfer.imports.entities.dokument.Naglowek;
import pl.peltero.transfer.imports.entities.dokument.Pozycja;
import pl.peltero.transfer.imports.entities.dokument.VATPodsum;
import pl.peltero.transfer.imports.tools.Documents.DocumentTools;
import pl.peltero.transfer.imports.writers.CNPS.dokument.modifiers.Modifiers;
import pl.peltero.transfer.imports.writers.CNPS.dokument.modifiers.ModifiersList;
import pl.peltero.transfer.imports.writers.CNPS.user.StoreDocumentUserWriter;
import pl.peltero.transfer.imports.writers.XNPS.document.DokPlatnosciDAO;
import pl.peltero.transfer.imports.writers.XNPS.document.OpisDAO;
import pl.peltero.transfer.imports.writers.common.Company.ICompanyDao;
import pl.peltero.transfer.imports.writers.common.User.DocumentUserWriter;
import pl.peltero.transfer.imports.writers.common.User.IUserDao;
import pl.peltero.transfer.imports.writers.common.User.UserDao;
import pl.peltero.transfer.imports.writers.common.document.DocumentWriter;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;

public final class DokumentWriter extends DocumentWriter {
	private Import imp;
	private DokPlatnosciDAO dokPlatnosciDAO;
	private DokumentDAO dokumentDAO;
	private OpisDAO opisDAO;
	private PozycjaDAO pozycjaDAO;
	private StopkaDAO stopkaDAO;
	private IUserDao userDao;
	private DocumentUserWriter docUserWriter;
	private ImportFromHqProductLookup productLookup;
	private ICompanyDao companyDao;
	private Modifiers modifiers;
	
	/**
	 * Prepared once in init and reused for every document whose issuer company has to be taken
	 * from the document it corrects.
	 */
	private NamedFieldQuery lookupCorrectedDocumentCompany;

	@Override
	public void init(Import i) throws Exception {
		imp = i;
		dokPlatnosciDAO = new DokPlatnosciDAO(imp);
		dokumentDAO = new DokumentDAO(imp);
		opisDAO = new OpisDAO(imp);
		pozycjaDAO = new PozycjaDAO(imp);
		stopkaDAO = new StopkaDAO(imp);
		userDao = new UserDao(imp.getSession());
		docUserWriter = new StoreDocumentUserWriter(userDao);
		productLookup = imp.getImportFromHqProductLookup();
		companyDao = imp.getCachedCompanyDao();
		modifiers = new Modifiers(imp);
		
		lookupCorrectedDocumentCompany = imp.getSession().createNamedFieldQuery("select lfirmaref from dok where ldokref = :docId");
	}
	
	/**
	 * Replaces the product ref with the id the lookup returns for the product's artindex.
	 */
	private void lookupProduct(Pozycja poz) throws Exception {
		poz.getTowar().setRef(productLookup.getProductId(poz.getTowar().getArtindex()));
	}
	
	/**
	 * Links every item to the header's document id and resolves its product, so it has to run
	 * after the header is complete.
	 */
	private void completePozycje(Dokument dok) throws Exception {
		final Naglowek nag = dok.getNaglowek();
		Iterator<Pozycja> it = dok.getPozycje().iterator();
		while (it.hasNext()) {
			Pozycja poz = it.next();
			poz.setDokref(nag.getDokumentid());
			lookupProduct(poz);
		}
	}

	/**
	 * Links each VAT footer row to the header id and lets DocumentTools fill in sale and VAT net
	 * values that were left empty.
	 */
	private void completeStopka(Dokument dok) {
        final Naglowek header = dok.getNaglowek();

		for (VATPodsum vatSummary : dok.getStopka()) {
			vatSummary.setDokref(header.getDokumentid());
            DocumentTools.calculateEmptySaleAndVatNetValues(vatSummary);
		}
	}

	/**
	 * Called only for types that handle many payments: links each payment to the document and
	 * resolves its ref from its GUID through the payments DAO.
	 */
	private void completePlatnosci(Dokument dok) {
        final Naglowek nag = dok.getNaglowek();

		Iterator<Platnosc> it = nag.getPlatnosci().iterator();
		while (it.hasNext()) {
			Platnosc plat = it.next();
			plat.setDokref(nag.getDokumentid());
			plat.setRef(dokPlatnosciDAO.lookupRefByGuidDefaultGotowka(plat.getGuid()));
		}
	}

	/**
	 * Fills the header before it is inserted: reference number, company, payment ref, purchase net
	 * and sale gross totals, issuing and approving users, description ref, and a GUID if none is
	 * set. Throws when neither the issuer nor the recipient maps to a known company.
	 */
	private void completeNaglowek(Dokument dok, DocumentTypeDefinition dtd, String referenceDocumentNumber) throws Exception {
        final Naglowek nag = dok.getNaglowek();
		nag.setNumerrefer(referenceDocumentNumber);

		// -1 marks a party that could not be resolved to a company id.
		long odbiorcaref = -1;
		long wystawcaref = -1;

		if (nag.getWystawca() != null && (!Tools.empty(nag.getWystawca().getGuid())) ) {
			Long companyId = companyDao.getCompanyId(nag.getWystawca().getGuid());
			if (companyId == null) {
				// for this special issuer GUID, take the company of the original (corrected) document
				if (nag.getWystawca().getGuid().equals("8C4DE3691B064A32B76B74773ADFD93D")) {
					// Reads the company of the document named by dok_pierwotnyid; if no row
					// matches, the issuer stays at -1.
					lookupCorrectedDocumentCompany.setLong("docId", nag.getDok_pierwotnyid());
					ResultSet rset = lookupCorrectedDocumentCompany.executeQuery();
					if (rset.next()) {
						wystawcaref = rset.getLong("lfirmaref");
					}
					rset.close();
				}
			} else {
				wystawcaref = companyId;
			}
		}

		if (nag.getOdbiorca() != null && (!Tools.empty(nag.getOdbiorca().getGuid()))) {
			Long recipientCompanyId = companyDao.getCompanyId(nag.getOdbiorca().getGuid());
			if (recipientCompanyId != null) {
				odbiorcaref = recipientCompanyId;
			}
		}

		if ((wystawcaref == -1) && (odbiorcaref == -1)) {
			throw new RuntimeException(Messages.tr("Brak wystawcy i odbiorcy!"));
		}

		// The recipient wins when the issuer is unknown, or when the issuer is the source company
		// itself and a recipient exists. For example, issuer 5 with source 5 and recipient 9 gives
		// firmaref 9, while issuer 5 with recipient -1 keeps 5.
		if ((wystawcaref == -1) || (wystawcaref == imp.getSourceFirmaRef() && odbiorcaref != -1)) {
			nag.setFirmaref(odbiorcaref);
		} else {
			nag.setFirmaref(wystawcaref);
		}

		PaymentHandlingType paymentHandlingType = dtd.getPaymentHandlingType();
		// For One, a single payment becomes the header's payment ref and its value is cleared, and
		// two or more payments are rejected. With no payments the code falls through to the last
		// branch.
		if (paymentHandlingType == PaymentHandlingType.One && nag.getPlatnosci().size() > 0) {
			if (nag.getPlatnosci().size() > 1) {
				throw new RuntimeException(Messages.tr("Dokument powinien mie\u0107 tylko jedn\u0105 p\u0142atno\u015b\u0107!"));
			}
			Platnosc plat = nag.getPlatnosci().iterator().next();
			plat.setWartosc(null);
			nag.setPlatnoscref(dokPlatnosciDAO.lookupRefByGuidDefaultGotowka(plat.getGuid()));
		} else if (paymentHandlingType == PaymentHandlingType.Zero) {
			nag.getPlatnosci().clear();
			nag.setPlatnoscref(null);
		} else {
			// Many, and One with no payments, leave no payment ref on the header; for Many the
			// payments are written separately in write.
			nag.setPlatnoscref(null);
		}

		// Both totals restart at zero and add up every footer row; for example, rows with purchase
		// net 10 and 5 give nettozak 15.
		nag.setNettozak(0d);
		nag.setBruttosprz(0d);
		Iterator<VATPodsum> it = dok.getStopka().iterator();
		while (it.hasNext()) {
			VATPodsum podsum = it.next();
			nag.setNettozak(nag.getNettozak()+podsum.getNetto_zakVal());
			nag.setBruttosprz(nag.getBruttosprz()+podsum.getBrutto_sprzVal());
		}

		// The issuing and approving users are looked up, or created, so that the header stores
		// their refs.
		nag.getWystawil().setRef(docUserWriter.lookupOrCreate(nag.getWystawil(), imp));
		nag.getZatwierdzil().setRef(docUserWriter.lookupOrCreate(nag.getZatwierdzil(), imp));

		// The description is inserted first so the header can point to the ref it gets.
		nag.setOpisref(opisDAO.insert(nag.getOpis()));
		nag.setCreatedlocally(0);
		if (StringTools.isNullOrEmpty(nag.getGuid())) {
			nag.setGuid(GuidGenerator.generate());
		}
	}

	@Override
	public void write(Object entity) throws Exception {
		Dokument dok = (Dokument)entity;
        final Naglowek nag = dok.getNaglowek();

		// When a declared count is present it must equal the list size; for example, a declared 3
		// with 2 items throws.
		if (dok.getLiczba_pozycji() != null && dok.getLiczba_pozycji() != dok.getPozycje().size()) {
			throw new RuntimeException(Messages.tr("Niepoprawna liczba pozycji (jest: {0}, powinno by\u0107: {1})", dok.getPozycje().size(), dok.getLiczba_pozycji()));
		}
        // The number is kept before the modifiers run, so the duplicate check and the reference
        // number use the incoming value even if modifyHeader changes it.
        String originalDocumentNumber = nag.getNumer();

        // One list, picked by type and subtype, adjusts the header here and later the items and
        // footer.
        ModifiersList documentModifiers = modifiers.get(nag.getTyp(),nag.getPodtyp());
        documentModifiers.modifyHeader(dok);

        DocumentTypeDefinition dtd = getDocumentTypeDefinition(nag.getDocumentType());
        // A document already stored under this reference number is skipped without error, after
        // modifyHeader has already run on it.
        Long dokref = dokumentDAO.lookupRefByNumerRefer(originalDocumentNumber);
        if (dokref != null) {
            return;
        }

        completeNaglowek(dok, dtd, originalDocumentNumber);
		dokumentDAO.insert(nag);

		// Items and the footer are completed after the header insert and take their dokref from
		// the header's document id.
		completePozycje(dok);
		completeStopka(dok);

        // The item and footer modifiers run on the completed rows just before those rows are
        // inserted.
        documentModifiers.modifyPositions(dok);
        documentModifiers.modifyFooter(dok);

        pozycjaDAO.insert(dok.getPozycje());
		stopkaDAO.insert(dok.getStopka());
		PaymentHandlingType paymentHandlingType = dtd.getPaymentHandlingType();

        // Payments are linked and resolved only here, after items and footer are stored.
        if (paymentHandlingType == PaymentHandlingType.Many) {
			completePlatnosci(dok);
			dokPlatnosciDAO.addPayments(nag.getPlatnosci());
		}

		// Status 3 triggers an immediate commit for the destination company as the importing user,
		// with the commit path ignored and the invoker tagged with the import id.
		Integer commitStatus = nag.getNstatusksieg();
		if (commitStatus != null && commitStatus==3) {
			IDocumentCommitConfig config = new DocumentCommitConfig();
			config.setCommitPathIgnored(true);
			config.getInvokerConfig().setInvokerIdentifier(imp.getImportId());
			DocumentCommitter dc = new DocumentCommitter(imp.getSession(),new DummyLogger(),imp.getHistoryChangesLogger());
			dc.commit(nag.getDokumentid(),imp.getUzytkownikRef(), imp.getDestinationFirmaRef(), new Date(), config);
		}
	}

	@Override
	public void close() throws Exception {
		// Releases the resources built in init, apart from the product lookup and company DAO,
		// which come from the import.
		ResourceCloser.close(dokPlatnosciDAO);
		ResourceCloser.close(dokumentDAO);
		ResourceCloser.close(opisDAO);
		ResourceCloser.close(pozycjaDAO);
		ResourceCloser.close(stopkaDAO);
		ResourceCloser.close(userDao);
        ResourceCloser.close(modifiers);
        ResourceCloser.close(lookupCorrectedDocumentCompany);
	}
}
