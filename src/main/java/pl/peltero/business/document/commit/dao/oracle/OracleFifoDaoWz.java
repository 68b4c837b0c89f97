/*
 * Lists FIFO candidates for one product and puts the input's stock position first when it is set.
 * Rank 1 is the DokPoz row whose ref equals the bound stock position ref. Rank 2 holds every other
 * delivery position with stock left and a booking time, plus every return item flagged as free,
 * ordered by booking time or return date and then by ref. The query is prepared once in the
 * constructor, registered with the base class and rebound on each call. Rows are resolved through
 * the cached provider and filled in one call, and the result set is closed in a finally block.
 * Unlike OracleFifoDao, this class ignores the input's source position.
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

@Deprecated
public final class OracleFifoDaoWz extends AbstractQueryClosingDao implements
        IRelatedPositionsDao {

    private final DocumentCommitContext context;

    /**
     * Prepared once and shared by every call, so each getPositions call overwrites its parameters.
     */
    private NamedFieldQuery queryGetFifoItemsByTowarRef;

    private IAbstractPositionProvider abstractPositionProvider;

    public OracleFifoDaoWz(final DocumentCommitContext context) {
        this.context = context;

        try {
            // In rank 2, nvl(:LDOKPOZMAGREF, 0) is needed because a <> comparison with null is
            // never true in SQL and would drop every DokPoz row. Example: stock ref 10 puts row 10
            // first and excludes it from rank 2. With no stock ref, rank 1 is empty and rank 2
            // keeps all DokPoz rows, since no ref is expected to equal 0. itemtype 0 marks DokPoz
            // and 1 marks Obr.
            queryGetFifoItemsByTowarRef = context.getSession()
                    .createNamedFieldQuery("" //
                            + "\n select 1, 0 itemtype, dp.lDokPozRef ref, dp.czasKsiegPoz czasKsiegPoz" //
                            + "\n from DokPoz dp" //
                            + "\n where dp.lTowarRef = :LTOWARREF" //
                            + "\n   and dp.bPozostaloZDostawy <> 0" //
                            + "\n   and dp.czasKsiegPoz is not null" //
                            + "\n   and dp.lDokPozRef = :LDOKPOZMAGREF" //
                            + "\n --" //
                            + "\n union all" //
                            + "\n --" //
                            + "\n select 2, 0 itemtype, dp.lDokPozRef ref, dp.czasKsiegPoz czasKsiegPoz" //
                            + "\n from DokPoz dp" //
                            + "\n where dp.lTowarRef = :LTOWARREF" //
                            + "\n   and dp.bPozostaloZDostawy <> 0" //
                            + "\n   and dp.czasKsiegPoz is not null" //
                            + "\n   and dp.lDokPozRef <> nvl(:LDOKPOZMAGREF, 0)" //
                            + "\n --" //
                            + "\n union all" //
                            + "\n --" //
                            + "\n select 2, 1 itemtype, o.lObrRef ref, o.data czasKsiegPoz" //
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
            // Kept outside the inner try so the finally block can close it; it stays null if
            // executeQuery throws.
            BoxingResultSet rs = null;

            try {

                final List<AbstractPosition> list = new LinkedList<>();

                queryGetFifoItemsByTowarRef.setLong("LTOWARREF", productRef);
                // A missing stock position is bound as null, so rank 1 returns no row.
                queryGetFifoItemsByTowarRef.setLong("LDOKPOZMAGREF"
                        , (p.getMagazPosition() == null) ? null : p.getMagazPosition()
                                .getRef());

                rs = new BoxingResultSet(queryGetFifoItemsByTowarRef.executeQuery());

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

                    // Each row is resolved in rank and time order, and the full list is filled in
                    // one provider call afterwards.
                    final AbstractPosition position = getAbstractPositionProvider()
                            .getAbstractPosition(type, ref);

                    list.add(position);
                }

                // na wynikach
                getAbstractPositionProvider().fillAbstractPositions(list);
                return list;

            } finally {
                // The result set is closed whether the method returns or throws.
                if (rs != null) {
                    rs.close();
                }
            }
        } catch (final SQLException e) {
            // SQL errors, including those from closing, are raised as DocumentCommitCriticalError
            // with the stack trace text.
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }
    }
}
