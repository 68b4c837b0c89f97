/*
 * Builds stock value correction records for original positions whose purchase price was changed.
 * onStart must run first, because it takes the commit session and clears the prepared query.
 * onPosition skips positions whose source did not change stock or whose price is unchanged, and
 * otherwise flushes the position cache. It then queries how much of the source was issued and
 * queues a Kwzm for that quantity in the cache. onEnd closes the query if any position prepared
 * it.
 */
package pl.peltero.business.document.commit.actions.correction.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.Kwzm;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.Tools;

public final class GenerateKwzm implements IOnStart, IOnPosition, IOnEnd {
	/**
	 * Adds the source's own dwydano to the dwydano of booked positions in ntyp 22 documents that
	 * reference it through lsourcepozref, with the outer join and nvl turning missing values into
	 * 0. For example, 5 on the source plus 2 and 1 on referencing positions gives 8.
	 */
	private static final String SELECT_QUERY =
		"\n select nvl(min(pz.dwydano), 0) + nvl(sum(pk.dwydano), 0) dkwzmquantity" +
		"\n from" +
		"\n   dokpoz pz," +
		"\n   (" +
		"\n     select dp.*" +
		"\n     from dokpoz dp, dok d" +
		"\n     where d.ldokref = dp.ldokref" +
		"\n       and d.ntyp = 22" +
		"\n       and dp.czasKsiegPoz is not null" +  		    // tylko pozycje zaksiegowane
		"\n   ) pk" +
		"\n where pz.ldokpozref = :ldokpozref" +
		"\n   and pz.ldokpozref = pk.lsourcepozref(+)";

	private ISession session;
	/**
	 * Prepared on first use and reused for every later position.
	 */
	private NamedFieldQuery selectQuery;
	
	public void onStart(DocumentCommitContext context, ICachedDataset cache) {
		session = context.getSession();
		selectQuery = null;
	}

	public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition) {
        if (!originalPosition) return;

 		Assert.assertNotNull(position.getSourcePosition().getRef());
 		
 		// jesli nie zmienialo sie stanu magazynowego, ignorujemy...
 		if (position.getSourcePosition().getZmianaStanu().intValue() == 0) return;
 
 		// jesli zmienila sie cena, generujemy rekord KW/ZM
		if (Tools.round(position.getCenaZak().doubleValue(), 4) == Tools.round(position.getPoprCenaZak().doubleValue(), 4)) return;
        
        // zapisujemy pozycje z cache, aby zapytanie widzialo aktualny stan
		cache.getAbstractPositionCache().updateTransientPositions();
        cache.getAbstractPositionCache().updatePersistentPositions();

		double kwzmQuantity = getKwzmQuantity(position.getSourcePosition()); 

 		if (Tools.round(kwzmQuantity, 3) == 0) return;	// wynikowe kw/zm ma ilosc 0
         
        Kwzm kwzm = new Kwzm();
        kwzm.setTowarRef(position.getTowarRef());
        kwzm.setIlosc(kwzmQuantity);
        // Purchase prices are swapped: the record's CenaZak is the position's PoprCenaZak, and the
        // other way round.
        kwzm.setCenaZak(position.getPoprCenaZak());
        kwzm.setPoprCenaZak(position.getCenaZak());
        kwzm.setRelatedPosition(position.getSourcePosition());
        kwzm.setKwzmType(DocumentTypes.StockValueCorrection_Sale); 
        
        cache.getKwzmPositions().add(kwzm);
	}

	private double getKwzmQuantity(AbstractPosition position) {
		try {
	 		NamedFieldQuery query = getSelectQuery();

        	query.setLong("ldokpozref", position.getRef());
          	ResultSet rset = query.executeQuery();

            // With aggregates and no GROUP BY, the query returns one row even when nothing
            // matches.
            Assert.assertTrue(rset.next());

            double result = rset.getDouble("dkwzmquantity");

            rset.close();

            return result;
		} catch (SQLException e) {
			// SQL failures become a DocumentCommitCriticalError carrying the stack trace text.
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	private NamedFieldQuery getSelectQuery() throws SQLException {
		if (selectQuery == null) {
			selectQuery = session.createNamedFieldQuery(SELECT_QUERY);
		}

		return selectQuery;
	}

	public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
		try {
			if (selectQuery != null) selectQuery.close();
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}
}
