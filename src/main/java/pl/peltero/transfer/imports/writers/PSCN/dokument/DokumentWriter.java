/*
 * Writes one imported document into the store database. write() receives a Dokument, checks its
 * position count, and fills in the header's references: parties, users, payment, exchange rate,
 * description, contractors and source document. It then inserts or updates the header, positions,
 * VAT footer, payments, features and position infos. After that it calls the external export and,
 * if a setup key enables it, reconciles a linked invoice. init() must run before write(), because
 * write() relies on the helpers and prepared statements that init() creates on the import session.
 * Those statements are reused for every document written by the same instance, and close() passes
 * most of them to ResourceCloser.
 */
package pl.peltero.transfer.imports.writers.PSCN.dokument;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import pl.peltero.business.document.commit.misc.PaymentTools;
import pl.peltero.business.firma.TypFirmy;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SequenceGetter;
import pl.peltero.db.StoredProc;
import pl.peltero.db.TechnicalCompanyCreator;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.Assert;
import pl.peltero.tools.IterableTool;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.Tools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.docentities.Feature;
import pl.peltero.transfer.imports.entities.docentities.Platnosc;
import pl.peltero.transfer.imports.entities.dokument.DocumentHeaderInfo;
import pl.peltero.transfer.imports.entities.dokument.DocumentPositionInfo;
import pl.peltero.transfer.imports.entities.dokument.Dokument;
import pl.peltero.transfer.imports.entities.dokument.Naglowek;
import pl.peltero.transfer.imports.entities.dokument.Pozycja;
import pl.peltero.transfer.imports.entities.dokument.VATPodsum;
import pl.peltero.transfer.imports.tools.Documents.DocumentTools;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.PSCN.doctools.DokPlatnosciDAO;
import pl.peltero.transfer.imports.writers.PSCN.doctools.OpisDAO;
import pl.peltero.transfer.imports.writers.PSCN.firm.PscnFirmLookup;
import pl.peltero.transfer.imports.writers.PSCN.firm.UnknownFirmSupplier;
import pl.peltero.transfer.imports.writers.PSCN.user.HqDocumentUserWriter;
import pl.peltero.transfer.imports.writers.common.DocFeaturesDAO;
import pl.peltero.transfer.imports.writers.common.PalletDao;
import pl.peltero.transfer.imports.writers.common.Product.ProductClassificationLookup;
import pl.peltero.transfer.imports.writers.common.User.DocumentUserWriter;
import pl.peltero.transfer.imports.writers.common.User.IUserDao;
import pl.peltero.transfer.imports.writers.common.User.UserDao;
import pl.peltero.transfer.imports.writers.common.lookups.SimpleLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

public final class DokumentWriter implements IEntityWriter
{
	/**
	 * Import context, used for the session, the logger and the source store id (getSourceFirmaRef)
	 * that scopes every query here.
	 */
	private Import imp;
	private DocFeaturesDAO docFeaturesDAO;
	private DokPlatnosciDAO dokPlatnosciDAO;
	private DokumentDAO dokumentDAO;
	private OpisDAO opisDAO;
	private PozycjaDAO pozycjaDAO;
	private StopkaDAO stopkaDAO;
	private IUserDao userDao;
	private DocumentUserWriter docUserWriter;
	private DocumentInfoDAO documentInfoDAO;
	private ImportFromStoreProductLookup productLookup;
	private PscnFirmLookup firmLookup;
	private Modifiers modifiers;
	/**
	 * Stored procedure with two parameters, the document id and the store id, run by
	 * externalExport.
	 */
	private StoredProc externalExportDocument;
	/**
	 * Merge statement that records a failed external export, keeping one row per document and
	 * store pair.
	 */
	private NamedFieldQuery failedExportQuery;
	private ExchangeRateLookup exchangeRateLookup;
	private TechnicalCompanyCreator technicalCompanyCreator;
	/**
	 * Prepared once and rebound for every position in lookupPurchaseOrderPosition.
	 */
	private NamedFieldQuery orderPositionLookupQuery;
	private DocumentContractorLookup documentContractorLookup;
	private PalletDao palletDao;
	/**
	 * Reads sequence ident_doc_fk_seq; each written header takes one new value into fkseq.
	 */
	private SequenceGetter fkSequenceGetter;
        private ProductClassificationLookup productClassificationLookup;

