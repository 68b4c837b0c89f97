/*
 * Applies imported product composition records to the store database. Each record is resolved to a
 * product ref through the import's HQ product lookup, the product is flagged for sending to POS,
 * and then its composition is either deleted or saved from decoded XML. init must run before
 * write, because it takes the lookup and session from the Import and builds both DAOs on that
 * session. close releases the two DAOs and leaves the session open.
 */
package pl.peltero.transfer.imports.writers.CNPS.ProductComposition;

import pl.peltero.db.ISession;
import pl.peltero.tools.Base64;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ProductComposition.ProductComposition;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;
import pl.peltero.transfer.imports.writers.common.Product.StoreProductDao;
import pl.peltero.transfer.imports.writers.common.ProductComposition.IProductCompositionDao;
import pl.peltero.transfer.imports.writers.common.ProductComposition.ProductCompositionDao;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

/**
 * Writes product composition data and marks the product to be sent to POS.
 */
public class ProductCompositionWriter implements IEntityWriter {
	
	private ImportFromHqProductLookup productLookup;
	private IProductCompositionDao productCompositionDao;
	private IProductDao productDao;
	private ISession session;
	
	@Override
	public void init(Import imp) throws Exception {
		productLookup = imp.getImportFromHqProductLookup();
		session = imp.getSession();
		productCompositionDao = new ProductCompositionDao(session);
		productDao = new StoreProductDao(session);
	}

	@Override
	public void write(Object entity) throws Exception {
		ProductComposition productComposition = (ProductComposition)entity;
		StandardProductLookupData p = (StandardProductLookupData)productLookup.lookupOrCreate(productComposition.getProduct_index());
		Long productId = p.getLtowarref();
		// The POS flag is set before, and apart from, the delete or save branch, so a deleted
		// composition also marks the product for sending.
		productDao.markProductSendToPos(productId);
		
		if(productComposition.getIs_deleted()) {
			productCompositionDao.deleteProductComposition(productId);
		} else {
			// Content arrives Base64-encoded and is stored as the decoded string.
			String xmlContent = Base64.decode(productComposition.getXml_content());
			productCompositionDao.saveProductComposition(productId, xmlContent);
		}
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(productCompositionDao);
		ResourceCloser.close(productDao);
	}

}
