/*
 * At commit start, refuses the commit if any product on the document has an stn stock record dated
 * after the commit date. The error names the article index of the first such product found.
 */
package pl.peltero.business.document.commit.actions.stock.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.convert.DateTime;

public final class CheckStockDates implements IOnStart {

	private static final String SELECT_INORRECT_PRODUCTS = ""
		+"\n select t.sArtIndex from stn s, towar t, dokpoz d where"
		+"\n \td.lDokRef = :lDokRef"
		+"\n and s.data > :date"
		+"\n and s.lTowarRef = t.lTowarRef"
		+"\n and d.lTowarRef = t.lTowarRef";

	@Override
	public void onStart(DocumentCommitContext context, ICachedDataset cache) {
		try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(SELECT_INORRECT_PRODUCTS)) {
			// The commit date is bound as the double from DateTime.getTDateTime, which is the form
			// the query compares against s.data.
			query.setDouble("date", DateTime.getTDateTime(context.getCommitDate()));
			query.setLong("lDokRef", context.getDocumentRef());
			ResultSet rs = query.executeQuery();
			// One returned row is enough to stop the commit, and the message attributes the bad
			// data to a changed system date.
			if(rs.next()){
				String sArtIndex = rs.getString("sArtIndex");
				throw new DocumentCommitCriticalError("W bazie danych występują błędne dane o stanie towaru o indeksie "+sArtIndex+".\nPrawdopodobnie zmieniano datę systemową.");
			}
		} catch (SQLException e) {
			// SQL failures are rethrown as critical errors carrying the stack trace.
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

}
