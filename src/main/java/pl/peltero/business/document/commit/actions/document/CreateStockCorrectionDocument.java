/*
 * After the source document is posted, builds a type 21 document with one positive position per
 * filtered, non-removed source position, and can commit it right away. onStart stores the context
 * and creates fresh choosers, replacing any chooser injected through a setter before it runs.
 * onPosted passes the context to the filter, copies each position into a new document whose header
 * is built on first use, then creates the document. When commit is set, it also commits the new
 * document through a nested DocumentCommitter. getPowKorektyRef relies on the context stored in
 * onStart.
 */
package pl.peltero.business.document.commit.actions.document;

import java.sql.ResultSet;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitter;
import pl.peltero.business.document.commit.IDocumentCommitContextAware;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.business.document.commit.filters.IAbstractPositionsFilter;
import pl.peltero.business.document.commit.misc.AbstractPositionChooser;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.business.towar.VatRate;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;

public final class CreateStockCorrectionDocument implements IOnStart, IOnPosted {

	@Override
	public void onStart(DocumentCommitContext context, ICachedDataset cache) {
		// Kept so that getPowKorektyRef, which takes no context argument, can reach the session.
		this.context = context;
		abstractPositionChooser = new AbstractPositionChooser(cache.getAbstractPositionCache());
		documentHeaderChooser = new DocumentHeaderChooser(cache.getDocumentHeaderCache());
	}

	@Override
	public void onPosted(DocumentCommitContext context, ICachedDataset cache) {
		if (!generate) {
			return;
		}
		// The context must reach a context-aware filter before filter is called.
		if (positionsFilter instanceof IDocumentCommitContextAware) {
			((IDocumentCommitContextAware) positionsFilter).setDocumentCommitContext(context);
		}

		// Only positions the configured filter returns are considered, and each is asserted to be
		// read-only before use.
		for (AbstractPosition positionData : positionsFilter.filter(cache.getResultantDocumentPositions())) {
			Assert.assertFalse(positionData.isWritable());

			if (!positionData.isRemoved()) {
				privateOnPosition(context, cache, positionData);
			}
		}

		// Creation and the optional nested commit both happen in onPosted, so the new document is
		// written only after the source document has been posted.
		if (docCreator != null) {
			docCreator.create();
		}

		if (commit && docCreator != null) {
			// The nested commit uses a clone of the current config with the commit path ignored,
			// and it reuses the outer user, location and commit time.
			final IDocumentCommitConfig config = (IDocumentCommitConfig) context.getConfig().clone();
			config.setCommitPathIgnored(Boolean.TRUE);
			final DocumentCommitter commiter = new DocumentCommitter(context.getSession(), context.getLogger(), context.getHistoryChangesLogger());
			commiter.commit(docCreator.getHeader().getDokRef(), context.getUserRef(), context.getLocationRef(), context.getCommitTime(), config);
		}

	}

	public void setGenerate(Boolean generate) {
		this.generate = generate;
	}

	public void setCommit(Boolean commit) {
		this.commit = commit;
	}

	public void setAbstractPositionChooser(AbstractPositionChooser abstractPositionChooser) {
		this.abstractPositionChooser = abstractPositionChooser;
	}

	public void setDocumentHeaderChooser(DocumentHeaderChooser documentHeaderChooser) {
		this.documentHeaderChooser = documentHeaderChooser;
	}

	public void setLookupByForFinans(String lookupByForFinans) {
		this.lookupByForFinans = lookupByForFinans;
	}

	public void setLookupByForFinansPos(String lookupByForFinansPos) {
		this.lookupByForFinansPos = lookupByForFinansPos;
	}

	public void setLookupByForMagaz(String lookupByForMagaz) {
		this.lookupByForMagaz = lookupByForMagaz;
	}

	public void setLookupByForMagazPos(String lookupByForMagazPos) {
		this.lookupByForMagazPos = lookupByForMagazPos;
	}

	public void setLookupByForSource(String lookupByForSource) {
		this.lookupByForSource = lookupByForSource;
	}

	public void setLookupByForSourcePos(String lookupByForSourcePos) {
		this.lookupByForSourcePos = lookupByForSourcePos;
	}

	public void setPositionsFilter(IAbstractPositionsFilter positionsFilter) {
		this.positionsFilter = positionsFilter;
	}

	public void setStockCorrectionDocumetSubType(Integer stockCorrectionDocumetSubType) {
		this.stockCorrectionDocumetSubType = stockCorrectionDocumetSubType;
	}

