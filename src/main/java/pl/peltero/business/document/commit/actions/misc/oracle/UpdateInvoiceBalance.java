/*
 * After posting, reconciles a financial document, chosen from the posted one by the configured
 * lookup, with the goods receipts linked to it. It sums the receipts' net purchase value, adjusted
 * by their issues and corrections, and separately sums the financial document's own net value
 * together with its corrections. Both sums are rounded to cents and written onto that document
 * with a match status and a modification time. Nothing is done when updating is switched off or no
 * document is chosen.
 */
package pl.peltero.business.document.commit.actions.misc.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.misc.ChooserRestriction;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Assert;
import pl.peltero.tools.Tools;
import pl.peltero.tools.convert.DateTime;

public final class UpdateInvoiceBalance implements IOnPosted {

	/**
	 * Covers each receipt of type 8 with status up to 2 that is linked through ldokfinansref. Its
	 * value is its footer net total, minus the net totals of the type-9 issues drawn from it (each
	 * raised by that issue's type-22 corrections with the same byvat), plus the type-22
	 * corrections of the receipt itself. The outer sum with nvl returns one row holding 0 even
	 * when there are no receipts.
	 */
	private final static String STOCK_QUERY =
			"\n select nvl(sum(magazyn), 0) magazyn\n"
			+ " from\n"
			+ " (select (select nvl(sum(spz.dnettozak), 0)\n"
            + "         from stopka spz\n"
            + "         where spz.ldokref=pz.ldokref)\n"
			+ "  -\n"
			+ "        (select nvl(sum(swz.dnettozak+(select nvl(sum(spk.dnettozak), 0)\n"
			+ "                                       from stopka spk, dok pk\n"
            + "                    where pk.ntyp=22 /*PK*/\n"
            + "                     and pk.nstatusksieg <= 2\n"
            + "                      and pk.lsourceref=wz.ldokref\n"
            + "                      and spk.byvat=swz.byvat\n"
            + "                      and spk.ldokref=pk.ldokref)), 0)\n"
            + "         from stopka swz, dok wz\n"
            + "         where wz.ntyp=9 /*WZ*/\n"
            + "           and wz.nstatusksieg <= 2\n"
            + "           and wz.ldokmagazref=pz.ldokref\n"
            + "            and wz.ldokref=swz.ldokref)\n"
            + "   +\n"
            + "  (select nvl(sum(spk.dnettozak), 0)\n"
            + "   from stopka spk, dok pk\n"
            + "   where pk.ntyp=22 /*PK*/\n"
            + "    and pk.nstatusksieg <= 2\n"
            + "     and pk.lsourceref=pz.ldokref\n"
            + "     and pk.ldokref=spk.ldokref)\n"
            + "   magazyn\n"
            + " from dok pz\n"
            + " where ntyp=8 /*PZ*/\n"
            + "   and nstatusksieg <= 2\n"
            + "   and ldokfinansref=:lDokRef\n"
            + " )";

	/**
	 * Adds three totals, each returning one row. They are the document's own footer net when its
	 * status is up to 2, its type 2 and 7 corrections plus each correction's type-22 corrections
	 * per byvat, and the type-22 corrections of the document itself. Example: 1000 + (-100) + 20
	 * gives 920.
	 */
	private final static String FINANCE_QUERY =
		  "\n select sf.suma+skf.suma+spk.suma finans\n"
		+ " from\n"
        + "  (select nvl(sum(sf.dnettozak), 0) suma\n"
        + "   from stopka sf, dok f\n"
        + "   where sf.ldokref=:lDokRef\n"
        + "     and sf.ldokref=f.ldokref\n"
        + "     and f.nstatusksieg <= 2\n"
        + "  ) sf,\n"
        + "  (select nvl(sum(skf.dnettozak+(select nvl(sum(spk.dnettozak), 0)\n"
        + "                                from stopka spk, dok pk\n"
        + "              where pk.ntyp=22 /*PK*/\n"
        + "               and pk.nstatusksieg <= 2\n"
        + "                and pk.lsourceref=kf.ldokref\n"
        + "                and spk.byvat=skf.byvat\n"
        + "                and pk.ldokref=spk.ldokref)), 0) suma\n"
        + "   from stopka skf, dok kf\n"
        + "   where kf.ntyp in (2 /*faktura korygujaca*/, 7 /*rachunek korygujacy*/)\n"
        + "     and kf.nstatusksieg <= 2\n"
        + "     and kf.ldokfinansref=:lDokRef\n"
        + "     and kf.ldokref=skf.ldokref) skf,\n"
        + "  (select nvl(sum(spk.dnettozak), 0) suma\n"
        + "   from stopka spk, dok pk\n"
        + "   where pk.ntyp=22 /*PK*/\n"
        + "     and pk.nstatusksieg <= 2\n"
        + "     and pk.lsourceref=:lDokRef\n"
        + "     and pk.ldokref=spk.ldokref) spk";