	/**
	 * Reconciliation status values used by UPDATE_QUERY. Only duZgodne is rewritten, and it
	 * becomes duPonownieNiezgodne.
	 */
	private static final int duZgodne = 1;
	private static final int duPonownieNiezgodne = 4;
	/**
	 * Finds the finance document (ldokfinansref) of the document referenced by ldokmagazref of the
	 * given document, with every step restricted to the same store.
	 */
	private static final String LOOKUP_INVOICE_BY_WZ =
		"select d1.ldokfinansref from dok d1 where d1.ldokref = "
		+ "(select d2.ldokmagazref from dok d2 where d2.ldokref = :ldokref and d2.lpsref = :lpsref) "
		+ "and d1.lpsref = :lpsref";
	/**
	 * Follows lsourceref of the given document one step, then reads that document's ldokfinansref.
	 */
	private static final String LOOKUP_INVOICE_BY_PK_PZ =
		"select ldokfinansref from dok where ldokref = "
		+ "(select lsourceref from dok where ldokref = :ldokref and lpsref = :lpsref) "
		+ "and lpsref = :lpsref";
	/**
	 * Two hops: lsourceref first, then ldokmagazref of that document, then its ldokfinansref.
	 */
	private static final String LOOKUP_INVOICE_BY_PK_WZ =
		"select ldokfinansref from dok where ldokref = "
		+ "(select ldokmagazref from dok where ldokref = "
		+ "(select lsourceref from dok where ldokref = :ldokref and lpsref = :lpsref) "
		+ "and lpsref = :lpsref) and lpsref = :lpsref";
	/**
	 * The decode changes only the matching status. For example, nstatusuzg 1 becomes 4, while 3
	 * stays 3.
	 */
	private static final String UPDATE_QUERY =
		"\n	update\n		dok\n	set \n		nStatusUzg = \n			decode(\n				nstatusuzg,\n				"
			+ duZgodne
			+ ", "
			+ duPonownieNiezgodne + ", \n				nstatusuzg)\n	where\n		lDokRef = :lDokRef\n		and lPsRef = :lpsref";
	/**
	 * Keyed on DocumentId and StoreId. A repeated failure only refreshes FailureTime, so each pair
	 * keeps one row.
	 */
	private static final String FAILED_EXPORT_QUERY =
		"\n"
			+ " merge into FailedDocumentExport fde\n"
			+ " using\n"
			+ " (\n"
			+ " 	select\n"
			+ " 		:DocumentId DocumentId\n"
			+ " 		, :StoreId StoreId\n"
			+ " 		, borlandsysdate FailureTime\n"
			+ " 	from dual\n"
			+ " ) n\n"
			+ " on (fde.DocumentId = n.DocumentId and fde.StoreId = n.StoreId)\n"
			+ " when matched then update set fde.FailureTime = n.FailureTime\n"
			+ " when not matched then insert (DocumentId, StoreId, FailureTime)\n"
			+ " 	values (n.DocumentId, n.StoreId, n.FailureTime)";
	/**
	 * Resolves a purchase order position id from store, order number (SNUMER) and position number
	 * (NLP). Header and position rows are joined on both LZAMOWREF and LPSREF.
	 */
	private static final String LOOKUP_PURCHASE_ORDER_POSITION_QUERY =
		"select zp.LZAMOWPOZREF PurchaseOrderPositionId from zamow z, zamowpoz zp\n"
			+ " where z.LZAMOWREF = zp.LZAMOWREF\n"
			+ " and z.LPSREF = zp.LPSREF\n"
			+ " and z.LPSREF = :storeId\n"
			+ " and z.SNUMER = :documentNumber\n"
			+ " and zp.NLP = :positionNumber";

