/*
 * Writes one promotion benefit row into PROMOCJAKORZYSC per call. Its product or product group is
 * resolved through ProductLookup, and its gift through PrezentHelper, which inserts a gift that
 * does not exist yet. The insert stores an empty CLOB in parameters, and the parameters text is
 * then written into that column through a select on the new row, so the two statements must run in
 * that order. init prepares both queries and both helpers from the import's session, and close
 * releases them all.
 */
package pl.peltero.transfer.imports.writers.common.megapromocje;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.LobAccessor;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.Korzysc;

class KorzyscHelper implements AutoCloseable
{
    private Import imp;
    private NamedFieldQuery qryInsert = null;
    private NamedFieldQuery selectParametersQuery = null;
    /**
     * Owned by this helper: created in init and closed in close.
     */
    private PrezentHelper prezentHelper = null;
    private ProductLookup productLookup = null;
    private ISession session = null;

    public void init( Import imp) throws Exception
    {
        session = imp.getSession();
        this.imp = imp;
        qryInsert = session.createNamedFieldQuery
                (
                        "insert into PROMOCJAKORZYSC ( "
                        + " lKorzyscRef, lPromocjaRef, lCentralaRef, lPrezentRef, lTowarRef, dIloscPrezentow,"
                        + " dTowarCena, dTowarIlosc, dWartoscRabatu, nCzasWaznosciBonu, nOkresAktywacjiBonu,"
                        + " sTag, nSposobRealizacji, nTypKorzysci, nTypRabatu, parameters, groupdiscounthandlingmode ) "
                        + " VALUES ( "
                        + ":lkorzyscref, "
                        + " :lpromocjaref, "
                        + " :lcentralaref, "
                        + " :lprezentref, "
                        + " :ltowarref, "
                        + " :diloscprezentow, "
                        + " :dtowarcena, "
                        + " :dtowarilosc, "
                        + " :dwartoscrabatu, "
                        + " :nczaswaznoscibonu, "
                        + " :nokresaktywacjibonu, "
                        + " :stag, "
                        + " :nsposobrealizacji, "
                        + " :ntypkorzysci, "
                        + " :ntyprabatu,"
                        + " empty_clob()," // na poczatku dajemy empty lob
                        + " :groupdiscounthandlingmode )"
                );

        selectParametersQuery = session.createNamedFieldQuery("select parameters from promocjakorzysc where lkorzyscref = :lkorzyscref");

        prezentHelper = new PrezentHelper();
        prezentHelper.init( imp );

        productLookup = new ProductLookup(imp.getSession());
    }

    public void write( Korzysc korzysc, Long promotionId) throws Exception
    {
        // Stays null when the benefit names no product, so the row is stored without one.
        Long ltowarref = null;

        if(korzysc.getTowar() != null )
        {
            ltowarref = productLookup.getTowarOrGrupaRef(korzysc.getTowar());

            // A named product that matches neither a product nor a group aborts the write before
            // any row is inserted.
            if(ltowarref == null )
                throw new Exception("Nie znaleziono towaru lub grupy o indeksie " + korzysc.getTowar().getIndeks());
        }

        qryInsert.setLong("lkorzyscref", korzysc.getLkorzyscref() );
        qryInsert.setLong("lpromocjaref", promotionId );
        // The head-office reference comes from the import's source company number, not from the
        // benefit.
        qryInsert.setLong("lcentralaref", imp.getSourceNrFirmy() );
        // Yields null for a benefit without a gift, and otherwise may insert a Prezent row before
        // this benefit row is written.
        qryInsert.setLong("lprezentref", prezentHelper.getPrezentRefWithCreate(korzysc.getPrezent()) );
        qryInsert.setLong("ltowarref", ltowarref);
        qryInsert.setDouble("diloscprezentow", korzysc.getIloscprezentow() );
        qryInsert.setDouble("dtowarcena", korzysc.getTowarcena() );
        qryInsert.setDouble("dtowarilosc", korzysc.getTowarilosc() );
        qryInsert.setDouble("dwartoscrabatu", korzysc.getWartoscrabatu() );
        qryInsert.setInt("nczaswaznoscibonu", korzysc.getCzaswaznoscibonu() );
        qryInsert.setString("stag", korzysc.getTag() );
        qryInsert.setInt("nsposobrealizacji", korzysc.getSposobrealizacji() );
        qryInsert.setInt("nokresaktywacjibonu", korzysc.getOkresaktywacjibonu() );
        qryInsert.setInt("ntypkorzysci", korzysc.getTypkorzysci() );
        qryInsert.setInt("ntyprabatu", korzysc.getTyprabatu() );
        qryInsert.setInt("groupdiscounthandlingmode", korzysc.getSposobrabatowania() );

        qryInsert.executeUpdate();

        //zapisujemy parametry
        selectParametersQuery.setLong("lkorzyscref", korzysc.getLkorzyscref() );
        // The select finds the just-inserted row by its id, and LobAccessor fills that row's CLOB
        // column; run before the insert, the select would find no row to write into.
        LobAccessor.setClob( selectParametersQuery, "parameters", korzysc.getParameters() );
    }

    @Override
    public void close() throws Exception
    {
        ResourceCloser.close(qryInsert);
        ResourceCloser.close(selectParametersQuery);
        ResourceCloser.close(prezentHelper);
        ResourceCloser.close(productLookup);
    }
}
