/*
 * Contract for a per-document data set that hands out cached entities and writes changes back
 * through update and save methods. It covers the document header and footer, and original,
 * resultant, added and related positions. It also covers products with their groups and feature
 * values, kwzm and ppa positions, counters, correction reasons, settlements and companies.
 * Extending IDisposable means an implementation is disposed when work on the document ends.
 */
package pl.peltero.business.document.commit.dataset;

import java.util.Collection;
import java.util.List;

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
import pl.peltero.common.IDisposable;

public interface ICachedDataset extends IDisposable {

	IDocumentHeaderProvider getDocumentHeaderCache();
	/**
	 * The no-argument getters refer to the data set's own document; the overloads taking a ref
	 * look up another document.
	 */
	DocumentHeader getDocumentHeader();
	DocumentHeader getDocumentHeader(Long documentRef);
	void updateDocumentHeader(DocumentHeader documentHeader);
	int getDocumentPositionCount(DocumentHeader documentHeader);
	Collection<Long> getDocumentProductIds(DocumentHeader documentHeader);
	
	DocumentFooter getDocumentFooter();
	DocumentFooter getDocumentFooter(Long documentRef);
	void updateDocumentFooter(DocumentFooter documentFooter);
	
	IAbstractPositionProvider getAbstractPositionCache();
	List<AbstractPosition> getOriginalDocumentPositions();
	List<AbstractPosition> getResultantDocumentPositions();
	List<AbstractPosition> getAddedPositions(AbstractPosition parentPosition);
	/**
	 * When backed by CachedRelatedPositions, related positions of only one position are held at a
	 * time. releaseRelatedPositions must be called before asking for those of a different
	 * position.
	 */
	List<AbstractPosition> getRelatedPositions(AbstractPosition position);
	void releaseRelatedPositions();
	void updateAbstractPosition(AbstractPosition position);
	void updateRelatedPositions(AbstractPosition parentPosition);
	void setCurrentPosition(AbstractPosition curpos);
	AbstractPosition getCurrentPosition();
	
	Product getProduct(Long productRef);
	Collection<Product> getProducts(Collection<Long> refs);
	Long getProductGroupId(String productClassName);
	void updateProduct(Product product);

	List<Kwzm> getKwzmPositions();
	void updateKwzmPositions();
	
	List<Ppa> getPpaPositions();
	void updatePpaPositions();
	
	Counter getCounter(int counterType, boolean forUpdate);
	void updateCounter(Counter counter);
	
	DocumentCorrectionReason getDocumentCorrectionReason(Long reasonId);
	DocumentCorrectionReason getDocumentCorrectionReason(String guid);
	
	void saveSettlement(Settlement settlement);
	List<Settlement> getSettlements(Long positionId);
	void deleteSettlement(Settlement settlement);
	
	Company getCompany(Long ref);
	
	String getProductFeatureValue(Long productId, String featureName);
}
