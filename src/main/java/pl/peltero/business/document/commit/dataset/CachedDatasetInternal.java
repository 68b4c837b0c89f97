/*
 * Builds the default Oracle-backed DAOs, registers each under a fixed name in the context's DAO
 * registry, and wraps some of them in caches that are also published in the context repository as
 * providers. The DAO getters look their DAO up by name on each call and do not keep the created
 * instance, so they use whatever is registered under that name at the time. The caches keep the
 * instance they were built with. KWZM and PPA DAOs are not created here, so other code must
 * register them before their getters are used.
 */
package pl.peltero.business.document.commit.dataset;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dao.DummyRelatedPositionsDao;
import pl.peltero.business.document.commit.dao.IAbstractPositionDao;
import pl.peltero.business.document.commit.dao.ICompanyDao;
import pl.peltero.business.document.commit.dao.ICounterDao;
import pl.peltero.business.document.commit.dao.IDocumentCorrectionReasonsDao;
import pl.peltero.business.document.commit.dao.IDocumentDao;
import pl.peltero.business.document.commit.dao.IKwzmDao;
import pl.peltero.business.document.commit.dao.IPpaDao;
import pl.peltero.business.document.commit.dao.IProductDao;
import pl.peltero.business.document.commit.dao.IProductFeatureDao;
import pl.peltero.business.document.commit.dao.IRelatedPositionsDao;
import pl.peltero.business.document.commit.dao.ISettlementDao;
import pl.peltero.business.document.commit.dao.oracle.CompanyDao;
import pl.peltero.business.document.commit.dao.oracle.DocumentCorrectionReasonsDao;
import pl.peltero.business.document.commit.dao.oracle.OracleAbstractPositionDao;
import pl.peltero.business.document.commit.dao.oracle.OracleCounterDao;
import pl.peltero.business.document.commit.dao.oracle.OracleDocumentDao;
import pl.peltero.business.document.commit.dao.oracle.OracleProductDao;
import pl.peltero.business.document.commit.dao.oracle.ProductFeatureDao;
import pl.peltero.business.document.commit.dao.oracle.SettlementDao;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.tools.Assert;

final class CachedDatasetInternal {
	private final DocumentCommitContext context;
	/**
	 * Handed to every DocumentCreator made for the KWZM and PPA DAOs.
	 */
	private final ICachedDataset parent;
	private final DocumentHeaderCache documentHeaderCache;
	private final AbstractPositionCache abstractPositionCache;
	private final ProductCache productCache;
	private final DocumentCorrectionReasonCache documentCorrectionReasonCache;
	private final ProductFeatureCache productFeatureCache;

	public CachedDatasetInternal
		(final DocumentCommitContext context, final ICachedDataset parent)
	{
		this.context = context;
		this.parent = parent;
		// Tworzymy domyœlne implementacje DAOs i zapisujemy je w kontekœcie.
		final OracleAbstractPositionDao abstractPositionDao = new OracleAbstractPositionDao(context);
		context.getDaos().registerDao("abstractPositionDao", abstractPositionDao);
		this.abstractPositionCache = new AbstractPositionCache(abstractPositionDao);
		final OracleDocumentDao documentDao = new OracleDocumentDao(context);
		context.getDaos().registerDao("documentDao", documentDao);
		this.documentHeaderCache = new DocumentHeaderCache(documentDao);
		final OracleProductDao productDao = new OracleProductDao(context);
		context.getDaos().registerDao("productDao", productDao);
		this.productCache = new ProductCache(productDao);
		context.getDaos().registerDao("counterDao", new OracleCounterDao(context));
		// Registered with no cache around it; CachedDataset reaches it through
		// getRelatedPositionsDao.
		context.getDaos().registerDao("relatedPositionsDao", new DummyRelatedPositionsDao(context));
		context.getDaos().registerDao("settlementDao", new SettlementDao(context));
		context.getDaos().registerDao("companyDao", new CompanyDao(context));
        final IDocumentCorrectionReasonsDao documentCorrectionReasonsDao =
            new DocumentCorrectionReasonsDao(context.getSession());
        context.getDaos().registerDao("documentCorrectionReasonsDao", documentCorrectionReasonsDao);
        this.documentCorrectionReasonCache = new DocumentCorrectionReasonCache(documentCorrectionReasonsDao);
        IProductFeatureDao productFeatureDao = new ProductFeatureDao(context);
        context.getDaos().registerDao("ProductFeatureDao", productFeatureDao);
        // The feature cache holds this instance directly and does not look it up again in the
        // registry.
        this.productFeatureCache = new ProductFeatureCache(productFeatureDao);

		// Each provider key must still be empty, so a context can carry only one such dataset;
		// building a second one on the same context fails these checks.
		Assert.assertNull(context.getRepository().get("IDocumentHeaderProvider"));
		Assert.assertNull(context.getRepository().get("IAbstractPositionProvider"));
		Assert.assertNull(context.getRepository().get("IProductProvider"));
        Assert.assertNull(context.getRepository().get("IDocumentCorrectionReasonProvider"));
        Assert.assertNull(context.getRepository().get("IProductFeatureProvider"));

		context.getRepository().put("IDocumentHeaderProvider", documentHeaderCache);
		context.getRepository().put("IAbstractPositionProvider", abstractPositionCache);
		context.getRepository().put("IProductProvider", productCache);
        context.getRepository().put("IDocumentCorrectionReasonProvider", documentCorrectionReasonCache);
        context.getRepository().put("IProductFeatureProvider", productFeatureCache);
	}