	/**
	 * Every helper is built on the same import session. productLookup is taken from the import
	 * instead of being created here.
	 */
	public void init(final Import imp) throws Exception
	{
		this.imp = imp;
		this.docFeaturesDAO = new DocFeaturesDAO(imp);
		this.dokPlatnosciDAO = new DokPlatnosciDAO(imp);
		this.dokumentDAO = new DokumentDAO(imp);
		this.opisDAO = new OpisDAO(imp);
		this.pozycjaDAO = new PozycjaDAO(imp);
		this.stopkaDAO = new StopkaDAO(imp);
		this.userDao = new UserDao(imp.getSession());
		this.docUserWriter = new HqDocumentUserWriter(userDao);
		this.documentInfoDAO = new DocumentInfoDAO(imp.getSession());
		this.productLookup = imp.getImportFromStoreProductLookup();
		this.firmLookup = new PscnFirmLookup(imp);
		this.modifiers = new Modifiers(imp);
		this.externalExportDocument = imp.getSession().createStoredProc("{call ExternalExport.DocToExternalRepository(?, ?)}");
		this.failedExportQuery = imp.getSession().createNamedFieldQuery(DokumentWriter.FAILED_EXPORT_QUERY);
		this.exchangeRateLookup = new ExchangeRateLookup(imp.getSession());
		this.technicalCompanyCreator = new TechnicalCompanyCreator(imp);
		this.orderPositionLookupQuery =
			imp.getSession().createNamedFieldQuery(DokumentWriter.LOOKUP_PURCHASE_ORDER_POSITION_QUERY);
		this.documentContractorLookup = new DocumentContractorLookup(imp.getSession());
		this.palletDao = new PalletDao(imp.getSession());
		this.fkSequenceGetter = new SequenceGetter(imp.getSession(), "ident_doc_fk_seq");
                this.productClassificationLookup = new ProductClassificationLookup(imp.getSession());
	}

	/**
	 * Resolves the product by artindex, grindex and the VatRates entry for the position's VAT,
	 * creating it if needed. The cast assumes the lookup returns StandardProductLookupData. The
	 * resulting ltowarref is stored on the position's product.
	 */
	private void lookupProduct(final Pozycja poz) throws Exception
	{
		StandardProductLookupData towar =
			(StandardProductLookupData)productLookup.lookupOrCreate(poz.getTowar().getArtindex(), poz.getTowar().getGrindex(),
				VatRates.getInstance().get(poz.getVat()));
		poz.getTowar().setRef(towar.getLtowarref());
	}

	/**
	 * Inserts one info row per header info, keyed by document id, source store and guid. write()
	 * calls this only after the header row has been inserted or updated.
	 */
	private void saveHeaderInfo(final Dokument dok) throws Exception
	{
		Naglowek header = dok.getNaglowek();
		for (DocumentHeaderInfo info : header.getDocumentheaderinfos())
			documentInfoDAO.insertDocumentInfo(header.getDokumentid(), imp.getSourceFirmaRef(), info.getGuid(),
				info.getValue());
	}

	/**
	 * Pallets are completed for the whole list first. Each position then gets the document id, its
	 * product, its purchase order position and a classification id mapped from its classification
	 * code.
	 */
	private void completePozycje(final Dokument dok) throws Exception
	{
		Naglowek header = dok.getNaglowek();
		PalletLookup.completePallets(dok.getPozycje(), palletDao);

		for (Pozycja poz : dok.getPozycje())
		{
			poz.setDokref(header.getDokumentid());
                        lookupProduct(poz);
                        lookupPurchaseOrderPosition(poz);
                        poz.setClassification_id(productClassificationLookup.getClassificationId(poz.getClassification_code()));
                }
	}

