/*
 * Gives the base group-feature writer a product DAO built as a CachedProductDao over
 * HeadquartersProductDao on the given session. Each call creates a new one.
 */
package pl.peltero.transfer.imports.writers.CGCR.productFeatures;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.transfer.imports.writers.common.Product.CachedProductDao;
import pl.peltero.transfer.imports.writers.common.Product.HeadquartersProductDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseProductGroupFeaturesValuesWriter;

public class ProductGroupFeaturesValuesWriter extends BaseProductGroupFeaturesValuesWriter
{
	
	/**
	 * The unchecked warning comes from handing the DAO class literal to CachedProductDao.
	 */
	@SuppressWarnings( "unchecked" )
	@Override
	public CachedProductDao getproductDao( ISession session ) throws SQLException
	{
		return new CachedProductDao( HeadquartersProductDao.class, session );
	}
	
}
