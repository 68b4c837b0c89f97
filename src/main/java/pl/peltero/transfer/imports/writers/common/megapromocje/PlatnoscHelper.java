/*
 * Looks up a payment method's lPlatnoscRef in Platnosc by its guid, using one query prepared in
 * init and released in close.
 */
package pl.peltero.transfer.imports.writers.common.megapromocje;

import java.sql.ResultSet;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.Platnosc;

class PlatnoscHelper implements AutoCloseable
{
    private NamedFieldQuery qryLookup = null;

    public void init(Import imp) throws Exception
    {
        ISession session = imp.getSession();
        qryLookup = session.createNamedFieldQuery
                (
                        " select lPlatnoscRef from Platnosc WHERE guid = :guid"
                );
    }

    public void close() throws Exception
    {
        ResourceCloser.close(qryLookup);
    }

    public Long getPlatnoscRef(Platnosc platnosc) throws Exception
    {
        Long result = null;

        // A null payment, or a guid with no matching row, yields null; when several rows match,
        // the first one returned is used.
        if(platnosc == null )
            return result;

        qryLookup.setString("guid", platnosc.getGuid());
        ResultSet rsRefPlatnosc = qryLookup.executeQuery();

        if(rsRefPlatnosc.next() )
            result = rsRefPlatnosc.getLong("lPlatnoscRef");

        return result;
    }
}