	/**
	 * Links each VAT summary row to the document and lets DocumentTools fill in its empty sale and
	 * VAT net values before the footer is saved.
	 */
	private void completeStopka(final Dokument dok)
	{
		Naglowek header = dok.getNaglowek();
		for (VATPodsum vatSummary : dok.getStopka())
		{
			vatSummary.setDokref(header.getDokumentid());
			DocumentTools.calculateEmptySaleAndVatNetValues(vatSummary);
		}
	}

	/**
	 * Used only for document types that keep several payments. Each payment gets the document id
	 * and a ref resolved from its guid.
	 */
	private void completePlatnosci(final Dokument dok)
	{
		Naglowek header = dok.getNaglowek();
		for (Platnosc plat : header.getPlatnosci())
		{
			plat.setDokref(header.getDokumentid());
			plat.setRef(dokPlatnosciDAO.lookupRefByGuidDefaultGotowka(plat.getGuid()));
		}
	}

	/**
	 * Stamps each feature with the document id and the source store before docFeaturesDAO.save.
	 */
	private void completeFeatures(final Dokument doc)
	{
		Naglowek nag = doc.getNaglowek();
		for (Feature feature : nag.getFeatures())
		{
			feature.setDocid(nag.getDokumentid());
			feature.setStoreid(imp.getSourceFirmaRef());
		}
	}

	/**
	 * Keeps dok_pierwotnyid when there is no source number or when that id already exists.
	 * Otherwise it looks the document up by source number. A missing match or any SQLException
	 * falls back to dok_pierwotnyid. For example, with id 500 absent and number "A/1" found as
	 * 812, the result is 812.
	 */
	private Long tryGetSourceRef(final Naglowek nag)
	{
		try
		{
			String sourceDocumentNumber = nag.getSourcedocumentnumber();
			if (sourceDocumentNumber == null || dokumentDAO.documentIdExists(nag.getDok_pierwotnyid()))
			{
				return nag.getDok_pierwotnyid();
			}
			else
			{
				Long result = dokumentDAO.lookupDocumentIdByNumber(sourceDocumentNumber);
				return result == null ? nag.getDok_pierwotnyid() : result;
			}
		}
		catch (SQLException e)
		{
			return nag.getDok_pierwotnyid();
		}
	}