	public void dispose() {
	}

	/**
	 * Looked up by name on each call, with an assertion that names the missing DAO.
	 */
	IDocumentDao getDocumentDao() {
		IDocumentDao dao = (IDocumentDao) context.getDaos().getDao("documentDao");
		Assert.assertNotNull(dao, "Nie zarejestrowano implementacji documentDao.");
		return dao;
	}

	IAbstractPositionDao getAbstractPositionDao() {
		IAbstractPositionDao dao = (IAbstractPositionDao) context.getDaos().getDao("abstractPositionDao");
		Assert.assertNotNull(dao, "Nie zarejestrowano implementacji abstractPositionDao.");
		return dao;
	}

	IRelatedPositionsDao getRelatedPositionsDao() {
		IRelatedPositionsDao dao = (IRelatedPositionsDao) context.getDaos().getDao("relatedPositionsDao");
		Assert.assertNotNull(dao, "Nie zarejestrowano implementacji relatedPositionsDao.");
		return dao;
	}

	IProductDao getProductDao() {
		IProductDao dao = (IProductDao) context.getDaos().getDao("productDao");
		Assert.assertNotNull(dao, "Nie zarejestrowano implementacji productDao.");
		return dao;
	}

	IKwzmDao getKwzmDao() {
		IKwzmDao dao = (IKwzmDao) context.getDaos().getDao("kwzmDao");
		Assert.assertNotNull(dao, "Nie zarejestrowano implementacji kwzmDao.");
		// Each call attaches a new DocumentCreator built from the context and the parent dataset
		// before the DAO is returned. The lookup asserts that a "kwzmDao" was registered
		// elsewhere.
		dao.assignDocumentCreator(new DocumentCreator(context, parent));
		return dao;
	}

	IPpaDao getPpaDao() {
		IPpaDao dao = (IPpaDao) context.getDaos().getDao("ppaDao");
		Assert.assertNotNull(dao, "Nie zarejestrowano implementacji ppaDao.");
		// As with KWZM, a new DocumentCreator is attached on every call.
		dao.assignDocumentCreator(new DocumentCreator(context, parent));
		return dao;
	}

	ICounterDao getCounterDao() {
		ICounterDao dao = (ICounterDao) context.getDaos().getDao("counterDao");
		Assert.assertNotNull(dao, "Nie zarejestrowano implementacji counterDao.");
		return dao;
	}
	
    ISettlementDao getSettlementDao() {
        ISettlementDao dao = (ISettlementDao) context.getDaos().getDao("settlementDao");
        Assert.assertNotNull(dao, "Nie zarejestrowano implementacji settlementDao.");
        return dao;
    }

	ICompanyDao getCompanyDao() {
		ICompanyDao dao = (ICompanyDao) context.getDaos().getDao("companyDao");
		Assert.assertNotNull(dao, "Nie zarejestrowano implementacji companyDao.");
		return dao;
	}

	/**
	 * The returned caches are the same objects placed in the context repository as providers.
	 */
	public DocumentHeaderCache getDocumentHeaderCache() {
		return documentHeaderCache;
	}

	public AbstractPositionCache getAbstractPositionCache() {
		return abstractPositionCache;
	}

	public ProductCache getProductCache() {
		return productCache;
	}

    public DocumentCorrectionReasonCache getDocumentCorrectionReasonCache() {
        return documentCorrectionReasonCache;
    }

    public ProductFeatureCache getProductFeatureCache() {
        return productFeatureCache;
    }
}
