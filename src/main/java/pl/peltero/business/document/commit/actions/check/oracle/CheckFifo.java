/*
 * After posting, checks that every product on the document has a consistent FIFO balance. It
 * rejects the commit for the first product that does not, naming that product's sartindex and the
 * lp values of its lines. SQL errors are not wrapped here; they propagate out of onPosted.
 */
package pl.peltero.business.document.commit.actions.check.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.misc.UserMessageTools;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StringTools;

public final class CheckFifo implements IOnPosted {
    
    /**
     * For each product on the document, collects remaining quantities: the negated dilosc from obr
     * rows that have no ldokpozref and no lzwrobrref, and dilosc * nzmianastanu - dwydano from
     * posted lines with a nonzero nzmianastanu. A product is flagged when it has both positive and
     * negative remainders beyond 0.0001. For example, +5 on one line and -3 from an obr row flags
     * it, while +5 alongside a -0.00005 residue does not.
     */
    private static final String selectProductsWithBadFifoSql =
        "select p.ltowarref, t.sartindex\n"
        + "  from (\n"
        + " with\n"
        + "    products as (select ltowarref from dokpoz dp where dp.ldokref = :LDOKREF group by ltowarref)\n"
        + " select ltowarref, -o.dilosc pozostalo from obr o where o.ltowarref in (select ltowarref from products)\n"
        + "     and o.ldokpozref is null and o.lzwrobrref is null\n"
        + " union all\n"
        + " select ltowarref, ((dp.DILOSC * dp.NZMIANASTANU) - dp.dwydano ) pozostalo\n"
        + " from\n"
        + "     dokpoz dp\n"
        + " where\n"
        + "      dp.LTOWARREF in (select ltowarref from products)\n"
        + "      and dp.NZMIANASTANU <> 0\n"
        + "      and dp.CZASKSIEGPOZ is not null\n"
        + "      and (dp.DILOSC * dp.NZMIANASTANU) - dp.dwydano <> 0\n"
        + " ) p, towar t\n"
        + " where p.ltowarref = t.ltowarref\n"
        + " group by p.ltowarref, t.sartindex\n"
        + " having sum(case when pozostalo > 0.0001 then pozostalo else 0 end) > 0 and\n"
        + "        sum(case when pozostalo < -0.0001 then -pozostalo else 0 end) > 0";

    @Override
    public void onPosted(DocumentCommitContext context, ICachedDataset cache) throws SQLException {
        try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(selectProductsWithBadFifoSql)) {
            query.setLong("LDOKREF", context.getDocumentRef());
            ResultSet rset = query.executeQuery();

            if (rset.next()) {
                String sartindex = rset.getString("sartindex");
                long ltowarref = rset.getLong("ltowarref");
                throw new DocumentCommitError(Messages.tr("B\u0142\u0119dne fifo towaru {0} (pozycja {1}).", sartindex, StringTools.joinToString(UserMessageTools.getOriginalLpSetForProductId(ltowarref, cache), ", ")));
            }
        }
    }

}
