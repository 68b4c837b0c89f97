/*
 * At the end of a commit, replaces the header's number, which at that point holds a mask, with a
 * number generated from that mask and the counter configured for the document type. A missing
 * mask, a missing counter or an SQL failure during generation stops the commit with a critical
 * error.
 */
package pl.peltero.business.document.commit.actions.main;

import java.sql.SQLException;
import java.util.Optional;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.misc.DocumentNumberGenerator;
import pl.peltero.common.companyAttributes.dao.oracle.CompanyAttributesDao;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;

public final class AssignDocumentNumber implements IOnEnd {

	@Override
	public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
		final DocumentHeader header = cache.getDocumentHeader();
		
		// A null number means no mask was set, so there is nothing to fill in.
		if (header.getNumer() == null) {
			throw new DocumentCommitCriticalError(Messages.tr("Błąd nadawania numeru dokumentu - brak zdefiniowanej maski."));
		}
		
		final Integer counterNumber = context.getConfig().getDocumentCounter(header.getType());
		
		Assert.assertNotNull(counterNumber, Messages.tr("Brak licznika dokumentu typu {0}.", header.getType()));
		
		// The attributes DAO is opened only for the generator call and closed by
		// try-with-resources; the document type is passed to the generator along with the counter.
		try (final CompanyAttributesDao companyAttributeDao = new CompanyAttributesDao(context.getSession())) {
			header.setNumer(new DocumentNumberGenerator(context, companyAttributeDao).fillMask(header.getNumer(), counterNumber, cache, Optional.of(header.getType())));
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(Messages.tr("Błąd podczas generowania numeru dokumentu: {0}", e.getMessage()));
		}
	}

}
