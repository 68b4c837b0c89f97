/*
 * Builds correction documents from the current document's positions during a document commit, and
 * can commit them afterwards. onStart resets the per-commit state. When generation is on, onEnd
 * filters and validates the original positions and copies each one into a new position. It groups
 * these copies into one DocumentCreator per source document, keyed by the parent of each copy's
 * source position. Positions with no source position go to an existing creator or to a looked-up
 * stock document. Creators with no modified position are then discarded and the rest create their
 * documents. When commit is on, onPosted commits each created document, using the docCreators map
 * that onEnd filled.
 */
package pl.peltero.business.document.commit.actions.document;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import pl.peltero.business.document.CommitStatus;
import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.DocumentCommitter;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.business.document.commit.filters.IAbstractPositionsFilter;
import pl.peltero.business.document.commit.filters.IAbstractPositionsValidator;
import pl.peltero.business.document.commit.filters.ProductActivityStatusValidator;
import pl.peltero.business.document.commit.filters.ValidStockPositionsFilter;
import pl.peltero.business.document.commit.misc.AbstractPositionChooser;
import pl.peltero.business.document.commit.misc.AbstractPositionStatus;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.business.document.commit.misc.ProductActivityStatusPredicate;
import pl.peltero.business.document.commit.misc.ReferenceDocumentVerifier;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.business.towar.VatRate;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;

public final class CreateCorrection implements IOnStart, IOnEnd, IOnPosted {
	@Override
	public void onStart(DocumentCommitContext context, ICachedDataset cache) {
		// The choosers wrap this commit's caches, so they are rebuilt on every start, and creators
		// and unrelated positions left from a previous run are discarded.
		abstractPositionChooser = new AbstractPositionChooser(cache.getAbstractPositionCache());
		documentHeaderChooser = new DocumentHeaderChooser(cache.getDocumentHeaderCache());
		docCreators.clear();
		unrelatedPositions.clear();
	}
	
	@Override
	public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
		// When generation is off nothing is built, and docCreators stays empty after onStart
		// cleared it, so onPosted has nothing to commit either.
		if (!generate)
			return;
		
		// Only positions that the configured filter (always a ValidStockPositionsFilter subtype,
		// see setPositionsFilter) lets through are validated and copied into the correction.
		List<AbstractPosition> positions = positionsFilter.filter(cache.getOriginalDocumentPositions());
		
		// This flag is always true here, so the validator is always told that increasing a
		// quantity is disallowed. Validation runs over the whole list before any position is
		// copied.
		Boolean increasingQuantityDisallowed = true;
		
		IAbstractPositionsValidator positionsValidator =
			new ProductActivityStatusValidator(productActivityStatusPredicate, increasingQuantityDisallowed, context.getSession());
		positionsValidator.validate(positions);
		
		for (AbstractPosition positionData : positions)
			privateOnPosition(context, cache, positionData);
		
		// Unrelated positions are handled after every related position. That way the first-created
		// creator already exists if any related position produced one.
		processUnrelatedPositions(context, cache);
		
		// Zero corrections are removed after unrelated positions are attached, so an unrelated
		// position can keep a creator alive only if it is itself modified.
		removeZeroCorrections();