	private final static String UPDATE_QUERY =
		"\n update dok\n"
	  + " set \n"
	  + "   nStatusUzg = :nStatusUzg,\n"
	  + "   dMagazWartDok = :dMagazWartDok,\n"
	  + "   dFinanWartDok = :dFinanWartDok,\n"
	  + "   czasMod = :czasMod\n"
	  + " where lDokRef = :lDokRef";

	  
	/**
	 * Passed to DocumentHeaderChooser to pick, from the cached headers, the document whose balance
	 * is updated.
	 */
	private String lookupBy;
	
	public void onPosted(DocumentCommitContext context, ICachedDataset cache) throws SQLException {
		if (!performUpdate) {
			return;
		}
		
		Long lDokRef = null;

		DocumentHeaderChooser documentHeaderChooser = new DocumentHeaderChooser(cache.getDocumentHeaderCache());
		DocumentHeader sourceHeader = documentHeaderChooser.choose(cache.getDocumentHeader(), lookupBy, ChooserRestriction.NONE);
		if (sourceHeader != null) {
			lDokRef = sourceHeader.getDokRef(); 
		}

		if (lDokRef != null) {
			
			double stockValue;
			{
				try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(STOCK_QUERY)) {
					query.setLong("lDokRef", lDokRef);
					ResultSet rset = query.executeQuery();
					Assert.assertTrue(rset.next());
					// Rounded to two decimals so the equality test below compares cent amounts,
					// e.g. 920.004 and 919.996 both become 920.00.
					stockValue = Tools.round(rset.getDouble(1), 2);
				}
			}

			double financeValue;
			{
				try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(FINANCE_QUERY)) {
					query.setLong("lDokRef", lDokRef);
					ResultSet rset = query.executeQuery();
					Assert.assertTrue(rset.next());
					financeValue = Tools.round(rset.getDouble(1), 2);
				}
			}

			try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(UPDATE_QUERY)) {
				// Status 1 when both values agree to the cent, otherwise 2.
				query.setInt("nStatusUzg", (stockValue == financeValue ? 1 : 2));
				query.setDouble("dMagazWartDok", stockValue);
				query.setDouble("dFinanWartDok", financeValue);
				// The commit time, converted by DateTime.getTDateTime into the numeric form stored
				// in czasMod.
				query.setDouble("czasMod", DateTime.getTDateTime(context.getCommitTime()));
				query.setLong("lDokRef", lDokRef);
		
				int records = query.executeUpdate();
				// The chosen reference must match exactly one dok row.
				Assert.assertTrue(records == 1);
			}

		}

	}
	
	public void setLookupBy(String lookupBy) {
		this.lookupBy = lookupBy;
	}
	
	public void setPerformUpdate(Boolean performUpdate) {
		this.performUpdate = performUpdate;
	}

	/**
	 * Defaults to true, so the update runs unless configuration switches it off. Field
	 * initialisers run at construction wherever the field is declared.
	 */
	private Boolean performUpdate = Boolean.TRUE;

}
