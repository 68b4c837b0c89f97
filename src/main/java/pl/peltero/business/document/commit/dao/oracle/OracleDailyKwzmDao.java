/*
 * Writes modified Kwzm entries as positions of stock value correction documents, handling one Kwzm
 * type per pass through a shared DocumentCreator. For each type it reuses a same-day document of
 * that subtype if one can be locked, and otherwise creates a new header. The header, position and
 * product providers are fetched lazily from the context repository. assignDocumentCreator must be
 * called before updateKwzmPositions, which asserts that a creator is present.
 */
package pl.peltero.business.document.commit.dao.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dao.IAbstractPositionProvider;
import pl.peltero.business.document.commit.dao.IDocumentHeaderProvider;
import pl.peltero.business.document.commit.dao.IKwzmDao;
import pl.peltero.business.document.commit.dao.IProductProvider;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.Kwzm;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.convert.DateTime;

public final class OracleDailyKwzmDao extends AbstractQueryClosingDao implements IKwzmDao {
	private final DocumentCommitContext context;
	/**
	 * Null until assignDocumentCreator is called.
	 */
	private DocumentCreator docCreator;
	private IDocumentHeaderProvider documentHeaderProvider;
	private IAbstractPositionProvider abstractPositionProvider;
	private IProductProvider productProvider;

	public OracleDailyKwzmDao(DocumentCommitContext context) {
		this.context = context;
		this.docCreator = null;
	}

	@Override
	public void assignDocumentCreator(DocumentCreator docCreator) {
		this.docCreator = docCreator;
	}

	/**
	 * Looks the provider up in the repository once and caches it. The assertion fails if the
	 * repository has no entry under that key. The two getters below follow the same pattern.
	 */
	private IDocumentHeaderProvider getDocumentHeaderProvider() {
		if (documentHeaderProvider == null) {
			documentHeaderProvider = (IDocumentHeaderProvider) context.getRepository().get("IDocumentHeaderProvider");
			Assert.assertNotNull(documentHeaderProvider);
		}
		return documentHeaderProvider;
	}

	private IAbstractPositionProvider getAbstractPositionProvider() {
		if (abstractPositionProvider == null) {
			abstractPositionProvider = (IAbstractPositionProvider) context.getRepository().get("IAbstractPositionProvider");
			Assert.assertNotNull(abstractPositionProvider);
		}
		return abstractPositionProvider;
	}

	private IProductProvider getProductProvider() {
		if (productProvider == null) {
			productProvider = (IProductProvider) context.getRepository().get("IProductProvider");
			Assert.assertNotNull(productProvider);
		}
		return productProvider;
	}

	/**
	 * Returns the id of the first matching document that can be locked, or null when no candidate
	 * exists or every candidate is locked. A match has the stock value correction type, the given
	 * subtype, the commit date and nstatusksieg 3.
	 */
	private Long lookupKwzmRef(DocumentTypes kwzmType) {
		try {
			Long kwzmRef = null;
			try (NamedFieldQuery query = context.getSession().createNamedFieldQuery("\n select d.ldokref from dok d"
					+ "\n where d.ntyp = " + Integer.toString(DocumentTypes.StockValueCorrection.type())
					+ "\n   and d.npodtyp = :npodtyp" + "\n   and d.datadok = :datadok" + "\n   and d.nstatusksieg = 3")) {
				try (NamedFieldQuery lockQuery = context.getSession().createNamedFieldQuery(
						"select 1 from dok d where d.ldokref = :ldokref for update nowait")) {
					query.setInt("npodtyp", kwzmType.subType());
					// Only the integer part of the converted commit date is bound, and it is
					// compared with datadok.
					query.setInt("datadok", DateTime.getTDateTime(context.getCommitDate()).intValue());
					ResultSet rset = query.executeQuery();
					// The loop stops at the first document that was locked successfully.
					while (kwzmRef == null && rset.next()) {
						Long ref = new Long(rset.getLong("ldokref"));
						try {
							lockQuery.setLong("ldokref", ref);
							// With nowait, a row locked elsewhere fails at once with an
							// SQLException. The catch below turns any such failure into a move to
							// the next candidate.
							lockQuery.executeQueryObsolete();
							kwzmRef = ref;
						} catch (SQLException e) {
							// document locked elsewhere, try the next one
						}
					}
				}
			}
			return kwzmRef;
		} catch (SQLException e) {
			throw new RuntimeException(StackTrace.toString(e));
		}
	}

	@Override
	public void updateKwzmPositions(List<Kwzm> positions) {
		Assert.assertNotNull(docCreator);
		// The EnumSet collects each distinct type once and iterates them in enum declaration
		// order, which gives one document pass per type.
		Set<DocumentTypes> types = EnumSet.noneOf(DocumentTypes.class);
		for (Kwzm kwzm : positions) {
			DocumentTypes type = kwzm.getKwzmType();
			Assert.assertNotNull(type);
			types.add(type);
		}
		for (DocumentTypes currentKwzmType : types) {
			for (Kwzm kwzm : positions) {
				// Entries of other types and unmodified entries are skipped, so a type whose
				// entries are all unmodified never gets a header.
				if (kwzm.getKwzmType() != currentKwzmType || !kwzm.isModified())
					continue;
				// The header is chosen on the first modified entry of the type. This check depends
				// on the creator having no header at the start of each type pass, and reset is
				// called at the end of every pass.
				if (docCreator.getHeader() == null) {
					Long kwzmRef = lookupKwzmRef(currentKwzmType);
					if (kwzmRef != null) {
						docCreator.assignDocument(kwzmRef);
					} else {
						DocumentHeader header = getDocumentHeaderProvider().newDocumentHeader();
						header.setType(new DocumentType(currentKwzmType.type(), currentKwzmType.subType()));
						header.setCommitPath("1");
						docCreator.createHeader(header);
					}
				}
				AbstractPosition p = getAbstractPositionProvider().newAbstractPosition(AbstractPositionType.DokPoz);
				p.setProduct(getProductProvider().getFilledProduct(kwzm.getTowarRef()));
				p.setZmianaStanu(0);
				p.setIlosc(kwzm.getIlosc());
				p.setCenaZak(kwzm.getCenaZak());
				p.setPoprCenaZak(kwzm.getPoprCenaZak());
				p.setMagazPosition(kwzm.getRelatedPosition());
				docCreator.createPosition(p);
				// Clearing the flag keeps a later call from writing the same entry again.
				kwzm.resetModified();
			}
			// The document is created only when positions were added, and reset runs in both
			// cases, before the next type.
			if (docCreator.hasPositions())
				docCreator.create();
			docCreator.reset();
		}
	}

	@Override
	public List<Kwzm> getPositions() {
		// TODO zastanawiam się dlaczego zwraca listę pustą? czy to jest ok?
		return new LinkedList<Kwzm>();
	}
}
