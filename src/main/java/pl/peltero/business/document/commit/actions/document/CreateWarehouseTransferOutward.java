/*
 * Builds a warehouse transfer document from every non-removed resultant position of the committed
 * document, and can commit it afterwards. onEnd adds the positions, creating the header on the
 * first one. It then records the source company as the receiving company and writes the document.
 * The header's company is the default supplier, found through a program setup value by short name.
 * onPosted commits the new document through a nested DocumentCommitter when commit is set, using
 * the docCreator left by onEnd.
 */
package pl.peltero.business.document.commit.actions.document;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.DocumentInfoTypes;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitter;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.Company;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.DocumentInfo;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.StackTrace;

/**
 * Akcja służąca do automatycznego tworzenia dokumentów przesunięcia
 * międzymagazynowego. Wywoływana na koniec procesu księgowania zleceń odbioru
 * dokumentów - przed zatwierdzeniem zmian w bazie danych.
 */
public final class CreateWarehouseTransferOutward implements IOnEnd, IOnPosted, IOnStart {

	@Override
	public void onStart(DocumentCommitContext context, ICachedDataset cache) {
		// Stored for getMainSupplierId, which has no context parameter.
		this.context = context;
	}

	@Override
	public void onEnd(DocumentCommitContext context, ICachedDataset cache) {

		// Positions are generated only when checkCondition is TRUE.
		if (!checkCondition) {
			return;
		}
		
		for (AbstractPosition position : cache.getResultantDocumentPositions()) {
			if (!position.isRemoved()) {
				privateOnPosition(context, cache, position);
			}
		}

		if (docCreator != null) {
			// The receiver is set after all positions are added and before create. Its value comes
			// from the company referenced by the source header's FirmaRef.
			addReceiver(docCreator.getHeader(), cache.getCompany(cache.getDocumentHeader().getFirmaRef()));
			docCreator.create();
		}
	}

	@Override
	public void onPosted(DocumentCommitContext context, ICachedDataset cache) {
		if (commit && docCreator != null) {
			// The nested commit uses a cloned config with the commit path ignored, and it reuses
			// the outer user, location and commit time.
			final IDocumentCommitConfig config = (IDocumentCommitConfig) context.getConfig().clone();
			config.setCommitPathIgnored(Boolean.TRUE);
			final DocumentCommitter commiter = new DocumentCommitter(context.getSession(), context.getLogger(), context.getHistoryChangesLogger());
			commiter.commit(docCreator.getHeader().getDokRef(), context.getUserRef(), context.getLocationRef(), context.getCommitTime(), config);
		}
	}

	private void privateOnPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position) {

		Product product = cache.getProduct(position.getTowarRef());

		AbstractPosition p = cache.getAbstractPositionCache().newAbstractPosition(AbstractPositionType.DokPoz);
		p.setProduct(product);
		p.setJmSprz(position.getJmSprz());
		p.setVat(position.getVat());
		p.setCenaDet(position.getCenaDet());
		// The new position has no stock change of its own. Its quantity takes the source's sign,
		// so Ilosc 4 with ZmianaStanu -1 gives -4, and a source ZmianaStanu of 0 gives 0.
		// PoprIlosc repeats that signed value.
		p.setZmianaStanu(0);
		p.setIlosc(position.getIlosc() * position.getZmianaStanu());
		p.setPoprIlosc(p.getIlosc());
		p.setSourcePosition(position);
		p.setMaxIlosc(position.getMaxIlosc());
		p.setCenaZak(position.getCenaZak());
		p.setCenaPrzedRab(position.getCenaPrzedRab());
		p.setCenaZakBrutto(position.getCenaZakBrutto());
		p.setStanPo(position.getStanPo());

		if (docCreator == null) {
			docCreator = createDocumentCreator(context, cache);
		}

		docCreator.createPosition(p);
	}

	private DocumentCreator createDocumentCreator(DocumentCommitContext context, ICachedDataset cache) {
		docCreator = new DocumentCreator(context, cache);

		DocumentHeader header = cache.getDocumentHeader();
		DocumentHeader h = cache.getDocumentHeaderCache().newDocumentHeader();
		h.setType(DocumentTypes.ReturnOrder_WarehouseTransferOutward.docType());
		// The header company is the configured default supplier, not the source company. The
		// reference date is the commit date, while the document date and accounting period come
		// from the source.
		h.setFirmaRef(getMainSupplierId());
		h.setDataRefer(context.getCommitDate());
		h.setSourceHeader(header);
		h.setNumerRefer(header.getNumerRefer());
		h.setDataDok(header.getDataDok());
		h.setAccountingPeriod(header.getAccountingPeriod());

		docCreator.createHeader(h);

		return docCreator;
	}

	private Long getMainSupplierId() {
		try (NamedFieldQuery query = context.getSession().createNamedFieldQuery("select lFirmaRef id from firma f where sKrNazwa = :shortName")) {
			// The short name is read from the program setup under the given path. No matching
			// company aborts with a critical error naming that path, and with several matches the
			// first returned row is used.
			query.setString("shortName", new NewSetupKey().get("Parametry programu", "Dokumenty", "Zamówienie odbioru", "Krótka nazwa domyślnego dostawcy").getString());
			ResultSet rs = query.executeQuery();
			if (!rs.next()) {
				throw new DocumentCommitCriticalError("Błędna konfiguracja programu Parametry programu / Dokumenty / Zamówienie odbioru / Krótka nazwa domyślnego dostawcy");
			}
			return rs.getLong("id");
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}

	}

	/**
	 * Ustawia w nagłówku informację dodatkową o firmie odbierającej towar.
	 */
	private static void addReceiver(DocumentHeader header, Company company) {
		// The receiving-company info entry is filled with the company's GUID.
		DocumentInfo info = header.getDocumentInfoCollection().getDocumentInfo(DocumentInfoTypes.CompanyReceivingProduct);
		info.setValue(company.getGuid());
	}

	public void setCommit(Boolean commit) {
		this.commit = commit;
	}

	public void setCheckCondition(Boolean checkCondition) {
		this.checkCondition = checkCondition;
	}

	private Boolean commit = Boolean.FALSE;
	private DocumentCreator docCreator;
	private DocumentCommitContext context;
	private Boolean checkCondition;

}