	private boolean completeNaglowekAndCheckIfDokExists(final Dokument dok) throws Exception
	{
		Naglowek nag = dok.getNaglowek();

		// -1 marks a party that was not resolved. Either party may be absent, but not both.
		long odbiorcaref = -1, wystawcaref = -1;
		if (nag.getWystawca() != null && !Tools.empty(nag.getWystawca().getGuid()))
			wystawcaref = firmLookup.lookup(nag.getWystawca()).getId();
		if (nag.getOdbiorca() != null && !Tools.empty(nag.getOdbiorca().getGuid()))
		{
			Long companyId = firmLookup.lookup(nag.getOdbiorca()).getId();
			// When the recipient resolves to the unknown-firm placeholder and both setup keys are
			// true, a technical company is created from the recipient's guid and type. Otherwise
			// the placeholder id is kept.
			if (companyId.longValue() == new UnknownFirmSupplier(imp).getRef())
			{
				SetupKey key =
					new NewSetupKey().get("Parametry programu").get("Importy").get("PSCN").get("Centralna baza klientów");
				if (key.getBoolean() && key.get("Zakładaj klientów technicznych").getBoolean())
					odbiorcaref =
						technicalCompanyCreator.createTechnicalCompany(nag.getOdbiorca().getGuid(), TypFirmy
							.getTypFirmy(nag.getOdbiorca().getTyp()));
				else
					odbiorcaref = companyId;
			}
			else
				odbiorcaref = companyId;
		}

		if (wystawcaref == -1 && odbiorcaref == -1)
			throw new RuntimeException("Brak wystawcy i odbiorcy!");
		// The issuer becomes the firm when it is set and either differs from the source store or
		// there is no recipient. Otherwise the recipient is used. Example with source store 10:
		// issuer 10 and recipient 55 gives 55, and issuer 20 gives 20.
		if (wystawcaref != -1 && (wystawcaref != imp.getSourceFirmaRef() || odbiorcaref == -1))
			nag.setFirmaref(wystawcaref);
		else
			nag.setFirmaref(odbiorcaref);

		if (nag.getFinal_recipient() != null && !Tools.empty(nag.getFinal_recipient().getGuid()))
			nag.setRecipient_id(firmLookup.lookup(nag.getFinal_recipient()).getId());

		if (nag.getFinal_correction_recipient() != null
			&& !Tools.empty(nag.getFinal_correction_recipient().getGuid()))
			nag.setCorrection_recipient_id(firmLookup.lookup(nag.getFinal_correction_recipient()).getId());

		// Document types with one payment in HQ allow at most one payment. Its value is cleared
		// and its ref goes onto the header. For other types the header ref is null and write()
		// stores the payments separately.
		if (PaymentTools.hasOnePaymentInHq(nag.getTyp(), nag.getPodtyp()) && nag.getPlatnosci().size() > 0)
		{
			if (nag.getPlatnosci().size() > 1)
				throw new RuntimeException("Dokument powinien mieć tylko jedną płatność!");
			Platnosc plat = nag.getPlatnosci().iterator().next();
			plat.setWartosc(null);
			nag.setPlatnoscref(dokPlatnosciDAO.lookupRefByGuidDefaultGotowka(plat.getGuid()));
		}
		else
		{
			nag.setPlatnoscref(null);
		}

		// Totals are rebuilt from the footer, so header values from the file are ignored. Footer
		// rows with netto_zak 100 and 50 give nettozak 150.
		nag.setNettozak(0.0);
		nag.setBruttosprz(0.0);
		for (VATPodsum podsum : dok.getStopka())
		{
			nag.setNettozak(nag.getNettozak() + podsum.getNetto_zakVal());
			nag.setBruttosprz(nag.getBruttosprz() + podsum.getBrutto_sprzVal());
		}

		// Users are looked up or created only when the import did not already supply a ref.
		if (nag.getWystawil().getRef() == null)
			nag.getWystawil().setRef(docUserWriter.lookupOrCreate(nag.getWystawil(), imp));
		if (nag.getZatwierdzil().getRef() == null)
			nag.getZatwierdzil().setRef(docUserWriter.lookupOrCreate(nag.getZatwierdzil(), imp));

		Long exchangeRateId = exchangeRateLookup.get(nag);
		nag.setExchangerateid(exchangeRateId);

		// A new sequence value is taken on every write, updates included.
		nag.setFkseq(fkSequenceGetter.get());

		// opisref -1 means there is no document row, so the document is new. 0 means the row
		// exists without a description. Both cases insert a description only if it is non-empty. A
		// positive ref is reused and updated with the new text, even when that text is empty.
		boolean dokExists = true;
		long opisref = dokumentDAO.lookupRefByDokRef(nag.getDokumentid());
		if (opisref == -1)
		{
			dokExists = false;
			if (!Tools.empty(nag.getOpis()))
				nag.setOpisref(opisDAO.insert(nag.getOpis()));
		}
		else if (opisref == 0)
		{
			if (!Tools.empty(nag.getOpis()))
				nag.setOpisref(opisDAO.insert(nag.getOpis()));
		}
		else
		{
			nag.setOpisref(opisref);
			opisDAO.update(opisref, nag.getOpis());
		}

		// Contractor ids that are not found for the source store are dropped instead of being
		// saved.
		if (dok.getNaglowek().getDocument_contractor_id() != null
			&& !documentContractorLookup.isPresent(dok.getNaglowek().getDocument_contractor_id(),
				imp.getSourceFirmaRef()))
			dok.getNaglowek().setDocument_contractor_id(null);
		if (dok.getNaglowek().getRecipient_contractor_id() != null
			&& !documentContractorLookup.isPresent(dok.getNaglowek().getRecipient_contractor_id(),
				imp.getSourceFirmaRef()))
			dok.getNaglowek().setRecipient_contractor_id(null);

		nag.setDok_pierwotnyid(tryGetSourceRef(nag));

		return dokExists;
	}

