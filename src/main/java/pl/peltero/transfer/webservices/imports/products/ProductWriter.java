/*
 * Headquarters variant of BaseProductWriter: it saves no product features. It looks the product up
 * by its index through HeadquartersProductDao, then fills defaults for a new product or carries
 * selected stored fields over to an existing one.
 */
package pl.peltero.transfer.webservices.imports.products;

import pl.peltero.db.ISession;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.common.Product.HeadquartersProductDao;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;

public class ProductWriter extends BaseProductWriter {

	public ProductWriter(pl.peltero.transfer.webservices.entities.Product entity) {
		super(entity);
	}

	/**
	 * Intentionally empty, so this writer stores no product features.
	 */
	@Override
	protected void saveProductFeatures(ISession session, pl.peltero.transfer.webservices.entities.Product entity, Towar towar) {
	}

	/**
	 * Returns null for a product not yet stored, otherwise the stored product's ltowarref.
	 */
	@Override
	protected Long findProductAndFillFields(final ISession session, final pl.peltero.transfer.webservices.entities.Product entity, Towar towar) throws Exception {
		// The DAO is closed by try-with-resources on both return paths and on exceptions.
		try (final IProductDao dao = new HeadquartersProductDao(session)) {
			final Towar existingProduct = dao.getProduct(entity.getProductIndex());
			if (existingProduct == null) {
				DefaultProductFields.fillDefaultFieldValues(session, towar);
				return null;
			}
			// These eleven fields are taken from the stored product, replacing whatever towar held
			// for them.
			towar.setBatrwart1(existingProduct.getBatrwart1());
			towar.setBatrwart2(existingProduct.getBatrwart2());
			towar.setBatrwart3(existingProduct.getBatrwart3());
			towar.setBatrmask1(existingProduct.getBatrmask1());
			towar.setBatrmask2(existingProduct.getBatrmask2());
			towar.setBatrmask3(existingProduct.getBatrmask3());
			towar.setLklasaref(existingProduct.getLklasaref());
			towar.setKlasaguid(existingProduct.getKlasaguid());
			towar.setLpoziomnarzuturef(existingProduct.getLpoziomnarzuturef());
			towar.setPoziomnarzutuguid(existingProduct.getPoziomnarzutuguid());
			towar.setBzablokowany(existingProduct.getBzablokowany());
			return existingProduct.getLtowarref();
		}
	}

}
