/*
 * Serves the document data one commit needs, through a CachedDatasetInternal that builds and
 * registers the DAOs and caches; the context supplies the document reference. The header,
 * original, added and related positions, footer, and KWZM and PPA lists are built on first request
 * and then reused. Counters, settlements, companies and other documents' headers go to the DAO on
 * every call. The resultant position list joins each original position with the positions added to
 * it and leaves out removed ones; updateDocumentFooter collects VAT rates from it.
 */
package pl.peltero.business.document.commit.dataset;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dao.IAbstractPositionProvider;
import pl.peltero.business.document.commit.dao.IDocumentHeaderProvider;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.Company;
import pl.peltero.business.document.commit.entities.Counter;
import pl.peltero.business.document.commit.entities.DocumentCorrectionReason;
import pl.peltero.business.document.commit.entities.DocumentFooter;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.Kwzm;
import pl.peltero.business.document.commit.entities.Ppa;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.business.document.commit.entities.Settlement;
import pl.peltero.tools.Assert;

public final class CachedDataset implements ICachedDataset {
	private final DocumentCommitContext context;
	private final CachedDatasetInternal dataset;
	private CachedDocumentHeader documentHeader;
	private CachedDocumentPositions documentPositions;
    private DocumentFooter documentFooter;
	private CachedAddedPositions addedPositions;
	private CachedRelatedPositions relatedPositions;
	/**
	 * Only stored and returned here; it is set by callers.
	 */
	private AbstractPosition currentPosition;
	private List<Kwzm> kwzmPositions;
	private List<Ppa> ppaPositions;

	public CachedDataset(final DocumentCommitContext context) {
		this.context = context;
		// Passes itself as parent, so the KWZM and PPA DAOs can be handed document creators that
		// point back to this dataset.
		this.dataset = new CachedDatasetInternal(context, this);
	}

	private CachedDocumentHeader getCachedDocumentHeader() {
		// Built once from the context's document reference; later changes to that reference do not
		// rebuild it.
		if (documentHeader == null) {
			documentHeader = new CachedDocumentHeader
				(context.getDocumentRef(), dataset.getDocumentHeaderCache());
		}
		return documentHeader;
	}

	private CachedDocumentPositions getCachedDocumentPositions() {
		if (documentPositions == null) {
			documentPositions = new CachedDocumentPositions
				(context.getDocumentRef(), dataset.getAbstractPositionCache(), dataset.getDocumentDao());
		}
		return documentPositions;
	}
	
	private CachedAddedPositions getCachedAddedPositions() {
		if (addedPositions == null) {
			addedPositions = new CachedAddedPositions();
		}
		return addedPositions;
	}

	private CachedRelatedPositions getCachedRelatedPositions() {
		if (relatedPositions == null) {
			relatedPositions = new CachedRelatedPositions(dataset.getRelatedPositionsDao());
		}
		return relatedPositions;
	}

	private List<Kwzm> getCachedKwzmPositions() {
		if (kwzmPositions == null) {
			kwzmPositions = dataset.getKwzmDao().getPositions();
		}
		return kwzmPositions;
	}

	private List<Ppa> getCachedPpaPositions() {
		if (ppaPositions == null) {
			ppaPositions = dataset.getPpaDao().getPositions();
		}
		return ppaPositions;
	}

	public IDocumentHeaderProvider getDocumentHeaderCache() {
		return dataset.getDocumentHeaderCache();
	}

	public DocumentHeader getDocumentHeader() {
		return getCachedDocumentHeader().get();
	}

	public DocumentHeader getDocumentHeader(Long documentRef) {
	    // Unlike the version without arguments, this is read from the DAO on every call and is not
	    // cached.
	    return dataset.getDocumentDao().getDocumentHeader(documentRef);
	}

	public void updateDocumentHeader(final DocumentHeader documentHeader) {
		dataset.getDocumentDao().updateDocumentHeader(documentHeader);
	}

	public int getDocumentPositionCount(DocumentHeader documentHeader) {
		// The header must already have its document reference.
		Assert.assertNotNull(documentHeader.getDokRef());
		return dataset.getDocumentDao().getPositionCount(documentHeader.getDokRef());
	}

    public Collection<Long> getDocumentProductIds(DocumentHeader documentHeader) {
        Assert.assertNotNull(documentHeader.getDokRef());
        return dataset.getDocumentDao().getDocumentProductIds(documentHeader.getDokRef());
	}

	public DocumentFooter getDocumentFooter() {
        if (documentFooter == null) {
            // Cached for the current document only; getDocumentFooter(Long) always reads again.
            documentFooter = dataset.getDocumentDao().getDocumentFooter(getDocumentHeader().getDokRef());
        }
        return documentFooter;
	}

	public DocumentFooter getDocumentFooter(Long documentRef) {
	    return dataset.getDocumentDao().getDocumentFooter(documentRef);
	}

