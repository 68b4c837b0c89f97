/*
 * Turns modified Ppa records into document positions and writes each distinct Ppa type as its own
 * document through the shared DocumentCreator. For each type, the first modified record either
 * reuses a same-day document found by lookupPpaRef, if that document's row can be locked without
 * waiting, or starts a new header. Each modified record then becomes one DokPoz position and is
 * marked unmodified. The header, position and product providers are fetched from the commit
 * context's repository on first use and cached in fields. assignDocumentCreator must run before
 * updatePpaPositions, which asserts that the creator is set.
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
import pl.peltero.business.document.commit.dao.IPpaDao;
import pl.peltero.business.document.commit.dao.IProductProvider;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.Ppa;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.convert.DateTime;

public final class OracleDailyPpaDao extends AbstractQueryClosingDao
        implements IPpaDao {

    /**
     * Supplies the database session, the commit date used to match same-day documents, and the
     * repository the providers are read from.
     */
    private final DocumentCommitContext context;

    /**
     * Null until assignDocumentCreator is called; updatePpaPositions reuses this one instance for
     * every type and calls reset after each type.
     */
    private DocumentCreator docCreator;

    private IDocumentHeaderProvider documentHeaderProvider;

    private IAbstractPositionProvider abstractPositionProvider;

    private IProductProvider productProvider;

    public OracleDailyPpaDao(final DocumentCommitContext context) {
        this.context = context;
        docCreator = null;
    }

    @Override
    public void assignDocumentCreator(final DocumentCreator docCreator) {
        this.docCreator = docCreator;
    }

    /**
     * Reads the provider from the repository under its interface name only on the first call and
     * caches it; the assertion fails at once if the repository has no such entry, rather than
     * later where the provider is used.
     */
    private IDocumentHeaderProvider getDocumentHeaderProvider() {
        if (documentHeaderProvider == null) {
            documentHeaderProvider = (IDocumentHeaderProvider) context
                    .getRepository().get("IDocumentHeaderProvider");
            Assert.assertNotNull(documentHeaderProvider);
        }
        return documentHeaderProvider;
    }

    private IAbstractPositionProvider getAbstractPositionProvider() {
        if (abstractPositionProvider == null) {
            abstractPositionProvider = (IAbstractPositionProvider) context
                    .getRepository().get("IAbstractPositionProvider");
            Assert.assertNotNull(abstractPositionProvider);
        }
        return abstractPositionProvider;
    }

    private IProductProvider getProductProvider() {
        if (productProvider == null) {
            productProvider = (IProductProvider) context.getRepository()
                    .get("IProductProvider");
            Assert.assertNotNull(productProvider);
        }
        return productProvider;
    }

    /**
     * Returns the ref of a document with the given subtype, dated the commit date and with booking
     * status 3, or null when there is no such document or every candidate is locked by another
     * session. The type column is always compared with RepricingRecord's type; only the subtype
     * comes from the argument.
     */
    private Long lookupPpaRef(final DocumentTypes ppaType) {

        Long ppaRef = null;

        try (final NamedFieldQuery queryLoadPpaRef = context.getSession()
                .createNamedFieldQuery(""
                        + "\n select d.ldokref from dok d"
                        + "\n where d.ntyp = "
                        + DocumentTypes.RepricingRecord.type()
                        + "\n   and d.npodtyp = :npodtyp"
                        + "\n   and d.datadok = :datadok"
                        + "\n   and d.nstatusksieg = 3");
                final NamedFieldQuery queryCheckLockPpa = context.getSession()
                        .createNamedFieldQuery("select 1 from dok d"
                                + " where d.ldokref = :ldokref"
                                + " for update nowait");) {

            queryLoadPpaRef.setInt("npodtyp", ppaType.subType());
            // The commit date is bound in the integer form returned by DateTime.getTDateTime,
            // which is the form datadok is compared against here.
            queryLoadPpaRef.setInt("datadok",
                    DateTime.getTDateTime(context.getCommitDate()).intValue());

            final ResultSet rset = queryLoadPpaRef.executeQuery();

            // Stops at the first candidate this session manages to lock. For example, if refs 5
            // and 7 are returned and 5 is locked elsewhere, 5 is skipped and 7 is returned.
            while ((ppaRef == null) && rset.next()) {
                final Long ref = Long.valueOf(rset.getLong("ldokref"));
                try {
                    queryCheckLockPpa.setLong("ldokref", ref);
                    // With for update nowait, a row already locked by another session fails at
                    // once with an SQLException instead of blocking; a successful call leaves the
                    // row locked by this session.
                    queryCheckLockPpa.executeQueryObsolete();
                    ppaRef = ref;

                } catch (final SQLException lockException) {
                    // A lock failure only moves on to the next candidate; any other SQL error is
                    // rethrown and then wrapped in a RuntimeException below.
                    if (SQLTools.testIfLockException(lockException)) {
                        // no break here
                    } else {
                        // przekaz dalej
                        throw lockException;
                    }
                }
            }

        } catch (final SQLException e) {
            throw new RuntimeException(StackTrace.toString(e));
        }

        return ppaRef;
    }

    @Override
    public void updatePpaPositions(final List<Ppa> positions) {

        Assert.assertNotNull(docCreator);

        // EnumSet drops duplicate types and iterates them in enum declaration order, so documents
        // are produced in that order whatever the order of the list.
        final Set<DocumentTypes> ppaTypes = EnumSet
                .noneOf(DocumentTypes.class);

        // lista posiadanych typow PPA dokumentow
        for (final Ppa ppa : positions) {
            final DocumentTypes type = ppa.getPpaType();

            // Every record must carry a type, including unmodified ones, or the assertion fails
            // before anything is written.
            Assert.assertNotNull(type);
            ppaTypes.add(type);
        }

        for (final DocumentTypes currentPpaType : ppaTypes) {

            for (final Ppa ppa : positions) {

                // tylko ze zmianami i z bierzacym typem
                if ((ppa.getPpaType() != currentPpaType) || !ppa.isModified()) {
                    continue;
                }

                // header doesn't exist yet?
                if ((docCreator.getHeader() == null)) {
                    // ref exists?
                    final Long ppaRef = lookupPpaRef(currentPpaType);
                    if (ppaRef != null) {
                        docCreator.assignDocument(ppaRef);
                    } else {
                        final DocumentHeader header = getDocumentHeaderProvider()
                                .newDocumentHeader();
                        header.setType(new DocumentType(
                                currentPpaType.type(), currentPpaType
                                        .subType()));

                        header.setCommitPath("1");
                        docCreator.createHeader(header);
                    }
                }

                // creating position
                final AbstractPosition p = getAbstractPositionProvider()
                        .newAbstractPosition(AbstractPositionType.DokPoz);
                // The product is loaded in filled form from the record's product ref, and
                // zmianaStanu is set to 0 before the quantity and both retail prices are copied.
                p.setProduct(getProductProvider().getFilledProduct(
                        ppa.getTowarRef()));
                p.setZmianaStanu(0);
                p.setIlosc(ppa.getIlosc());
                p.setCenaDet(ppa.getCenaDet());
                p.setPoprCenaDet(ppa.getPoprCenaDet());

                // Links the new position to the stock position the Ppa record relates to.
                p.setMagazPosition(ppa.getRelatedPosition());

                docCreator.createPosition(p);

                // Clears the flag so the record is skipped if the same list is processed again.
                ppa.resetModified();
            }// end positions loop

            // create runs only when the creator reports positions; reset runs in either case
            // before the next type is handled.
            if (docCreator.hasPositions()) {
                docCreator.create();
            }
            docCreator.reset();

        }// end doc types loop

    }

    /**
     * Always returns a new empty list; this DAO does not read Ppa records back.
     */
    @Override
    public List<Ppa> getPositions() {
        return new LinkedList<>();
    }
}
