/*
 * Generates a second document from the one being committed, a type 20 document whose positions
 * mirror the source positions with negated quantities. onStart builds the header and position
 * choosers from the cache. onEnd builds the new document only when generation is enabled and the
 * source has neither an active receipt nor an already linked type 20 document. onPosted can then
 * commit that new document through a nested DocumentCommitter. The docCreator field carries the
 * result from onEnd to onPosted, so one instance must receive onStart, onEnd and onPosted for the
 * same commit, in that order.
 */
package pl.peltero.business.document.commit.actions.document;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.EnumSet;
import java.util.Set;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitter;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.business.document.commit.misc.AbstractPositionChooser;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.business.document.commit.misc.FieldCopier;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.business.towar.TowarType;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;

public final class CreateRw implements IOnStart, IOnEnd, IOnPosted {
	
	@Override
	public void onStart(DocumentCommitContext context, ICachedDataset cache) {
		// Both choosers must exist before onEnd, because privateOnPosition and
		// createDocumentCreator call them without a null check.
		abstractPositionChooser = new AbstractPositionChooser(cache.getAbstractPositionCache());		
		documentHeaderChooser = new DocumentHeaderChooser(cache.getDocumentHeaderCache());
	}

	@Override
	public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
		// generate starts as FALSE, so nothing is produced unless setGenerate(true) was called.
		if (!generate) {
			return;
		}

