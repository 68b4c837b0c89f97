/*
 * Identity cache of document headers in three groups: transient ones created on lookup by ref,
 * persistent ones promoted by setPersistent, and new ones created or cloned here without a ref. A
 * separate set records which headers were filled from the DAO, so each is filled once. Update
 * methods write each group through the DAO. updatePersistentHeaders then promotes the new headers
 * that were not removed.
 */
package pl.peltero.business.document.commit.dataset;

import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.document.commit.dao.IDocumentDao;
import pl.peltero.business.document.commit.dao.IDocumentHeaderProvider;
import pl.peltero.business.document.commit.entities.BasicDocumentHeaderCloner;
import pl.peltero.business.document.commit.entities.BasicDocumentHeaderCreator;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.IDocumentHeaderCloner;
import pl.peltero.business.document.commit.entities.IDocumentHeaderCreator;
import pl.peltero.tools.Assert;
import pl.peltero.tools.NotImplementedException;

public final class DocumentHeaderCache implements IDocumentHeaderProvider {
	private final Map<Long, DocumentHeader> persistentHeaders = new HashMap<Long, DocumentHeader>();
	private final Map<Long, DocumentHeader> transientHeaders = new HashMap<Long, DocumentHeader>();
	private final Set<DocumentHeader> newHeaders = new HashSet<DocumentHeader>();
	private final Set<DocumentHeader> filledHeaders = new HashSet<DocumentHeader>();
	private final IDocumentDao documentDao;
	private final IDocumentHeaderCreator creator = new BasicDocumentHeaderCreator();
	private final IDocumentHeaderCloner cloner = new BasicDocumentHeaderCloner();
	
	public DocumentHeaderCache(IDocumentDao documentDao) {
		this.documentDao = documentDao;
	}

	/**
	 * A ref may sit in at most one of the two maps, and the assertion enforces this. When found,
	 * the persistent entry is returned.
	 */
	private DocumentHeader findHeaderInMaps(Long dokRef) {
		DocumentHeader persistentFound = persistentHeaders.get(dokRef);
		DocumentHeader transientFound = transientHeaders.get(dokRef);
		Assert.assertTrue(persistentFound == null || transientFound == null);
		return (persistentFound != null ? persistentFound : transientFound);
	}

	private void updateHeaders(Collection<DocumentHeader> headers) {
		headers.forEach( documentDao::updateDocumentHeader);
	}

	@Override
	public void updatePersistentHeaders() {
		updateHeaders(persistentHeaders.values());
		updateHeaders(newHeaders);
		
		// The copy is needed because newHeaders must be emptied before promotion: setPersistent
		// ignores any header still in that set. Each header is keyed by its dokRef as it stands
		// after the DAO update.
		ImmutableSet<DocumentHeader> headersToMove = ImmutableSet.copyOf(newHeaders);
		
		newHeaders.clear();
		
		headersToMove
			.stream()
			.filter(h -> !h.isRemoved())
			.forEach(this::setPersistent);
	}
	
	@Override
	public void updateTransientHeaders() {
		updateHeaders(transientHeaders.values());
	}

	@Override
	public void releaseTransientHeaders() {
		// Released headers leave filledHeaders as well. A later lookup of the same ref creates a
		// fresh header and fills it from the DAO again.
		filledHeaders.removeAll(transientHeaders.values());
		transientHeaders.clear();
	}
	
	@Override
	public DocumentHeader newDocumentHeader() {
		DocumentHeader header = creator.newDocumentHeader();
		newHeaders.add(header);
		return header;
	}

	@Override
	public DocumentHeader newDocumentHeader(Long ref) {
		throw new NotImplementedException();
	}

	@Override
	public DocumentHeader getDocumentHeader(Long documentRef) {
		return getDocumentHeader(documentRef, false);
	}

	@Override
	public DocumentHeader getFilledDocumentHeader(Long documentRef) {
		return getDocumentHeader(documentRef, true);
	}

	private DocumentHeader getDocumentHeader(Long documentRef, boolean filled) {
		if (documentRef == null) {
			return null;
		}
		
		DocumentHeader header = findHeaderInMaps(documentRef);
		
		if (header == null){
			// Example: the first getDocumentHeader(42L) builds an empty header for 42, clears its
			// new flag and stores it as transient. A second call returns that same object, and
			// filling happens only when asked.
			header = creator.newDocumentHeader(documentRef);
			header.resetNew();
			
			transientHeaders.put(documentRef, header);
		}
		
		if (filled) {
			fillDocumentHeader(header);
		}
		
		return header;
	}

	@Override
	public DocumentHeader cloneEntity(DocumentHeader entity) {
		Assert.assertNotNull(entity);
		
		DocumentHeader header = cloner.cloneEntity(entity);
		
		// The clone gets no ref and the new flag, and is tracked in newHeaders. It is therefore
		// never filled from the DAO and not keyed by ref until updatePersistentHeaders.
		header.setDokRef(null);
		header.setNew();
		
		newHeaders.add(header);

		return header;
	}

	@Override
	public void fillDocumentHeader(DocumentHeader documentHeader) {
		Assert.assertNotNull(documentHeader);
		
		// filledHeaders is a HashSet, so this check relies on DocumentHeader's equals and
		// hashCode.
		if (filledHeaders.contains(documentHeader)) {
			return;
		}
		
		// New headers are skipped: the DAO is not asked to fill them.
		if (newHeaders.contains(documentHeader)) {
			return;
		}
		
		documentDao.fillDocumentHeader(documentHeader);
		filledHeaders.add(documentHeader);
	}

	@Override
	public void setPersistent(DocumentHeader documentHeader) {
		Assert.assertNotNull(documentHeader);
		
		// New headers stay out of the ref maps, since cloneEntity sets their ref to null.
		if (newHeaders.contains(documentHeader)) {
			return;
		}
		
		Long key = documentHeader.getDokRef();
		
		// If a header is already persistent for this ref, the call does nothing and the first
		// object stays cached. Otherwise any transient entry must be this same object, and it
		// moves to the persistent map.
		if (persistentHeaders.get(key) == null) {
			DocumentHeader h = transientHeaders.remove(key);
			Assert.assertTrue(h == null || h == documentHeader);
			persistentHeaders.put(key, documentHeader);
		}
	}

}
