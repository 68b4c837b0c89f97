/*
 * Handles an imported cancellation command for external delivery and return documents that
 * reference a given document number. write first commits every such document whose commit status
 * is at least the Uncommitted value. It then runs the same query with the Corrected bound. For
 * each hit it builds a correction document whose positions reverse the corrected quantities,
 * creates it and commits it at once. Commits and corrections use the import's session, user,
 * location and import time. When the second pass finds no documents, the command fails.
 */
package pl.peltero.transfer.imports.writers.XNPS.document;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.CommitStatus;
import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.DocumentCommitAccessRightsRegisterer;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitter;
import pl.peltero.business.document.commit.config.DocumentCommitConfig;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.dataset.CachedDataset;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.PropertiesSession;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StandardAccessRights;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.XNPS.DocumentCancellationCommand;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class DocumentCancellationCommandWriter implements IEntityWriter {
	
	private Import imp;
	private ISession session;
	private NamedFieldQuery getCancelledDocuments;
	
	@Override
	public void init(Import imp) throws Exception {
		this.imp = imp;
		this.session = imp.getSession();
		
		// The document types are built into the SQL text as literals. The referenced number and
		// the status bound stay parameters, so write can run the query twice with different
		// bounds. Rows come newest id first.
		getCancelledDocuments = session.createNamedFieldQuery(""
				+ "\n select"
				+ "\n 	d.lDokRef DocumentId"
				+ "\n from dok d"
				+ "\n where"
				+ "\n 	d.sNumerRefer = :cancelledDocument"
				+ "\n 	and d.nStatusKsieg >= :commitStatus"
				+ "\n 	and d.nTyp in ("
				+ DocumentTypes.ExternalDelivery.type()
				+ ", " + DocumentTypes.ExternalReturn.type()
				+ ")"
				+ "\n order by"
				+ "\n 	d.lDokRef desc");
	}
	
	@Override
	public void write(Object entity) throws Exception {
		DocumentCancellationCommand cancellation = (DocumentCancellationCommand)entity;
		
		getCancelledDocuments.setString("cancelledDocument", cancellation.getCancelleddocumentnumber());
		getCancelledDocuments.setInt("commitStatus", CommitStatus.Uncommitted.status());
		
		ResultSet rs = getCancelledDocuments.executeQuery();
		
		// All referencing documents are committed before the second query executes, so that query
		// reads their status after these commits.
		while (rs.next()) {
			commitDocument(rs.getLong("DocumentId"));
		}
		
		// Only the status bound is rebound; the referenced number is still bound from the first
		// pass.
		getCancelledDocuments.setInt("commitStatus", CommitStatus.Corrected.status());
		
		rs = getCancelledDocuments.executeQuery();
		
		// The first next() call doubles as the empty check: with no row at or above Corrected, the
		// else branch throws instead of silently doing nothing.
		if (rs.next()) {
			do {
				cancelDocument(rs.getLong("DocumentId"), cancellation);
			} while(rs.next());
		} else {
			throw new RuntimeException("Nie znaleziono dokumentów do anulowania (numer referencyjny: " + cancellation.getCancelleddocumentnumber() + ").");
		}
	}
	
	private void commitDocument(Long documentId) {
		IDocumentCommitConfig config = new DocumentCommitConfig();
		
		// Each call builds a fresh config and committer. Commit path checks are ignored and the
		// import id is recorded as the invoker.
		config.setCommitPathIgnored(true);
		
		config.getInvokerConfig().setInvokerIdentifier(imp.getImportId());
		
		DocumentCommitter commiter = new DocumentCommitter(session, imp.getLogger(), imp.getHistoryChangesLogger());
		
		commiter.commit(
				documentId,
				imp.getUzytkownikRef(),
				imp.getDestinationFirmaRef(),
				DateTime.getDate(imp.getCzasImportu()),
				config);
	}
	
	private void cancelDocument(Long documentId, DocumentCancellationCommand cancellation) throws Exception {
		DocumentCommitContext context = getCommitContext(documentId);
		ICachedDataset cache = getDocumentCache(context);
		DocumentCreator document = getDocumentCreator(cache, context);
		
		// Each resulting position adds at most one reversing position; appendCorrectionPosition
		// skips positions whose corrected quantity is zero.
		for (AbstractPosition position : cache.getResultantDocumentPositions()) {
			appendCorrectionPosition(cache, document, position);
		}
		
		// When no position survived, nothing is created and the source is only logged as already
		// cancelled, so a repeated command does not fail at this point.
		if (document.hasPositions()) {
			document.getHeader().setOpis("Dokument utworzony automatycznie na podstawie polecenia anulowania: " + cancellation.getCancellationnumber());
			document.create();
			
			// Automatyczna akceptacja korekty dokumentu.
			commitDocument(document.getHeader().getDokRef());
		} else {
			imp.getLogger().logInfo("Dokument " + cache.getDocumentHeader().getNumer() + " został już wcześniej anulowany.");
		}
	}
	
	private ICachedDataset getDocumentCache(DocumentCommitContext context) {
		return new CachedDataset(context);
	}
	
	/**
	 * The context is rooted at the cancelled document itself and uses the import user's access
	 * rights with all commit rights registered. Unlike the config in commitDocument, this one sets
	 * no invoker identifier.
	 */
	private DocumentCommitContext getCommitContext(Long documentId) throws SQLException {
		IDocumentCommitConfig config = new DocumentCommitConfig();
		
		config.setCommitPathIgnored(true);
		
		StandardAccessRights accessRights = new StandardAccessRights(session, imp.getUzytkownikRef());
		
		DocumentCommitAccessRightsRegisterer.registerAll(accessRights);
		
		PropertiesSession propertiesSession = new PropertiesSession(session);
		DocumentCommitContext context = new DocumentCommitContext();
		
		context.setDocumentRef(documentId);
		context.setRootDocumentRef(documentId);
		context.setUserRef(imp.getUzytkownikRef());
		context.setLocationRef(imp.getDestinationFirmaRef());
		context.setCommitTime(DateTime.getDate(imp.getCzasImportu()));
		context.setSession(session);
		context.setConfig(config);
		context.setAccessRights(accessRights);
		context.setPropertiesSession(propertiesSession);
		context.setLogger(imp.getLogger());
		
		return context;
	}
	
	private DocumentCreator getDocumentCreator(ICachedDataset cache, DocumentCommitContext context) {
		DocumentCreator creator = new DocumentCreator(context, cache);
		DocumentHeader header = cache.getDocumentHeaderCache().newDocumentHeader();
		DocumentType documentType = cache.getDocumentHeader().getType();
		
		// The correction keeps the source's type and subtype and swaps only the main type for
		// Correction. It copies the firm, reference date and gross flag, points back to the source
		// by number, and takes the commit date as its document date.
		header.setType(
				new DocumentType(
						DocumentTypes.Correction.type(),
						documentType.getType(),
						documentType.getSubType()
						)
				);
		header.setFirmaRef(cache.getDocumentHeader().getFirmaRef());
		header.setDataRefer(cache.getDocumentHeader().getDataRefer());
		header.setNumerRefer(cache.getDocumentHeader().getNumer());
		header.setDataDok(context.getCommitDate());
		header.setDokBrutto(cache.getDocumentHeader().getDokBrutto());
		header.setSourceHeader(cache.getDocumentHeader());
		
		creator.createHeader(header);
		
		return creator;
	}
	
	private void appendCorrectionPosition(ICachedDataset cache, DocumentCreator document, AbstractPosition position) {
		// Example: a source position with poprIlosc 5 yields a new position with ilosc -5,
		// maxIlosc -5 and poprIlosc 5, while a position at 0 adds nothing.
		if (position.getPoprIlosc() != 0) {
			Product product = cache.getProduct(position.getTowarRef());
			AbstractPosition newPosition = cache.getAbstractPositionCache().newAbstractPosition(AbstractPositionType.DokPoz);
			
			newPosition.setProduct(product);
			// intValue drops any fractional part of the corrected VAT value.
			newPosition.setVat(position.getPoprVat().intValue());
			newPosition.setZmianaStanu(position.getZmianaStanu());
			newPosition.setIlosc(-position.getPoprIlosc());
			newPosition.setPoprIlosc(position.getPoprIlosc());
			newPosition.setMaxIlosc(-position.getPoprIlosc());
			newPosition.setCenaZak(position.getPoprCenaZak());
			newPosition.setCenaDet(position.getPoprCenaDet());
			newPosition.setSourcePosition(position);
			newPosition.setJmSprz(position.getJmSprz());
			newPosition.setBrutto(position.getBrutto());
			newPosition.setStatusKolekt(position.getStatusKolekt());
			newPosition.setStatusPrzetwPoz(position.getStatusPrzetwPoz());
			
			document.createPosition(newPosition);
		}
	}
	
	@Override
	public void close() throws Exception {
		ResourceCloser.close(getCancelledDocuments);
	}
	
}
