/*
 * filter() clones each input position, resets the clone's writable state and keeps the clone only
 * if the subclass's acceptPositionData() approves it. Accepted clones come back in input order in
 * a new LinkedList. Within filter(), originals reach acceptPositionData only as clones, so
 * subclasses may change what they receive, as DefaultStockCorrectionDocumentFilter does.
 * WzPositionsFilter reads context and cache, so their setters must run first.
 */
package pl.peltero.business.document.commit.filters;

import java.util.LinkedList;
import java.util.List;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.BasicAbstractPositionCloner;
import pl.peltero.business.document.commit.entities.IAbstractPositionCloner;

public abstract class AbstractPositionsFilter implements IAbstractPositionsFilter {

	public void setContext(final DocumentCommitContext context) {
		this.context = context;
	}

	public void setCache(final ICachedDataset cache) {
		this.cache = cache;
	}

	@Override
	public List<AbstractPosition> filter(final List<AbstractPosition> abstractPositions) {
		final List<AbstractPosition> result = new LinkedList<AbstractPosition>();
		final IAbstractPositionCloner positionCloner = new BasicAbstractPositionCloner();
		for (final AbstractPosition position : abstractPositions) {
			final AbstractPosition positionData = positionCloner.cloneEntity(position);
			positionData.setRef(position.getRef());
			// This must run before the accept check, because two subclasses assert that
			// isWritable() is false on what they receive.
			positionData.resetWritable();
			if (acceptPositionData(positionData)) {
				result.add(positionData);
			}
		}
		return result;
	}

	@Override
	public abstract boolean acceptPositionData(AbstractPosition positionData);

	protected DocumentCommitContext context;
	protected ICachedDataset cache;

}