	/**
	 * The order of steps matters. The header is completed and saved before positions, footer and
	 * payments, because they all take its document id. The type-specific modifier sees each part
	 * after it has been completed and before it is saved.
	 */
	public void write(final Object entity) throws Exception
	{
		Dokument dok = (Dokument)entity;
		Naglowek nag = dok.getNaglowek();

		IDocumentTypeSpecificModifier documentTypeSpecificModifier = modifiers.get(nag.getTyp(), nag.getPodtyp());

		// A null declared count skips the check. For example, a declared count of 3 with 2
		// positions throws before anything is written.
		if (dok.getLiczba_pozycji() != null
			&& dok.getLiczba_pozycji().intValue() != dok.getPozycje().size())
			throw new RuntimeException("Niepoprawna liczba pozycji (jest: " + dok.getPozycje().size()
				+ ", powinno być: " + dok.getLiczba_pozycji().intValue() + ")!");

		boolean dokExists = completeNaglowekAndCheckIfDokExists(dok);
		documentTypeSpecificModifier.modifyHeader(dok.getNaglowek());

		// The exists flag comes from the description lookup. That one flag decides update versus
		// insert for the header and then merge versus insert for positions, footer and payments.
		if (dokExists)
			dokumentDAO.update(nag);
		else
			dokumentDAO.insert(nag);
		saveHeaderInfo(dok);

		completePozycje(dok);
		completeStopka(dok);
		completeFeatures(dok);

		documentTypeSpecificModifier.modifyPositions(dok.getPozycje());
		documentTypeSpecificModifier.modifyFooter(dok.getStopka());

		if (dokExists)
		{
			pozycjaDAO.merge(dok.getPozycje());
			stopkaDAO.merge(dok.getStopka());
			// Payments are written here only for types with several payments. Single-payment types
			// already carry theirs in the header's platnoscref.
			if (!PaymentTools.hasOnePaymentInHq(nag.getTyp(), nag.getPodtyp()))
			{
				completePlatnosci(dok);
				dokPlatnosciDAO.merge(nag.getPlatnosci());
			}
		}
		else
		{
			pozycjaDAO.insert(dok.getPozycje());
			stopkaDAO.insert(dok.getStopka());
			if (!PaymentTools.hasOnePaymentInHq(nag.getTyp(), nag.getPodtyp()))
			{
				completePlatnosci(dok);
				dokPlatnosciDAO.insert(nag.getPlatnosci());
			}
		}
		// Features and position infos are saved in both branches. Position infos need pozycjaid,
		// so they come after the positions are written.
		docFeaturesDAO.save(nag.getFeatures());
		mergeDocumentPositionInfo(dok.getPozycje());
		externalExport(nag.getDokumentid(), imp.getSourceFirmaRef());

		// uzgadnianie faktur
		updateInvoiceBalance(nag);
	}

	/**
	 * A null info list on a position counts as empty. Each info is merged by position id, source
	 * store and guid.
	 */
	private void mergeDocumentPositionInfo(List<Pozycja> pozycje) throws Exception
	{
		for (Pozycja pozycja : pozycje)
		{
			for (DocumentPositionInfo documentPositionInfo : IterableTool.getEmptyListIfNull(pozycja
				.getDocument_position_infos()))
				documentInfoDAO.mergeDocumentPositionInfo(pozycja.getPozycjaid(), imp.getSourceFirmaRef(),
					documentPositionInfo.getGuid(), documentPositionInfo.getValue());
		}
	}

