/*
 * Lists, for one product, the stock items a position can draw on in FIFO order: delivery positions
 * with stock left and a booking time, plus return items flagged as free. One union query is
 * prepared in the constructor and registered with the base class, then rebound and executed on
 * each getPositions call. Its first column ranks the rows: the input's stock position comes first,
 * its source position second, and all other items after them, each group oldest first. Each row
 * becomes a position through the cached provider, and the whole list is filled in one call before
 * it is returned.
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

public final class OracleFifoDao extends AbstractQueryClosingDao implements
        IRelatedPositionsDao {

    private final DocumentCommitContext context;

    /**
     * Prepared once and shared by every call, so each getPositions call overwrites its parameters.
     */
    private NamedFieldQuery queryGetFifoItemsByTowarRef;

    private IAbstractPositionProvider abstractPositionProvider;

    public OracleFifoDao(final DocumentCommitContext context) {
        this.context = context;

        try {
            // Rank 1 is the row whose ref equals LDOKPOZMAGREF, rank 2 the row equal to
            // LSOURCEPOZREF, and rank 3 every other qualifying DokPoz row and every Obr row;
            // itemtype 0 marks DokPoz and 1 marks Obr. The nvl(..., 0) wrappers are needed because
            // a <> comparison with a null parameter is never true in SQL and would drop all of
            // rank 3. With =, a null parameter just leaves rank 1 or 2 empty. Example: stock ref
            // 10 and no source give row 10 first, an empty rank 2, then rank 3 without row 10,
            // sorted by time and then ref.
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
                            + "\n   and dp.lDokPozRef = :LSOURCEPOZREF" //
                            + "\n --" //
                            + "\n union all" //
                            + "\n --" //
                            + "\n select 3, 0 itemtype, dp.lDokPozRef ref, dp.czasKsiegPoz czasKsiegPoz" //
                            + "\n from DokPoz dp" //
                            + "\n where dp.lTowarRef = :LTOWARREF" //
                            + "\n   and dp.bPozostaloZDostawy <> 0" //
                            + "\n   and dp.czasKsiegPoz is not null" //
                            + "\n   and dp.lDokPozRef <> nvl(:LDOKPOZMAGREF, 0)" //
                            + "\n   and dp.lDokPozRef <> nvl(:LSOURCEPOZREF, 0)" //
                            + "\n --" //
                            + "\n union all" //
                            + "\n --" //
                            + "\n select 3, 1 itemtype, o.lObrRef ref, o.data czasKsiegPoz" //
                            + "\n from Obr o" //
                            + "\n where o.lTowarRef = :LTOWARREF" //
                            + "\n   and o.bWolnyZwrot <> 0" //
                            + "\n --" //
                            + "\n order by 1, czasKsiegPoz, ref" //
                    );
            register(queryGetFifoItemsByTowarRef);

        } catch (final SQLException e) {
            // If the query cannot be prepared, construction fails with
            // DocumentCommitCriticalError, so no instance exists without its query.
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
    @SuppressWarnings("null")
    @Override
    public List<AbstractPosition> getPositions(final AbstractPosition p) {

        final long productRef = p.getTowarRef();

        try {
            final List<AbstractPosition> list = new LinkedList<>();

            // A position may name a stock position or a source position but not both; if both are
            // set, the assertion fails before the query runs.
            Assert.assertTrue(
                    p.getMagazPosition() == null
                            || p.getSourcePosition() == null,
                    "Niedopuszczalne podwójne wskazanie lDokPozMagRef-lSourcePozRef.");

            queryGetFifoItemsByTowarRef.setLong("LTOWARREF", productRef);
            // A missing stock or source position is bound as null, which leaves the matching rank
            // empty.
            queryGetFifoItemsByTowarRef.setLong("LDOKPOZMAGREF", (p
                    .getMagazPosition() == null) ? null : p.getMagazPosition()
                    .getRef());
            queryGetFifoItemsByTowarRef.setLong("LSOURCEPOZREF", (p
                    .getSourcePosition() == null) ? null : p
                    .getSourcePosition().getRef());

            final BoxingResultSet rs = new BoxingResultSet(
                    queryGetFifoItemsByTowarRef.executeQuery());

            // Rows arrive already ranked and sorted, so the list keeps the order the query
            // returns.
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

                // Each row is resolved on its own; the full list is then filled in one provider
                // call.
                final AbstractPosition position = getAbstractPositionProvider()
                        .getAbstractPosition(type, ref);

                list.add(position);
            }

            // na wynikach
            getAbstractPositionProvider().fillAbstractPositions(list);
            return list;

        } catch (final SQLException e) {
            // SQL errors from binding, executing or reading rows are raised as
            // DocumentCommitCriticalError with the stack trace text.
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }
    }
}