	public void updateDocumentFooter(final DocumentFooter footer) {
        // A set keeps each rate once. For example, positions with vat and poprVat of 23/8 and
        // 23/23 give the rates 23 and 8.
        Set<Integer> vatRates = new HashSet<Integer>();
        Collection<AbstractPosition> positions = getResultantDocumentPositions();
        for (AbstractPosition position : positions) {
            if (!position.isRemoved()) {
                vatRates.add(position.getVat());
                vatRates.add(position.getPoprVat());
            }
        }
        dataset.getDocumentDao().updateDocumentFooter(footer, vatRates);
	}

	public IAbstractPositionProvider getAbstractPositionCache() {
		return dataset.getAbstractPositionCache();
	}

	public List<AbstractPosition> getOriginalDocumentPositions() {
		return getCachedDocumentPositions().get();
	}

	public List<AbstractPosition> getAddedPositions(AbstractPosition position) {
		return getCachedAddedPositions().get(position);
	}

	/**
	 * Each original position is followed by its own added positions. A removed original also hides
	 * all its added ones. For originals A, B (removed) and C, where A has A1 added, the result is
	 * A, A1, C.
	 */
	public List<AbstractPosition> getResultantDocumentPositions() {
		LinkedList<AbstractPosition> result = new LinkedList<AbstractPosition>();
		for (AbstractPosition originalPosition : getOriginalDocumentPositions()) {
			if (!originalPosition.isRemoved()) {
				result.add(originalPosition);
				// The lookup stores an empty added list for every original that has none yet.
				for (AbstractPosition addedPosition : getAddedPositions(originalPosition)) {
					if (!addedPosition.isRemoved())
						result.add(addedPosition);
				}
			}
		}
		return result;
	}

	public List<AbstractPosition> getRelatedPositions(AbstractPosition position) {
		return getCachedRelatedPositions().get(position);
	}

	public void releaseRelatedPositions() {
		getCachedRelatedPositions().release();
	}

	public void updateAbstractPosition(AbstractPosition position) {
		dataset.getAbstractPositionDao().updatePosition(position);
	}

	public void updateRelatedPositions(AbstractPosition position) {
		// Related positions are loaded if they are not cached yet, then written in one batch.
		dataset.getAbstractPositionDao().updatePositions(getRelatedPositions(position));
	}

	public AbstractPosition getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(AbstractPosition position) {
		currentPosition = position;
	}

	public Product getProduct(Long towarRef) {
		return dataset.getProductCache().getFilledProduct(towarRef);
	}

	public Collection<Product> getProducts(Collection<Long> towarRefs) {
		return dataset.getProductCache().getFilledProducts(towarRefs);
	}	

	public Long getProductGroupId(String groupIndex) {
		return dataset.getProductCache().getProductGroupId(groupIndex);
	}

	public void updateProduct(Product product) {
		dataset.getProductCache().updateProduct(product);
	}

	public List<Kwzm> getKwzmPositions() {
		return getCachedKwzmPositions();
	}

	public void updateKwzmPositions() {
		// Writes only if a "kwzmDao" is registered in the context. The internal dataset does not
		// register one itself, and getKwzmDao asserts that one exists. The list is loaded first if
		// it was never read.
		if (context.getDaos().getDao("kwzmDao") != null) {
			dataset.getKwzmDao().updateKwzmPositions(getKwzmPositions());
		}
	}

	public List<Ppa> getPpaPositions() {
		return getCachedPpaPositions();
	}

	public void updatePpaPositions() {
		if (context.getDaos().getDao("ppaDao") != null) {
			dataset.getPpaDao().updatePpaPositions(getPpaPositions());
		}
	}
	
    public Counter getCounter(int number, boolean withLock) {
        return dataset.getCounterDao().getCounter(number, withLock);
    }

    public void updateCounter(Counter counter) {
        dataset.getCounterDao().updateCounter(counter);
    }
    
    public void saveSettlement(Settlement settlement) {
        dataset.getSettlementDao().saveSettlement(settlement);
    }
    
    public List<Settlement> getSettlements(Long paymentDocumentId) {
        return dataset.getSettlementDao().getSettlements(paymentDocumentId);
    }
    
    public void deleteSettlement(Settlement settlement) {
        dataset.getSettlementDao().deleteSettlement(settlement);
    }
    
    public DocumentCorrectionReason getDocumentCorrectionReason(Long reasonId) {
        return dataset.getDocumentCorrectionReasonCache().getCorrectionReason(reasonId);
    }

	public DocumentCorrectionReason getDocumentCorrectionReason(String guid) {
		return dataset.getDocumentCorrectionReasonCache().getCorrectionReason(guid);
	}

	public Company getCompany(Long id) {
		return dataset.getCompanyDao().getCompany(id);
	}

    public String getProductFeatureValue(Long productId, String featureName) {
        return dataset.getProductFeatureCache().getFeatureValueByName(productId, featureName);
    }
    
    /**
     * Only the internal dataset gets the dispose call; the cached lists and objects held here are
     * left as they are.
     */
    public void dispose() {
		dataset.dispose();
	}
}