	/**
	 * Runs only when its setup key is true. Type 9 uses LOOKUP_INVOICE_BY_WZ. Type 22 uses the
	 * PK_PZ lookup for subtype 8 and the PK_WZ lookup for subtype 9. Every other type returns
	 * without querying.
	 */
	private void updateInvoiceBalance(Naglowek nag) throws SQLException
	{
		boolean updateInvoiceBalance =
			new NewSetupKey().get("Parametry programu").get("Importy").get("PSCN").get("Dokumenty")
				.get("Uzgadnianie powiązanych faktur po imporcie").getBoolean();
		if (updateInvoiceBalance)
		{
			String invoiceLookupQuery = null;
			boolean doContinue = true;
			switch (nag.getTyp())
			{
				case 9:
					invoiceLookupQuery = LOOKUP_INVOICE_BY_WZ;
					break;
				case 22:
					switch (nag.getPodtyp())
					{
						case 8:
							invoiceLookupQuery = LOOKUP_INVOICE_BY_PK_PZ;
							break;
						case 9:
							invoiceLookupQuery = LOOKUP_INVOICE_BY_PK_WZ;
							break;
						default:
							doContinue = false;
							break;
					}
					break;
				default:
					doContinue = false;
					break;
			}
			if (!doContinue)
				return;

			try (
				NamedFieldQuery lookupQuery = imp.getSession().createNamedFieldQuery(invoiceLookupQuery))
			{
				lookupQuery.setLong("ldokref", nag.getDokumentid());
				lookupQuery.setLong("lpsref", imp.getSourceFirmaRef());

				ResultSet rs = lookupQuery.executeQuery();
				if (rs.next())
				{
					// JDBC getLong returns 0 for SQL NULL, so both a NULL and a 0 ldokfinansref
					// skip the status update.
					Long invoiceId = new Long(rs.getLong("ldokfinansref"));
					if (!invoiceId.equals(new Long(0)))
					{
						try (
							NamedFieldQuery query = imp.getSession().createNamedFieldQuery(UPDATE_QUERY))
						{
							query.setLong("lDokRef", invoiceId);
							query.setLong("lpsref", imp.getSourceFirmaRef());
							// The status update targets a single invoice row, and the assertion
							// checks that exactly one row changed. The invoice is then exported
							// again.
							int records = query.executeUpdate();
							Assert.assertTrue(records == 1);
						}
						externalExport(invoiceId, imp.getSourceFirmaRef());
					}
				}
			}
		}
	}

	/**
	 * Does nothing unless both the order number and the order position number are set. If there is
	 * no match or the id is null, the position keeps its earlier pozycja_zamowid.
	 */
	private void lookupPurchaseOrderPosition(final Pozycja position)
	{
		if (position.getPozycja_nr_zam() == null || position.getPozycja_nr_zam_poz() == null)
			return;

		try
		{
			orderPositionLookupQuery.setLong("storeId", imp.getSourceFirmaRef());
			orderPositionLookupQuery.setString("documentNumber", position.getPozycja_nr_zam());
			orderPositionLookupQuery.setInt("positionNumber", position.getPozycja_nr_zam_poz());
			orderPositionLookupQuery.execute();
			BoxingResultSet rs = new BoxingResultSet(orderPositionLookupQuery.getResultSet());
			if (rs.next())
			{
				Long orderPositionId = rs.getLongObject("PurchaseOrderPositionId");
				if (orderPositionId != null)
					position.setPozycja_zamowid(orderPositionId);
			}
		}
		catch (SQLException e)
		{
			imp.getLogger().logError(
				"Błąd podczas wyszukiwania pozycji zamówienia:\n" + e.getMessage());
		}
	}