		for (DocumentCreator docCreator : docCreators.values())
			docCreator.create();
	}
	
	private void processUnrelatedPositions(DocumentCommitContext context, ICachedDataset cache) {
		// Positions without a source position share one document. They take the first creator in
		// insertion order, or else a creator for the stock document found through the financial
		// header.
		if (unrelatedPositions.isEmpty())
			return;
		
		DocumentCreator docCreator;
		
		if (!docCreators.isEmpty())
			docCreator = docCreators.values().iterator().next();
		else {
			Long sourceDocumentId = getStockDocumentId(context, cache);
			
			// No matching stock document was found, so the unrelated positions are only marked
			// removed and no creator is made.
			if (sourceDocumentId == null) {
				removePositions(unrelatedPositions);
				return;
			}
			
			docCreator = getDocumentCreator(sourceDocumentId, context, cache);
		}
		
		for (AbstractPosition position : unrelatedPositions)
			docCreator.createPosition(position);
	}
	
	// Drops correction documents none of whose positions were modified
	private void removeZeroCorrections() {
		// The label lets the inner loop move straight on to the next creator once any modified
		// position is found. The iterator's remove keeps the map consistent while it is being
		// walked.
		nextCreator:
		for (Iterator<DocumentCreator> it = docCreators.values().iterator(); it.hasNext();) {
			DocumentCreator docCreator = it.next();
			List<AbstractPosition> positions = docCreator.getPositions();
			
			for (AbstractPosition position : positions) {
				if (AbstractPositionStatus.isPositionModified(position))
					continue nextCreator;
			}
			
			DocumentHeader header = docCreator.getHeader();
			// The header and every position of a dropped creator are marked removed, and the
			// creator leaves the map, so it is neither created in onEnd nor committed in onPosted.
			header.setRemoved();
			removePositions(positions);
			it.remove();
		}
	}
	
    private static void removePositions(List<AbstractPosition> positions) {
		for (AbstractPosition position : positions)
			position.setRemoved();
	}

	private Long getStockDocumentId(DocumentCommitContext context, ICachedDataset cache) {
		// The financial header is chosen from the current header with lookupByForFinans. Its
		// DokRef is the key for finding the external-delivery document that refers to it.
		DocumentHeader sourceHeader = documentHeaderChooser.choose(cache.getDocumentHeader(), lookupByForFinans);

		if (sourceHeader == null)
			return null;

		Long result = null;
		
		try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(selectStockDocumentIdQuery)) {
			query.setInt("documentType", DocumentTypes.ExternalDelivery.type());
			query.setLong("financialDocumentId", sourceHeader.getDokRef());
		
			// The query sorts by commit status descending and keeps only the first row, so when
			// several deliveries match, the one with the highest status is used. An empty result
			// returns null.
			ResultSet rs = query.executeQuery();
		
			if (rs.next()) {
				int commitStatus = rs.getInt("CommitStatus");
				// A found document whose status maps to Uncommitted makes verifyCommitStatus throw
				// DocumentCommitError, so no id is returned for it.
				verifyCommitStatus(commitStatus);
				result = Long.valueOf(rs.getLong("Id"));
			}
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
		
		return result;
	}

	@Override
	public void onPosted(DocumentCommitContext context, ICachedDataset cache) {
		if (!commit)
			return;
		
		for (DocumentCreator docCreator: docCreators.values()) {
			// The config is cloned and adjusted for each document, so the commit-path and reason
			// settings set here are applied to the copy instead of the context's own config.
			IDocumentCommitConfig config = (IDocumentCommitConfig)context.getConfig().clone();
			config.setCommitPathIgnored(Boolean.TRUE);
			config.setUpdateWhenDifferentReasonOnDocuments(false);
			
			DocumentCommitter committer =
				new DocumentCommitter(context.getSession(), context.getLogger(), context.getHistoryChangesLogger());
			committer.commit(docCreator.getHeader().getDokRef(),
					context.getUserRef(), context.getLocationRef(), context.getCommitTime(), config);
		}
	}

	public void setPositionsFilter(IAbstractPositionsFilter positionsFilter) {
		// Any filter that is not a ValidStockPositionsFilter fails the assertion, and the previous
		// filter is kept.
		Assert.assertTrue(positionsFilter instanceof ValidStockPositionsFilter, "Filtr pozycji musi dziedziczyć z ValidStockPositionsFilter");
		this.positionsFilter = positionsFilter;
	}

	public void setGenerate(Boolean generate) {
		this.generate = generate;
	}

	public void setCommit(Boolean commit) {
		this.commit = commit;
	}

	public void setLookupByForFinans(String lookupByForFinans) {
		this.lookupByForFinans = lookupByForFinans;
	}

	public void setLookupByForMagaz(String lookupByForMagaz) {
		this.lookupByForMagaz = lookupByForMagaz;
	}

	public void setLookupByForSource(String lookupByForSource) {
		this.lookupByForSource = lookupByForSource;
	}

	public void setLookupByForFinansPos(String lookupByForFinansPos) {
		this.lookupByForFinansPos = lookupByForFinansPos;
	}

	public void setLookupByForMagazPos(String lookupByForMagazPos) {
		this.lookupByForMagazPos = lookupByForMagazPos;
	}

	public void setLookupByForSourcePos(String lookupByForSourcePos) {
		this.lookupByForSourcePos = lookupByForSourcePos;
	}

	public void setUseProductVatRate(Boolean useProductVatRate) {
		this.useProductVatRate = useProductVatRate;
	}
	
	public void setProductActivityStatusPredicate(ProductActivityStatusPredicate predicate) {
		this.productActivityStatusPredicate = predicate;
	}
	
	private DocumentCreator createDocumentCreator(Long sourceDocumentId, DocumentCommitContext context, ICachedDataset cache) {
		DocumentHeader sourceHeader = cache.getDocumentHeader(sourceDocumentId);

		// The source document is checked before any creator or header is built. A failure throws,
		// so getDocumentCreator never stores a creator for it.
		verifySourceDocument(sourceHeader, context);
		
		DocumentCreator docCreator = new DocumentCreator(context, cache);
		
		DocumentHeader header = cache.getDocumentHeader();
		
		DocumentHeader h = cache.getDocumentHeaderCache().newDocumentHeader();
		h.setDataDok(context.getCommitDate());
		h.setDokBrutto(header.getDokBrutto());
		h.setFinansHeader(documentHeaderChooser.choose(header, lookupByForFinans));
		h.setSourceHeader(sourceHeader);
		// The new header takes the Correction type while keeping the source document's type and
		// subtype, and it refers to the source by its date and number.
		h.setType(new DocumentType(DocumentTypes.Correction.type(), sourceHeader.getType().getType(), sourceHeader.getType().getSubType()));
		h.setFirmaRef(sourceHeader.getFirmaRef());
		h.setDataRefer(sourceHeader.getDataDok());
		h.setNumerRefer(sourceHeader.getNumer());
		h.setCorrectionReason(header.getCorrectionReason());

		fillCorrectionFields(h, sourceHeader);
		
		docCreator.createHeader(h);
		
		return docCreator;
	}
	
	private void verifySourceDocument(DocumentHeader sourceHeader, DocumentCommitContext context)
		throws DocumentCommitError {
		verifyCommitStatus(sourceHeader.getStatusKsieg());
		verifyPendingCorrections(sourceHeader, context);
	}

	private static void verifyCommitStatus(Integer commitStatus) {
		if (CommitStatus.get(commitStatus) == CommitStatus.Uncommitted)
			throw new DocumentCommitError("Błąd podczas tworzenia PK: próba skorygowania niezaksięgowanego dokumentu PZ");
	}

	private void verifyPendingCorrections(DocumentHeader sourceHeader, DocumentCommitContext context) {
		// Any existing Correction document on this source that is still Uncommitted blocks a new
		// one, because the query below only checks whether a row exists.
		if (checkPendingCorrections(sourceHeader, context))
			throw new DocumentCommitError("Błąd podczas tworzenia PK: próba skorygowania dokumentu PZ z powiązanym niezaksięgowanym PK");
	}
	
	private boolean checkPendingCorrections(DocumentHeader sourceHeader, DocumentCommitContext context) {
		try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(checkPendingCorrectionQuery)) {
			query.setInt("documentType", DocumentTypes.Correction.type());
			query.setLong("sourceDocumentId", sourceHeader.getDokRef());
			query.setInt("commitStatus", CommitStatus.Uncommitted.status());

			ResultSet rs = query.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}
	
	private static void fillCorrectionFields(DocumentHeader h, DocumentHeader sourceHeader) {
		h.setCorrectionNumber(sourceHeader.getCorrectionNumber());
		h.setCorrectionReferenceNumber(sourceHeader.getCorrectionReferenceNumber());
		h.setCorrectionDocumentDate(sourceHeader.getCorrectionDocumentDate());
		h.setCorrectionReferenceDate(sourceHeader.getCorrectionReferenceDate());
		// The input fields are read back from h after the four correction setters above. Both sets
		// of fields therefore end up holding the source header's correction values.
		h.setInputNumber(h.getCorrectionNumber());
		h.setInputReferenceNumber(h.getCorrectionReferenceNumber());
		h.setInputDocumentDate(h.getCorrectionDocumentDate());
		h.setInputReferenceDate(h.getCorrectionReferenceDate());
	}
	
	private void privateOnPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition positionData) {
		// The original position must be read-only. All values are copied into a new DokPoz
		// position instead of changing the original.
		Assert.assertFalse(positionData.isWritable());

		Product product = cache.getProduct(positionData.getTowarRef());
		AbstractPosition p = cache.getAbstractPositionCache().newAbstractPosition(AbstractPositionType.DokPoz);

		// The filled position under the same type and ref serves as the starting point for the
		// three choosers below, which find the linked financial, stock and source positions.
		AbstractPosition position = 
			cache.getAbstractPositionCache().getFilledAbstractPosition(positionData.getPositionType(), positionData.getRef());
		
		p.setProduct(product);
		p.setVat(getVatRateId(positionData.getVat(), product));
		p.setPoprVat(getVatRateId(positionData.getPoprVat(), product));
		p.setZmianaStanu(1);
		p.setIlosc(positionData.getIlosc());
		p.setPoprIlosc(positionData.getPoprIlosc());
		p.setMaxIlosc(positionData.getMaxIlosc());
		// The remaining quantity starts equal to the copied quantity.
		p.setIloscPozostala(positionData.getIlosc());
		p.setCenaZak(positionData.getCenaZak());
		p.setPoprCenaZak(positionData.getPoprCenaZak());
		p.setCenaDet(positionData.getCenaDet());
		p.setPoprCenaDet(positionData.getPoprCenaDet());
		p.setJmSprz(positionData.getJmSprz());
		p.setCenaZakBrutto(positionData.getCenaZakBrutto());
		p.setPoprCenaZakBrutto(positionData.getPoprCenaZakBrutto());
		p.setFinansPosition(abstractPositionChooser.choose(position, lookupByForFinansPos));
		p.setMagazPosition(abstractPositionChooser.choose(position, lookupByForMagazPos));
		p.setSourcePosition(abstractPositionChooser.choose(position, lookupByForSourcePos));
		
		// When a reference stock position exists for the original, both corrections are cleared:
		// the quantity becomes 0d and the purchase price becomes the corrected purchase price.
		if (ReferenceDocumentVerifier.checkReferenceStockPositionExists(context.getSession(), positionData.getRef()))
		{
			resetQuantityCorrection(p);
			resetPriceCorrection(p);
		}
		
		AbstractPosition sourcePosition = p.getSourcePosition();
		
		if (sourcePosition != null) {
			verifySourcePosition(p, sourcePosition);
			// Positions are grouped by the parent document of their source position, so positions
			// from two source documents give two correction documents.
			DocumentCreator docCreator = getDocumentCreator(sourcePosition.getParentRef(), context, cache);
			docCreator.createPosition(p);
		}
		else {
			// A position without a source position is kept only when its corrected quantity is
			// exactly 0d. Any other one is marked removed and dropped.
			if (!validUnrelatedPosition(p)) {
				p.setRemoved();
				return;
			}
			
			unrelatedPositions.add(p);
		}
	}

	/**
	 * For example, if the copy has corrected quantity 5 and the source position has 4, the
	 * quantity is reset to 0d. If both have 5, the quantity is kept. Purchase price is checked the
	 * same way against the corrected purchase price.
	 */
	private static void verifySourcePosition(AbstractPosition position, AbstractPosition sourcePosition) {
		if (!Objects.equals(position.getPoprIlosc(), sourcePosition.getPoprIlosc()))
			resetQuantityCorrection(position);
		
		if (!Objects.equals(position.getPoprCenaZak(), sourcePosition.getPoprCenaZak()))
			resetPriceCorrection(position);
	}
	
	private static boolean validUnrelatedPosition(AbstractPosition position) {
		// The comparison uses Objects.equals against boxed 0d, so a null corrected quantity does
		// not pass.
		return Objects.equals(position.getPoprIlosc(), 0d);
	}

	private static void resetPriceCorrection(AbstractPosition position) {
		position.setCenaZak(position.getPoprCenaZak());
	}

	private static void resetQuantityCorrection(AbstractPosition position) {
		position.setIlosc(0d);
	}
	
	private Integer getVatRateId(Integer baseVatRateId, Product product) {
		// When useProductVatRate is on, the product's VAT rate replaces the position's rate. This
		// applies to both the VAT and the corrected VAT.
		VatRate vatRate = VatRates.getInstance().get(useProductVatRate ? product.getVat() : baseVatRateId);
		return vatRate.toInt();
	}
	
	private DocumentCreator getDocumentCreator(Long sourceDocumentId, DocumentCommitContext context, ICachedDataset cache) {
		// Creators are cached by source document id, so repeated calls for one document reuse its
		// creator. Only the first call runs the source-document checks.
		DocumentCreator docCreator = docCreators.get(sourceDocumentId);
		
		if (docCreator == null) {
			docCreator = createDocumentCreator(sourceDocumentId, context, cache);
			docCreators.put(sourceDocumentId, docCreator);
		}
		
		return docCreator;
	}
	
	private final String selectStockDocumentIdQuery = ""
		+ "\n select"
		+ "\n \t*"
		+ "\n from"
		+ "\n ("
		+ "\n \tselect"
		+ "\n \t\tlDokRef Id"
		+ "\n \t\t, nStatusKsieg CommitStatus"
		+ "\n \tfrom dok"
		+ "\n \twhere nTyp = :documentType"
		+ "\n \tand lDokFinansRef = :financialDocumentId"
		+ "\n \torder by 2 desc"
		+ "\n )"
		+ "\n where rownum = 1";

	private final String checkPendingCorrectionQuery = ""
		+ "\n select"
		+ "\n \tlDokRef"
		+ "\n from Dok"
		+ "\n where lSourceRef = :sourceDocumentId"
		+ "\n and nTyp = :documentType"
		+ "\n and nStatusKsieg = :commitStatus";

	private AbstractPositionChooser abstractPositionChooser;
	private DocumentHeaderChooser documentHeaderChooser;
	private IAbstractPositionsFilter positionsFilter = new ValidStockPositionsFilter();
	private Boolean generate = Boolean.FALSE;
	private Boolean commit = Boolean.FALSE;
	private String lookupByForFinans;
	private String lookupByForMagaz;
	private String lookupByForSource;
	private String lookupByForFinansPos;
	private String lookupByForMagazPos;
	private String lookupByForSourcePos;
	private Boolean useProductVatRate = Boolean.FALSE;
	private ProductActivityStatusPredicate productActivityStatusPredicate;
	/**
	 * Insertion order is kept, so documents are created and committed in the order their source
	 * documents were first met. The first entry is also the creator that receives unrelated
	 * positions.
	 */
	private final Map<Long, DocumentCreator> docCreators = new LinkedHashMap<>();
	/**
	 * Holds positions with no source position between the per-position pass and
	 * processUnrelatedPositions. It is cleared at each onStart.
	 */
	private final List<AbstractPosition> unrelatedPositions = new ArrayList<>();
}
