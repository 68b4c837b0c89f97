/*
 * Rejects, at commit start, a document whose referenced receipt date lies in a different calendar
 * month than the database's current date, but only when the sale cancellation report config
 * enables the check.
 */
package pl.peltero.business.document.commit.actions.check;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.SystemDate;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.convert.DateTime;

public final class CheckReceiptMonth implements IOnStart {
    
    @Override
    public void onStart(DocumentCommitContext context, ICachedDataset dataset) {
        try {
            // With the flag off, no date is read and the document passes.
            if (!context.getConfig().getSaleCancellationReportConfig().validateReceiptMonth()) {
                return;
            }

            // Both dates become "yyyyMM" strings, so only year and month matter. The first and
            // last day of one month compare equal, while the last day of a month and the first of
            // the next differ. The current date comes from the session's database, not the local
            // clock.
            String todayDate = DateTime.getDateTimeString(SystemDate.getCurrentSysdate(context.getSession()), "yyyyMM");
            String receiptDate = DateTime.getDateTimeString(dataset.getDocumentHeader().getDataRefer(), "yyyyMM");

            if (todayDate.compareTo(receiptDate) != 0) {
                throw new DocumentCommitError(
                    Messages.tr("Nie można zaksięgować dokumentu powiązanego z paragonem z innego miesiąca niż aktualny.")
                );
            }
        }
        catch (SQLException e) {
            // A SQL failure while reading the system date becomes a critical error whose message
            // is the stack trace.
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }
    }
    
}