	/**
	 * Runs only when the export setup key is true. A failed procedure call is logged and recorded
	 * through failedExportQuery. An SQLException from that merge itself reaches the caller.
	 */
	public void externalExport(final Long documentId, final Long storeId) throws SQLException
	{
		if (new NewSetupKey().get("Parametry programu").get("Eksporty").get("Eksport do zewnętrznego systemu")
			.getBoolean())
		{
			try
			{
				externalExportDocument.setLong(1, documentId);
				externalExportDocument.setLong(2, storeId);
				externalExportDocument.executeObsolete();
			}
			catch (SQLException e)
			{
				imp.getLogger().logError(
					"Błąd podczas eksportu dokumentu do zewnętrznego systemu:\n" + e.getMessage());
				failedExportQuery.setLong("DocumentId", documentId);
				failedExportQuery.setLong("StoreId", storeId);
				failedExportQuery.executeUpdate();
			}
		}
	}

	/**
	 * Releases the helpers and statements built in init through ResourceCloser.
	 */
	public void close() throws Exception
	{
		ResourceCloser.close(docFeaturesDAO);
		ResourceCloser.close(dokPlatnosciDAO);
		ResourceCloser.close(dokumentDAO);
		ResourceCloser.close(opisDAO);
		ResourceCloser.close(pozycjaDAO);
		ResourceCloser.close(stopkaDAO);
		ResourceCloser.close(userDao);
		ResourceCloser.close(firmLookup);
		ResourceCloser.close(modifiers);
		ResourceCloser.close(externalExportDocument);
		ResourceCloser.close(failedExportQuery);
		ResourceCloser.close(exchangeRateLookup);
		ResourceCloser.close(technicalCompanyCreator);
		ResourceCloser.close(documentInfoDAO);
		ResourceCloser.close(orderPositionLookupQuery);
		ResourceCloser.close(documentContractorLookup);
		ResourceCloser.close(palletDao);
		ResourceCloser.close(fkSequenceGetter);
	}

	/**
	 * Looks up an official exchange rate id by bank guid, rate date and payment guid. Bank, rate
	 * table and payment are joined to the rate.
	 */
	private class ExchangeRateLookup extends SimpleLookup
	{
		public ExchangeRateLookup(final ISession session) throws SQLException
		{
			super(session);
		}

		protected String getSql()
		{
			return "\n"
				+ " select o.exchangerateid\n"
				+ " from bank b, exchangeratetable e, officialexchangerate o, platnosc p\n"
				+ " where b.bankid = e.bankid\n"
				+ " and e.exchangeratetableid = o.exchangeratetableid\n"
				+ " and o.paymentid = p.lplatnoscref\n" + " and b.guid = ?\n"
				+ " and e.exchangeratedate = ?\n" + " and p.guid = ?";
		}

		public Long get(final Naglowek header) throws SQLException
		{
			query.setString(1, header.getBank_guid());
			// The rate date is bound as the double that DateTime.getTDateTime produces, and the
			// header's currency is matched against p.guid.
			query.setDouble(2, DateTime.getTDateTime(header.getExchange_rate_date()));
			query.setString(3, header.getCurrency());
			return getLong();
		}
	}

	/**
	 * Checks whether a document contractor id exists for a given store.
	 */
	private class DocumentContractorLookup extends SimpleLookup
	{
		public DocumentContractorLookup(final ISession session) throws SQLException
		{
			super(session);
		}

		protected String getSql()
		{
			return "\n" + " select 1 from documentcontractor \n"
				+ " where documentcontractorid = ? and psRef = ?";
		}

		public boolean isPresent(final Long documentContractorId, final Long sourceCompanyId)
			throws SQLException
		{
			this.query.setLong(1, documentContractorId);
			this.query.setLong(2, sourceCompanyId);
			// The query selects the constant 1, so a non-null result means a matching row was
			// found.
			return this.getLong() != null;
		}
	}
}