		// The source document's key is used by both link lookups below.
		long dokRef = cache.getDocumentHeader().getDokRef();
		// Thanks to short-circuiting, hasAttachedRw runs only when no receipt was found, and a hit
		// in either query skips generation entirely.
		if (!hasAnyReceipts(context, dokRef) && !hasAttachedRw(context, dokRef)) {
			for (AbstractPosition position : cache.getResultantDocumentPositions()) {
				if (!position.isRemoved()) {
					privateOnPosition(context, cache, position);
				}
			}

			// docCreator stays null when no position passed the product type filter, so no
			// document is created and onPosted has nothing to commit.
			if (docCreator != null) {
				docCreator.create();
			}
		}

	}

	@Override
	public void onPosted(DocumentCommitContext context, ICachedDataset cache) {
		// The nested commit runs only when commit was set and onEnd actually built a document. It
		// works on a clone of the current config with the commit path ignored, and it reuses the
		// outer commit's user, location and commit time.
		if (commit && docCreator != null) {
			final IDocumentCommitConfig config = (IDocumentCommitConfig) context.getConfig().clone();
			config.setCommitPathIgnored(Boolean.TRUE);
			final DocumentCommitter commiter = new DocumentCommitter(context.getSession(), context.getLogger(), context.getHistoryChangesLogger());
			commiter.commit(docCreator.getHeader().getDokRef(), context.getUserRef(), context.getLocationRef(), context.getCommitTime(), config);
		}
	}

	private boolean hasAnyReceipts(DocumentCommitContext context, long lDokRef) {
		ISession session = context.getSession();
		// The query returns a row when ParagNag or ParagNagZast holds a row for this document with
		// byStatus 0. Only the existence of a row matters, so the union's deduplicated constant is
		// enough.
		final String sql = 	"select 1 from ParagNag where lDokRef = :lDokRef and byStatus = 0 "+
							"union "+
							"select 1 from ParagNagZast where  lDokRef = :lDokRef and byStatus = 0"; 
		try(NamedFieldQuery q = session.createNamedFieldQuery(sql)) {
			q.setLong("lDokRef", lDokRef);
			ResultSet rs = q.executeQuery();
			return rs.next();			
		} catch (SQLException e) {
			// An SQL failure aborts the whole commit as a critical error.
			throw new DocumentCommitCriticalError("Błąd pobierania dowiązanych paragonów.");
		}
	}
	
	private boolean hasAttachedRw(DocumentCommitContext context, long lDokRef) {
		ISession session = context.getSession();
		// Uses the same type number, 20, that createDocumentCreator gives the new header.
		// lDokFinansRef links it back to this document, so a document generated earlier blocks a
		// second one.
		final String sql = 	"select 1 from dual where exists ( "+ 
							" select 1 from Dok "+ 
							" where nTyp = 20 "+ 
							"   and lDokFinansRef = :lDokRef ) "; 
		try(NamedFieldQuery q = session.createNamedFieldQuery(sql)) {
			q.setLong("lDokRef", lDokRef);
			ResultSet rs = q.executeQuery();
			return rs.next();			
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError("Błąd pobierania dowiązanego dokumentu RW.");
		}		
	}
	
	private void privateOnPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position) {

		Product product = cache.getProduct(position.getTowarRef());
		// Products whose type is outside productTypes get no position. With the default set, which
		// holds every TowarType, no product is filtered out.
		if (!productTypes.contains(TowarType.getTowarType(product.getTyp()))) {
			return;
		}

		AbstractPosition p = cache.getAbstractPositionCache().newAbstractPosition(AbstractPositionType.DokPoz);
		p.setProduct(product);
		// The quantity is negated, so a source quantity of 5 becomes -5, while prices, VAT and
		// sales unit are copied unchanged.
		p.setIlosc(-position.getIlosc());
		p.setCenaZak(position.getCenaZak());
		p.setCenaDet(position.getCenaDet());
		p.setVat(position.getVat());
		p.setJmSprz(position.getJmSprz());
		p.setFinansPosition(position);
		p.setZmianaStanu(-1);
		
		// Each link is picked by the chooser from the source position, using the lookup key
		// configured for that link.
		p.setFinansPosition(abstractPositionChooser.choose(position, lookupByForFinansPos));
		p.setMagazPosition(abstractPositionChooser.choose(position, lookupByForMagazPos));
		p.setSourcePosition(abstractPositionChooser.choose(position, lookupByForSourcePos));		

		// The header is built lazily on the first qualifying position, so a run with no qualifying
		// positions creates no header.
		if (docCreator == null) {			
			docCreator = createDocumentCreator(context, cache);
		}

		docCreator.createPosition(p);
	}

	private DocumentCreator createDocumentCreator(DocumentCommitContext context, ICachedDataset cache) {
		
		// Assigns the field here as well as returning it, so the caller's reassignment stores the
		// same object.
		docCreator = new DocumentCreator(context, cache);

		DocumentHeader header = cache.getDocumentHeader();
		DocumentHeader h = cache.getDocumentHeaderCache().newDocumentHeader();
		// The new header gets type 20 with the configured subtype, and only the document date is
		// copied directly from the source.
		h.setType(new DocumentType(20, rwSubType));
		h.setDataDok(header.getDataDok());		
		
		h.setFinansHeader(documentHeaderChooser.choose(header, lookupByForFinans));
		h.setMagazHeader(documentHeaderChooser.choose(header, lookupByForMagaz));				
		h.setSourceHeader(documentHeaderChooser.choose(header, lookupByForSource));
		
		// The optional FieldCopier runs after the chooser links are set and before the header is
		// handed to the creator.
		if(copyHeader!=null) {
			copyHeader.copyFields(h, header);
		}
		
		docCreator.createHeader(h);

		return docCreator;
	}

	public void setCommit(Boolean commit) {
		this.commit = commit;
	}
	
	public void setGenerate(Boolean generate) {
		this.generate = generate;
	}

	public void setRwSubType(Integer rwSubType) {
		this.rwSubType = rwSubType;
	}

	public void setLookupByForFinans(String lookupByForFinans) {
		this.lookupByForFinans = lookupByForFinans;
	}

	public void setLookupByForMagaz(String lookupByForMagaz) {
		this.lookupByForMagaz = lookupByForMagaz;
	}

	public void setLookupByForSource(String lookupByForSource) {
		this.lookupByForSource = lookupByForSource;
	}

	public void setLookupByForFinansPos(String lookupByForFinansPos) {
		this.lookupByForFinansPos = lookupByForFinansPos;
	}

	public void setLookupByForMagazPos(String lookupByForMagazPos) {
		this.lookupByForMagazPos = lookupByForMagazPos;
	}

	public void setLookupByForSourcePos(String lookupByForSourcePos) {
		this.lookupByForSourcePos = lookupByForSourcePos;
	}
	
	public void setCopyHeader(FieldCopier copyHeader) {
		this.copyHeader = copyHeader;
	}

	/**
	 * Replaces the default set, so only the given product types produce positions.
	 */
	public void setProductTypes(Set<TowarType> productTypes) {
		this.productTypes = productTypes;
	}

	private Boolean commit = Boolean.FALSE;
	private Boolean generate = Boolean.FALSE;
	private Integer rwSubType;
	private DocumentCreator docCreator;
	
	private DocumentHeaderChooser documentHeaderChooser;
	private String lookupByForFinans;
	private String lookupByForMagaz;
	private String lookupByForSource;
	
	private AbstractPositionChooser abstractPositionChooser;
	private String lookupByForFinansPos;
	private String lookupByForMagazPos;
	private String lookupByForSourcePos;	
	
	private FieldCopier copyHeader;
	
	private Set<TowarType> productTypes = EnumSet.allOf(TowarType.class);
}
