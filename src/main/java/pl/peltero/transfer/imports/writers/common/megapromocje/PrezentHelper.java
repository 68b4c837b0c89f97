/*
 * Finds a gift in PREZENT by its name and inserts a new one when the name is absent, returning the
 * gift's reference either way. Both statements are prepared in init from the import's session and
 * released in close.
 */
package pl.peltero.transfer.imports.writers.common.megapromocje;

import java.sql.ResultSet;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.Prezent;

class PrezentHelper implements AutoCloseable
{
    private NamedFieldQuery qryGetPrezentLookup = null;
    private NamedFieldQuery qryInsert = null;

    public void init(Import imp) throws Exception
    {
        ISession session = imp.getSession();
        qryGetPrezentLookup = session.createNamedFieldQuery
                (
                        " select LPREMIABONPREZENTREF lPrezentRef from PREZENT WHERE sNazwa = :snazwa"
                );

        qryInsert = session.createNamedFieldQuery
                (
                        " insert into Prezent " +
                                "( " +
                                "lPremiaBonPrezentRef, sNazwa " +
                                ") " +
                                "VALUES  " +
                                "( "  +
                                " :lprezentref," +
                                " :snazwa" +
                                " )"
                );
    }

    public void close() throws Exception
    {
        ResourceCloser.close(qryGetPrezentLookup);
        ResourceCloser.close(qryInsert);
    }

    public Long getPrezentRefWithCreate( Prezent prezent) throws Exception
    {
        Long result = null;

        // A benefit without a gift gets a null reference, and no lookup is run.
        if(prezent == null )
            return result;

        // Gifts are matched by name only, so two gifts with the same name share one row; when
        // several rows carry that name, the first one returned is used.
        result = lookupPrezentRef( prezent );

        if(result == null )
            result = create( prezent );

        return result;
    }

    private Long lookupPrezentRef( Prezent prezent) throws Exception
    {
        Long result = null;
        qryGetPrezentLookup.setString("snazwa", prezent.getNazwa() );
        ResultSet rsRefPrezent = qryGetPrezentLookup.executeQuery();

        if( rsRefPrezent.next() )
            result = rsRefPrezent.getLong("lPrezentRef");

        return result;
    }

    private Long create( Prezent prezent) throws Exception
    {
        // The new key comes from AutoIncGetter's shared instance, not from the session passed to
        // init.
        long newRef = AutoIncGetter.getInstance().get();

        // A gift without a name is rejected here, after the lookup has already run with a null
        // name.
        Assert.assertNotNull(prezent.getNazwa(), "Prezent nie posiada nazwy." );

        qryInsert.setLong("lprezentref", newRef			);
        qryInsert.setString("snazwa", prezent.getNazwa()		);
        qryInsert.executeUpdate();

        return newRef;
    }
}