	private DocumentCreator createDocumentCreator(DocumentCommitContext context, ICachedDataset cache) {
		docCreator = new DocumentCreator(context, cache);

		DocumentHeader header = cache.getDocumentHeader();
		DocumentHeader h = cache.getDocumentHeaderCache().newDocumentHeader();
		// The header gets type 21 with the configured subtype. The company, the reference date and
		// number, and the gross total come from the source, but the document date is the commit
		// date, not the source date.
		h.setType(new DocumentType(21, stockCorrectionDocumetSubType));
		h.setFirmaRef(header.getFirmaRef());
		h.setDataRefer(header.getDataRefer());
		h.setNumerRefer(header.getNumerRefer());
		h.setDataDok(context.getCommitDate());
		h.setDokBrutto(header.getDokBrutto());

		h.setFinansHeader(documentHeaderChooser.choose(header, lookupByForFinans));
		h.setMagazHeader(documentHeaderChooser.choose(header, lookupByForMagaz));
		h.setSourceHeader(documentHeaderChooser.choose(header, lookupByForSource));
		// The correction reason is looked up once per generated document, when its header is
		// built.
		h.setPowKorektyRef(getPowKorektyRef());
		// The description embeds the source document's number.
		h.setOpis("Dokument wygenerowany automatycznie do wydania nr " + header.getNumer());
		docCreator.createHeader(h);

		return docCreator;
	}

	private static final String selectPowKorektyRefSql = "select dic.lPowKorektyRef from dicpowkorekt dic where ncode = 603";

	/**
	 * Pobiera identyfikator powodu korekty o kodzie 603.
	 */
	private Long getPowKorektyRef() {
		// Yields null when no dictionary row has code 603. Any exception, SQL or otherwise,
		// becomes a critical error that carries the stack trace text and the cause.
		Long result = null;
		try (NamedFieldQuery q = context.getSession().createNamedFieldQuery(selectPowKorektyRefSql)) {
			ResultSet rs = q.executeQuery();
			if (rs.next()) {
				result = rs.getLong("lPowKorektyRef");
			}
		} catch (Exception e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}

		return result;
	}

	private void privateOnPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition positionData) {
		Assert.assertFalse(positionData.isWritable());

		Product product = cache.getProduct(positionData.getTowarRef());

		AbstractPosition p = cache.getAbstractPositionCache().newAbstractPosition(AbstractPositionType.DokPoz);
		// The cached, filled copy of the source position, not positionData itself, is what the
		// choosers receive.
		AbstractPosition position = cache.getAbstractPositionCache().getFilledAbstractPosition(positionData.getPositionType(), positionData.getRef());

		p.setProduct(product);
		// VAT comes from the product's own code, passed through convertVatRateIfNeeded, rather
		// than from the source position.
		p.setVat(convertVatRateIfNeeded(product.getVat()).toInt());
		// The stock change is +1 and the quantity keeps its sign, so a source quantity of 3 gives
		// Ilosc 3 and IloscPozostala 3.
		p.setZmianaStanu(1);
		p.setIlosc(positionData.getIlosc());
		p.setPoprIlosc(positionData.getPoprIlosc());
		p.setMaxIlosc(positionData.getMaxIlosc());
		p.setIloscPozostala(positionData.getIlosc());
		p.setCenaZak(positionData.getCenaZak());
		p.setCenaPrzedRab(positionData.getCenaPrzedRab());
		p.setSourcePosition(position);
		// The retail price is the product's current selling price, while the purchase prices come
		// from the source position.
		p.setCenaDet(product.getCenaSprzed());
		p.setJmSprz(positionData.getJmSprz());
		p.setCenaZakBrutto(positionData.getCenaZakBrutto());

		p.setFinansPosition(abstractPositionChooser.choose(position, lookupByForFinansPos));
		p.setMagazPosition(abstractPositionChooser.choose(position, lookupByForMagazPos));
		p.setSourcePosition(abstractPositionChooser.choose(position, lookupByForSourcePos));

		// The order position reference is carried over from the source position.
		p.setZamowPozRef(positionData.getZamowPozRef());

		if (docCreator == null) {
			docCreator = createDocumentCreator(context, cache);
		}

		docCreator.createPosition(p);
	}

	/**
	 * Resolves the VAT code to a VatRate. A code equal to the RR invoice rate is swapped for the
	 * RR rate, and any other rate is returned as resolved.
	 */
	private VatRate convertVatRateIfNeeded(Integer vatCode) {
		VatRate result = VatRates.getInstance().get(vatCode);

		if (VatRates.getInstance().get(vatCode).equals(VatRates.getInstance().getRRInvoiceVatRate())) {
			result = VatRates.getInstance().getRRVatRate();
		}

		return result;
	}

	private Boolean commit = Boolean.FALSE;
	private DocumentCreator docCreator;

	private DocumentHeaderChooser documentHeaderChooser;
	private String lookupByForFinans;
	private String lookupByForMagaz;
	private String lookupByForSource;

	private AbstractPositionChooser abstractPositionChooser;
	private String lookupByForFinansPos;
	private String lookupByForMagazPos;
	private String lookupByForSourcePos;

	private IAbstractPositionsFilter positionsFilter;

	private Boolean generate;
	private Integer stockCorrectionDocumetSubType;

	private DocumentCommitContext context;

}
