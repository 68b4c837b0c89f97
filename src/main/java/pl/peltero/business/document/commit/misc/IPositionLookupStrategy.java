/*
 * Contract for finding a position for a given position, using the commit context and cached
 * dataset; each implementation sets its own matching rule.
 */
package pl.peltero.business.document.commit.misc;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;

public interface IPositionLookupStrategy {
    AbstractPosition lookup(final DocumentCommitContext commitContext, ICachedDataset cache, AbstractPosition position);
}
