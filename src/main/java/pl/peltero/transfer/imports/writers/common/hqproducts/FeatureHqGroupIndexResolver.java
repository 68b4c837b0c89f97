/*
 * Picks a group index for a new product by copying it from an existing product that carries the
 * same value of a fixed feature class, bound as :galecGroup. Only products with a code below 6
 * that are not grouping products count, and nvl makes a null type pass. Ordering puts the highest
 * code first, then the lowest group index. The query is run by BaseHqGroupIndexResolver.
 */
package pl.peltero.transfer.imports.writers.common.hqproducts;

import java.sql.SQLException;

import pl.peltero.business.towar.TowarType;
import pl.peltero.db.ISession;

public class FeatureHqGroupIndexResolver extends BaseHqGroupIndexResolver
{
    public FeatureHqGroupIndexResolver(ISession session) throws SQLException
    {
        super(session);
    }

    @Override
    protected String getSql()
    {
        // Oracle applies rownum before order by, so the ordered query is wrapped and rownum = 1
        // then keeps the first ordered row.
        return "\n select *\n" + //
                " from\n" + //
                " (\n" + //
                " \tselect t.SGRINDEX\n" + //
                " \tfrom\n" + //
                " \t\ttowar t\n" + //
                " \t\t, CECHATOWARU ct\n" + //
                " \t\t, CECHATOWWARTOSC ctw\n" + //
                " \t\t, CECHATOWKLASA ctk\n" + //
                " \twhere\n" + //
                " \t\tt.LTOWARREF = ct.LTOWARREF\n" + //
                " \t\tand ctw.LCECHATOWWARTOSCREF = ct.LCECHATOWWARTOSCREF\n" + //
                " \t\tand ctk.LCECHATOWKLASAREF = ctw.LCECHATOWKLASAREF\n" + //
                " \t\tand ctk.SNAZWA = 'Pogrupowanie Galec'\n" + //
                " \t\tand ctw.SCECHATOWWARTOSCINDEX = :galecGroup\n" + //
                " \t\tand t.BYCODE < 6\n" + //
                " \t\tand nvl(t.BYTYP, 0) <> " + TowarType.TOWARGRUPUJACY + "\n" + //
                " \torder by t.BYCODE desc, t.SGRINDEX\n" + //
                " )\n" + //
                " where rownum = 1";
    }
}
