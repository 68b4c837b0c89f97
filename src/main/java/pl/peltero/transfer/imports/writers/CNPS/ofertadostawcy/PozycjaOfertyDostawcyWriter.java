/*
 * Turns one offer position into a purchase condition (WarunekZakupu). The product is found by
 * article index in towar, its markup level from poziomnarzutu raises the offered price, and the
 * condition is inserted through ManagerWarunkowZakupuPS. The two prepared lookups and the manager
 * are created in init from the import's session and reused for every write; destroy closes all
 * three. Missing products and rejected inserts are logged as warnings, so one bad position does
 * not stop the rest of the offer.
 */
package pl.peltero.transfer.imports.writers.CNPS.ofertadostawcy;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.BusinessTools;
import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.business.warunki.ManagerWarunkowZakupuPS;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Oferta;
import pl.peltero.transfer.imports.entities.OfertaPozycja;
import pl.peltero.transfer.imports.entities.WarunekZakupu;

public class PozycjaOfertyDostawcyWriter{

    private ISession session;
    private Import imp;
    private TowarLookup towarLookup = new TowarLookup();
    private PoziomNarzutuLookup poziomnarzutuLookup = new PoziomNarzutuLookup();
    private ManagerWarunkowZakupuPS mngr_wz;

    /**
     * Prepared towar-by-article-index query, reused for each position; init must run before find.
     */
    private class TowarLookup implements AutoCloseable{

        private ISession session;
        private NamedFieldQuery lookup;

        public void init(ISession session) throws SQLException {
            this.session = session;
            this.lookup = this.session.createNamedFieldQuery(createSQL());
        }

        private String createSQL() {
            String sql = "";

            sql += "select * from towar ";
            sql += "where sartindex = :SARTINDEX";

            return sql;
        }

        public ResultSet find(String artIndex) throws SQLException {
            lookup.setString("SARTINDEX", artIndex);
            ResultSet rs = lookup.executeQuery();
            return rs;
        }

        @Override
        public void close() throws SQLException {
            ResourceCloser.close(lookup);
        }
    
    }

    /**
     * Prepared query that finds a markup level by its reference, reused for each position.
     */
    private class PoziomNarzutuLookup implements AutoCloseable{

        private ISession session;
        private NamedFieldQuery lookup;

        public void init(ISession session) throws SQLException {
            this.session = session;
            this.lookup = this.session.createNamedFieldQuery(createSQL());
        }

        private String createSQL() {
            String sql = "";

            sql += "select * from poziomnarzutu ";
            sql += "where lpoziomnarzuturef = :LPOZIOMNARZUTUREF";

            return sql;
        }

        public ResultSet find(Long poziomnarzutu_ref) throws SQLException {
            lookup.setLong("LPOZIOMNARZUTUREF", poziomnarzutu_ref);
            ResultSet rs = lookup.executeQuery();
            return rs;
        }

        @Override
        public void close() throws SQLException {
            ResourceCloser.close(lookup);
        }
    
    }

    /**
     * Starts from the offered price dcenazak and, when a markup row exists, adds dnarzut percent
     * and rounds through BusinessTools.roundPurchasePrice. For example, 10.00 with dnarzut 15
     * gives 10 + 1.5 = 11.50 before rounding. With no row, the offered price is returned as is,
     * without rounding.
     */
    private double calculatePurchasePrice(long poziomnarzutu_ref, OfertaPozycja pozycja) throws SQLException {
        double price = pozycja.getDcenazak();

        // ResultSet.getLong returns 0 for a NULL lpoziomnarzuturef, so a product without a markup
        // level is looked up as reference 0.
        ResultSet rs = poziomnarzutuLookup.find(new Long(poziomnarzutu_ref));
        if(rs.next()) {
            price = BusinessTools.roundPurchasePrice(price + price * rs.getDouble("dnarzut") / 100.0);
        }

        return price;
    }

    public void init(Import imp) throws SQLException {
        this.imp = imp;
        this.session = imp.getSession();

        towarLookup.init(this.session);
        poziomnarzutuLookup.init(this.session);
        // The manager shares the import session, so conditions go through the same connection as
        // the lookups.
        mngr_wz = new ManagerWarunkowZakupuPS(this.session);
    }

    public void write(Long dostawcaRef, Oferta oferta, OfertaPozycja pozycja) throws SQLException {
        ResultSet rs = towarLookup.find(pozycja.getSartindex());
        // Only the first towar row is used if several products share the article index.
        if(rs.next()) {

            Long towar_ref = new Long(rs.getLong("ltowarref"));
            Double cena_zak = new Double(calculatePurchasePrice(rs.getLong("lpoziomnarzuturef"), pozycja));

            WarunekZakupu wz = new WarunekZakupu();
            wz.setLtowarref(towar_ref);
            wz.setLuzytkref(imp.getUzytkownikRef());
            wz.setDataod(oferta.getDataod());
            wz.setDatado(oferta.getDatado());
            // The catalogue price keeps the supplier's offered price, while dcenazak receives the
            // marked-up price.
            wz.setDcenakat(pozycja.getDcenazak());
            wz.setDcenazak(cena_zak);
            wz.setDsugcenasprz(pozycja.getDsugcenasprz());
            wz.setLdostawcaref(dostawcaRef);
            wz.setNjmzam(pozycja.getNjmzam());
            wz.setSindextowarudost(pozycja.getSindextowarudost());
            wz.setDsztukwopak(pozycja.getDsztukwopak());
            wz.setSextmagazyn(pozycja.getSextmagazyn());
            // Flags the condition as created from a supplier offer.
            wz.setBofertowy(new Integer(1));
            ManagerResult mngr_res = mngr_wz.insert(wz, null, true, true, true, true);

            // OK, OKPartial, OKOverlayed and Nil all count as acceptable. Any other result logs
            // the article index with the manager's message, and processing continues.
            if(mngr_res != ManagerResult.OK && mngr_res != ManagerResult.OKPartial && mngr_res != ManagerResult.OKOverlayed && mngr_res != ManagerResult.Nil) {
                imp.getLogger().logWarning("Błąd podczas wstawiania warunku zakupu dla towaru: " + pozycja.getSartindex() + " (" + mngr_res.message() + ")");
            }
        } else {
            // An unknown article index skips only this position.
            imp.getLogger().logWarning("Nie znaleziono towaru [art index]: " + pozycja.getSartindex());
        }
    }

    /**
     * Each resource is closed through ResourceCloser, so the lookups and the manager are released
     * together after the offer import.
     */
    public void destroy() throws Exception {
        ResourceCloser.close(towarLookup);
        ResourceCloser.close(poziomnarzutuLookup);
        ResourceCloser.close(mngr_wz);
    }
}
