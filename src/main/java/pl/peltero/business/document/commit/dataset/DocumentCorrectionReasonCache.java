/*
 * Caches correction reasons looked up either by numeric id or by guid, loading misses from the
 * DAO. A found reason is stored under both keys, so a later lookup by the other key hits the
 * cache.
 */
package pl.peltero.business.document.commit.dataset;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.commit.dao.IDocumentCorrectionReasonProvider;
import pl.peltero.business.document.commit.dao.IDocumentCorrectionReasonsDao;
import pl.peltero.business.document.commit.entities.DocumentCorrectionReason;

public class DocumentCorrectionReasonCache implements IDocumentCorrectionReasonProvider {
	
	private final Map<Long, DocumentCorrectionReason> correctionReasonsById;
	private final Map<String, DocumentCorrectionReason> correctionReasonsByGuid;
	private final IDocumentCorrectionReasonsDao dao;
	
	public DocumentCorrectionReasonCache(IDocumentCorrectionReasonsDao dao) {
		this.dao = dao;
		this.correctionReasonsById = new HashMap<Long, DocumentCorrectionReason>();
		this.correctionReasonsByGuid = new HashMap<String, DocumentCorrectionReason>();
	}
	
	@Override
	public DocumentCorrectionReason getCorrectionReason(Long reasonId) {
		DocumentCorrectionReason reason = null;
		// containsKey is used instead of a null check, so a reason the DAO did not find is cached
		// as null and not asked for again. That null is stored only under the requested id, as
		// there is no guid to index it by.
		if (!correctionReasonsById.containsKey(reasonId)) {
			reason = dao.getCorrectionReason(reasonId);
			correctionReasonsById.put(reasonId, reason);
			if (reason != null)
				correctionReasonsByGuid.put(reason.getGuid(), reason);
		} else {
			reason = correctionReasonsById.get(reasonId);
		}
		
		return reason;
	}

	@Override
	public DocumentCorrectionReason getCorrectionReason(String guid) {
		DocumentCorrectionReason reason = null;
		if (!correctionReasonsByGuid.containsKey(guid)) {
			reason = dao.getCorrectionReason(guid);
			correctionReasonsByGuid.put(guid, reason);
			// Cross-indexing example: a guid whose reason has id 7 makes a later
			// getCorrectionReason(7L) a cache hit with the same object.
			if (reason != null)
				correctionReasonsById.put(reason.getId(), reason);
		} else {
			reason = correctionReasonsByGuid.get(guid);
		}
		
		return reason;
	}

}
