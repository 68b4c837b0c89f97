/*
 * Lazily loads the positions of one document and keeps them as a list. On the first get it reads
 * the positions from the DAO. For each position it fills the position and marks it persistent,
 * then does the same for its magaz, finans and source positions when present. Later calls return
 * the same list.
 */
package pl.peltero.business.document.commit.dataset;

import java.util.Collections;
import java.util.List;

import pl.peltero.business.document.commit.dao.IAbstractPositionProvider;
import pl.peltero.business.document.commit.dao.IDocumentDao;
import pl.peltero.business.document.commit.entities.AbstractPosition;

final class CachedDocumentPositions {
	private final long documentRef;
	private final IAbstractPositionProvider abstractPositionProvider;
	private final IDocumentDao documentDao;
	private List<AbstractPosition> documentPositions = null;
	
	public CachedDocumentPositions(long documentRef, IAbstractPositionProvider abstractPositionProvider, IDocumentDao documentDao) {
		this.documentRef = documentRef;
		this.abstractPositionProvider = abstractPositionProvider;
		this.documentDao = documentDao;
	}
	
	public List<AbstractPosition> get() {
		if (documentPositions == null) {
			// The wrapper stops callers from adding or removing cached positions. The position
			// objects stay mutable and are filled in place below.
			documentPositions = Collections.unmodifiableList(documentDao.getDocumentPositions(documentRef));
			for (AbstractPosition p : documentPositions) {
				abstractPositionProvider.fillAbstractPosition(p);
				abstractPositionProvider.setPersistent(p);
				// Links are followed one level deep only: a linked position's own magaz, finans or
				// source positions are not filled here.
				if (p.getMagazPosition() != null) {
					abstractPositionProvider.fillAbstractPosition(p.getMagazPosition());
					abstractPositionProvider.setPersistent(p.getMagazPosition());
				}
				if (p.getFinansPosition() != null) {
					abstractPositionProvider.fillAbstractPosition(p.getFinansPosition());
					abstractPositionProvider.setPersistent(p.getFinansPosition());
				}
				if (p.getSourcePosition() != null) {
					abstractPositionProvider.fillAbstractPosition(p.getSourcePosition());
					abstractPositionProvider.setPersistent(p.getSourcePosition());
				}
			}
		}
		return documentPositions;
	}
}
