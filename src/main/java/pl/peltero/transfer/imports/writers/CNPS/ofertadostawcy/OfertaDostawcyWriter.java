/*
 * Imports supplier offers. Each entity is cast to Oferta, and its supplier is looked up by GUID in
 * the firma table. Offers whose end date lies before today are skipped. Every position of a
 * remaining offer is handed to PozycjaOfertyDostawcyWriter together with the supplier's lfirmaref.
 * init must run before write, because it prepares the firma query and initialises the position
 * writer with the same import; close releases both. Unknown suppliers and expired offers only log
 * warnings, so the import carries on with the next entity.
 */
package pl.peltero.transfer.imports.writers.CNPS.ofertadostawcy;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;

import org.xml.sax.SAXException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Oferta;
import pl.peltero.transfer.imports.entities.OfertaPozycja;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class OfertaDostawcyWriter implements IEntityWriter {

    private ISession session;
    private Import imp;
    private FirmaLookup firmaLookup = new FirmaLookup();
    private PozycjaOfertyDostawcyWriter pozycjaOfertyDostawcyWriter = new PozycjaOfertyDostawcyWriter();

    /**
     * Holds one prepared firma-by-GUID query that is reused for every offer; init must be called
     * before find.
     */
    private class FirmaLookup {

        private ISession session;
        private NamedFieldQuery lookup;

        public void init(ISession session) throws SQLException {
            this.session = session;
            this.lookup = this.session.createNamedFieldQuery(createSQL());
        }

        private String createSQL() {
            String sql = "";

            sql += "select * from firma ";
            sql += "where guid = :GUID";

            return sql;
        }

        /**
         * Rebinds the GUID and re-executes the shared query, so a result set from an earlier call
         * belongs to the same query object.
         */
        public ResultSet find(String firmaGuid) throws SQLException {
            lookup.setString("GUID", firmaGuid);
            ResultSet rs = lookup.executeQuery();
            return rs;
        }

        public void destroy() throws SQLException {
            if (lookup != null) {
                lookup.close();
            }
        }
    }

    private boolean validateOferta(Oferta oferta) {
        boolean valid = true;
        // The comparison is against today's date as returned by DateTime.trimDate, not against the
        // raw current instant.
        Date today = DateTime.trimDate(new Date());

        // An offer whose datado is earlier than today is rejected, and its name is logged.
        if (valid && oferta.getDatado().before(today)) {
            imp.getLogger().logWarning("Nieaktualna oferta '" + oferta.getSnazwa() +
                    "' zostanie pominięta");
            valid = false;
        }

        return valid;
    }

    @Override
    public void init(Import imp) throws Exception {
        this.imp = imp;
        this.session = imp.getSession();

        firmaLookup.init(this.session);
        pozycjaOfertyDostawcyWriter.init(this.imp);
    }

    @Override
    public void write(Object entity) throws Exception {
        Oferta oferta_dostawcy = null;

        // A wrong entity type is rethrown as a SAXException carrying the cast message, which
        // aborts this write.
        try {
            oferta_dostawcy = (Oferta)entity;
        } catch(ClassCastException e) {
            throw new SAXException("[OfertaDostawcyWriter::write]: Próba zrzutowania encji do typu 'OfertaDostawcy' nie powiodła się! - " + e.getMessage());
        }

        ResultSet rs = firmaLookup.find(oferta_dostawcy.getDostawcaguid());
        // With no matching supplier row, the whole offer and all its positions are skipped after
        // one warning.
        if(!rs.next()) {
            imp.getLogger().logWarning("Nie znaleziono dostawcy [guid]: " + oferta_dostawcy.getDostawcaguid() + ". Oferta zostanie pominięta.");
        } else {
            // The supplier's reference becomes ldostawcaref on every purchase condition written
            // for this offer.
            Long dostawcaRef = rs.getLong("lfirmaref");

            // Validity is checked only once the supplier is found, so an expired offer from an
            // unknown supplier logs only the supplier warning.
            if(validateOferta(oferta_dostawcy)) {
                Iterator<OfertaPozycja> it = oferta_dostawcy.getPozycjaOfertyList().iterator();
                while(it.hasNext()) {
                    OfertaPozycja pod = it.next();
                    pozycjaOfertyDostawcyWriter.write(dostawcaRef, oferta_dostawcy, pod);
                }
            }
        }
    }

    @Override
    public void close() throws Exception {
        // The supplier lookup is released first, then the position writer closes its own queries
        // and manager.
        if (firmaLookup != null) {
            firmaLookup.destroy();
        }
        if (pozycjaOfertyDostawcyWriter != null) {
            pozycjaOfertyDostawcyWriter.destroy();
        }
    }
}
