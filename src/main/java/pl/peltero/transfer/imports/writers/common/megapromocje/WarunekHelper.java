/*
 * Writes one promotion condition (Warunek). It inserts the PROMOCJAWARUNEK row, fills its
 * parameters CLOB in a second step, then links each condition product through ProductLookup. A
 * payment, if present, is resolved through PlatnoscHelper first. init must run before write
 * because it prepares the queries and helpers, which are then reused for every condition. close
 * releases the queries, the lookup and the payment helper.
 */
package pl.peltero.transfer.imports.writers.common.megapromocje;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.LobAccessor;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.Platnosc;
import pl.peltero.transfer.imports.entities.megapromocje.Towar;
import pl.peltero.transfer.imports.entities.megapromocje.Warunek;

public class WarunekHelper implements AutoCloseable {
    private ProductLookup productLookup = null;
    private PlatnoscHelper platnoscHelper = null;
    private NamedFieldQuery qryInsert = null;
    private NamedFieldQuery selectParametersQuery = null;
    private ISession session = null;

    public void init(Import imp) throws Exception {
	session = imp.getSession();
	// The parameters column is inserted as empty_clob(), a placeholder that the select below reads
	// back so LobAccessor can write the text into it.
	qryInsert = session
			.createNamedFieldQuery("insert into PROMOCJAWARUNEK (  lWarunekRef, lPromocjaRef, "
					+ "lPlatnoscRef, nTypWarunku, dWymaganaIlosc, dWymaganaWartosc, dOffsetWartosci, dProgWartosci, "
					+ "nOkres, nOffsetWizyt, nProgWizyt, sMaskaKarty, sNazwa, sGuid, parameters )  "
					+ "VALUES ( :lwarunekref,  :lpromocjaref,  :lplatnoscref, "
					+ " :ntypwarunku,  :dwymaganailosc,  :dwymaganawartosc, "
					+ " :doffsetwartosci,  :dprogwartosci,  :nokres,  :noffsetwizyt, "
					+ " :nprogwizyt,  :smaskakarty, :snazwa, :sguid, empty_clob() )");
	selectParametersQuery = session.createNamedFieldQuery("select parameters from promocjawarunek where lwarunekref = :lwarunekref");

	productLookup = new ProductLookup(imp.getSession());
	platnoscHelper = new PlatnoscHelper();
	platnoscHelper.init(imp);
    }

    public void write(Warunek warunek, Long promotionId) throws Exception {
	Long platnoscRef = null;
	Platnosc platnosc = warunek.getPlatnosc();

	// With no payment, lplatnoscref is bound as null. A payment that does not resolve throws
	// before anything is inserted.
	if (platnosc != null) {
	    platnoscRef = platnoscHelper.getPlatnoscRef(platnosc);
	    if (platnoscRef == null) {
		throw new Exception("Nieznana płatność dla warunku promocji.");
	    }
	}
	qryInsert.setLong("lwarunekref", warunek.getLwarunekref());
	qryInsert.setLong("lpromocjaref", promotionId);
	qryInsert.setLong("lplatnoscref", platnoscRef);
	// The boxed getters are passed straight to the setters, so null handling depends on the
	// NamedFieldQuery setters.
	qryInsert.setDouble("dwymaganailosc", warunek.getWymaganailosc());
	qryInsert.setDouble("dwymaganawartosc", warunek.getWymaganawartosc());
	qryInsert.setDouble("doffsetwartosci", warunek.getOffsetwartosci());
	qryInsert.setDouble("dprogwartosci", warunek.getProgwartosci());

	qryInsert.setInt("ntypwarunku", warunek.getTypwarunku());
	qryInsert.setInt("nokres", warunek.getOkres());
	qryInsert.setInt("noffsetwizyt", warunek.getOffsetwizyt());
	qryInsert.setInt("nprogwizyt", warunek.getProgwizyt());
	qryInsert.setString("smaskakarty", warunek.getMaskakarty());
	qryInsert.setString("snazwa", warunek.getNazwa());
	qryInsert.setString("sguid", warunek.getGuid());
	qryInsert.executeUpdate();

	// sparametryzowanne, zeby dane byly typu
	// clob
	selectParametersQuery.setLong("lwarunekref", warunek.getLwarunekref());
	LobAccessor.setClob(selectParametersQuery, "parameters", warunek.getParameters());

	// A null product list writes no links. An unresolved product throws from
	// insertPromotionConditionReferences after the condition row and any earlier links are already
	// written.
	if (warunek.getTowary() != null) {
	    for (Towar t : warunek.getTowary()) {
		productLookup.insertPromotionConditionReferences(t, warunek.getLwarunekref());
	    }
	}
    }

    @Override
    public void close() throws Exception {
	ResourceCloser.close(qryInsert);
	ResourceCloser.close(selectParametersQuery);
	ResourceCloser.close(productLookup);
	ResourceCloser.close(platnoscHelper);
    }
}
