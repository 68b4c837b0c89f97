/*
 * No-op IRelatedPositionsDao: the constructor ignores its context and dispose does nothing. For
 * any argument, including null, getPositions returns the same static list, which starts empty and
 * to which nothing here adds.
 */
package pl.peltero.business.document.commit.dao;

import java.util.LinkedList;
import java.util.List;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.entities.AbstractPosition;

public final class DummyRelatedPositionsDao implements IRelatedPositionsDao {

    private static final List<AbstractPosition> dummy = new LinkedList<>();

    public DummyRelatedPositionsDao(DocumentCommitContext ctx) {
    }

    @Override
    public List<AbstractPosition> getPositions(AbstractPosition position) {
        return dummy;
    }

    @Override
    public void dispose() {
    }

}
