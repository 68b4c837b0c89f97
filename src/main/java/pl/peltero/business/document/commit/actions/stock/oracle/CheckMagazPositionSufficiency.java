/*
 * Before commit, finds document positions that ask for more than remains on the stock position
 * they point to, and asks whether to continue by taking the shortfall by FIFO. It runs only when
 * askIfInsufficient was set through its setter and the takeFromFifo decision is still unset.
 */
package pl.peltero.business.document.commit.actions.stock.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.StringTools;

public final class CheckMagazPositionSufficiency implements IOnCheck {

	private Boolean askIfInsufficient = Boolean.FALSE;
	
	/**
	 * dp is the document's position and dpm the stock position it references. A row is returned
	 * when dp.dilosc exceeds dpm.dilosc * nzmianastanu minus dWydano (null counts as 0); e.g. 10 *
	 * 1 - 7 leaves 3, so a request of 4 is returned.
	 */
	private static final String selectPositionsWithInsufficientStock = ""
		+"SELECT\n "
		+"    dp.nlp nlp\n"
		+" FROM dokpoz dp\n"
		+" \t, dokpoz dpm\n"
		+" WHERE dp.ldokpozmagref = dpm.ldokpozref\n"
		+" \tAND dp.ldokref = :LDOKREF\n"
		+" \tAND dp.dilosc > dpm.dilosc * dpm.nzmianastanu - nvl(dpm.dWydano, 0)";

	@Override
	public void onCheck(DocumentCommitContext context, ICachedDataset cache,
			CheckInfo checkInfo) {
		//jeśli już zdecydowano o zdejmowaniu wg FIFO nie klopoczemy sie co i jak z dostępnym towarem z pozycji
		if (isAskIfInsufficient()==false 
			|| context.getConfig().isTakeFromFifo()!=null) {
			return; 
		}
		try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(selectPositionsWithInsufficientStock)) {
			query.setLong("LDOKREF", context.getDocumentRef());
			ResultSet rset = query.executeQuery();
			List<Long> positions = new LinkedList<Long>();
			while (rset.next()) {
				positions.add(rset.getLong("nlp"));
			}
			if (positions.isEmpty()==false) {
				// One confirmation covers all offending positions, with their numbers joined by ",
				// ", e.g. "2, 5".
				checkInfo.getRequiredConfig().addConfirmationParam("takeFromFifo", 
						Messages.tr("Pozycja {0}: Brak wystarczającej ilości towaru na wskazanej pozycji dokumentu. Czy kontynuować księgowanie zdejmując potrzebną ilość wg fifo?", 
								StringTools.joinToString(positions, ", ")), true);
			}
		} catch (SQLException e) {
			// SQL failures become a critical error whose message is the full stack trace.
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	private boolean isAskIfInsufficient() {
		return askIfInsufficient;
	}

	public void setAskIfInsufficient(Boolean askIfInsufficient) {
		this.askIfInsufficient = askIfInsufficient;
	}

}
