/*
 * Lists, for one product, every delivery position with stock left and a booking time, together
 * with every return item flagged as free. The rows are ordered oldest first by booking time or
 * return date, then by ref. Unlike the other FIFO variants, no related position of the input gets
 * priority: the query binds only the product ref, and every row has rank 1. The query is prepared
 * once in the constructor and registered with the base class. Each getPositions call rebinds it,
 * resolves every row through the cached provider, fills the list in one call and closes the result
 * set.
 */
package pl.peltero.business.document.commit.dao.oracle;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dao.IAbstractPositionProvider;
import pl.peltero.business.document.commit.dao.IRelatedPositionsDao;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;

public final class OracleFifoDaoStocktakings extends AbstractQueryClosingDao
        implements IRelatedPositionsDao {

    private final DocumentCommitContext context;

    /**
     * Shared by every call; only LTOWARREF is bound, so the input's stock and source positions do
     * not affect the result.
     */
    private NamedFieldQuery queryGetFifoItemsByTowarRef;

    private IAbstractPositionProvider abstractPositionProvider;

    public OracleFifoDaoStocktakings(final DocumentCommitContext context) {

        this.context = context;

        try {
            // itemtype 0 marks a DokPoz row and 1 an Obr row. With the first column constant, the
            // order by clause sorts both tables together by czasKsiegPoz and then ref.
            queryGetFifoItemsByTowarRef = context.getSession()
                    .createNamedFieldQuery("" //
                            + "\n select 1, 0 itemtype, dp.lDokPozRef ref, dp.czasKsiegPoz czasKsiegPoz" //
                            + "\n from DokPoz dp" //
                            + "\n where dp.lTowarRef = :LTOWARREF" //
                            + "\n   and dp.bPozostaloZDostawy <> 0" //
                            + "\n   and dp.czasKsiegPoz is not null" //
                            + "\n --" //
                            + "\n union all" //
                            + "\n --" //
                            + "\n select 1, 1 itemtype, o.lObrRef ref, o.data czasKsiegPoz" //
                            + "\n from Obr o" //
                            + "\n where o.lTowarRef = :LTOWARREF" //
                            + "\n   and o.bWolnyZwrot <> 0" //
                            + "\n --" //
                            + "\n order by 1, czasKsiegPoz, ref" //
                    );
            register(queryGetFifoItemsByTowarRef);
        } catch (final SQLException e) {
            // If the query cannot be prepared, construction fails with
            // DocumentCommitCriticalError.
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }
    }

    /**
     * Fetched from the repository on the first call and cached; the assertion fails if the entry
     * is missing.
     */
    private IAbstractPositionProvider getAbstractPositionProvider() {
        if (abstractPositionProvider == null) {
            abstractPositionProvider = (IAbstractPositionProvider) context
                    .getRepository().get("IAbstractPositionProvider");
            Assert.assertNotNull(abstractPositionProvider);
        }
        return abstractPositionProvider;
    }

    /** {@inheritDoc} */
    @SuppressWarnings({ "null", "boxing" })
    @Override
    public List<AbstractPosition> getPositions(final AbstractPosition p) {

        final long productRef = p.getTowarRef();

        try {
            // Declared outside the inner try so the finally block can close it; it stays null if
            // executeQuery throws, which the null check handles.
            BoxingResultSet rs = null;

            try {

                final List<AbstractPosition> list = new LinkedList<>();

                queryGetFifoItemsByTowarRef.setLong("LTOWARREF", productRef);

                rs = new BoxingResultSet(
                        queryGetFifoItemsByTowarRef.executeQuery());

                while (rs.next()) {

                    AbstractPositionType type = null;

                    // Maps itemtype to the entity type; any other value fails the assertion.
                    switch (rs.getInt("itemtype")) {
                    case 0: {
                        type = AbstractPositionType.DokPoz;
                        break;
                    }

                    case 1: {
                        type = AbstractPositionType.Obr;
                        break;
                    }

                    default:
                        Assert.fail();
                        break;
                    }

                    final Long ref = rs.getLongObject("ref");

                    // Rows are resolved one at a time in query order, and the whole list is filled
                    // in one call before it is returned.
                    final AbstractPosition position = getAbstractPositionProvider()
                            .getAbstractPosition(type, ref);

                    list.add(position);
                }

                // na wynikach
                getAbstractPositionProvider().fillAbstractPositions(list);
                return list;

            } finally {
                // The result set is closed on both normal return and exception; an SQLException
                // from close is wrapped below like any other.
                if (rs != null) {
                    rs.close();
                }
            }
        } catch (final SQLException e) {
            // SQL errors, including those from closing the result set, are raised as
            // DocumentCommitCriticalError with the stack trace text.
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }
    }
}
