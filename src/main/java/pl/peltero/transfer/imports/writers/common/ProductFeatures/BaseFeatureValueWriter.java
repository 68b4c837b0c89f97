/*
 * Base for writers that turn feature class names and feature values into database ids through
 * ProductFeaturesDao, caching each answer for the writer's lifetime. init takes the session from
 * the import, creates the DAO and builds both caches, which the lookup methods then fill. close
 * frees the DAO and sets the caches to null, so a lookup after close throws a
 * NullPointerException.
 */
package pl.peltero.transfer.imports.writers.common.ProductFeatures;

import java.sql.SQLException;
import java.util.HashMap;

import pl.peltero.db.ISession;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public abstract class BaseFeatureValueWriter implements IEntityWriter 
{
	@Override
	public void init(Import imp) throws Exception 
	{
		session = imp.getSession();
		this.imp = imp;
		
		productFeatureClassNameToClassId = new HashMap<String, Long>();
		productFeatureClassIdAndFeatureValueToValueId = new HashMap<Long, HashMap<String, Long>>();
		
		prodFeaturesDao = new ProductFeaturesDao(session);
	}

	@Override
	public void close() throws Exception 
	{
		ResourceCloser.close(prodFeaturesDao);
		
		productFeatureClassNameToClassId = null;
		productFeatureClassIdAndFeatureValueToValueId = null;
	}

	/**
	 * Returns the feature class id for a class name and asks the DAO only on the first request for
	 * that name; the DAO's answer is cached even when it is null, so a missing class is not
	 * queried again.
	 */
	protected Long getFeatureValueIdByName(String name) throws SQLException
	{
		if(!productFeatureClassNameToClassId.containsKey(name))
		{
			productFeatureClassNameToClassId.put(name, prodFeaturesDao.getProductFeatureIdByName(name));			
		}
		
		return productFeatureClassNameToClassId.get(name);
	}
	
	/**
	 * Two-level cache: the inner map for a class is created on first use, and each (class, value)
	 * pair reaches the DAO once, e.g. class 4 with "red" queries the DAO on the first call and
	 * later calls read the map.
	 */
	protected Long getFeatureValueId(Long featureClassId, String value) throws SQLException
	{
		if(!productFeatureClassIdAndFeatureValueToValueId.containsKey(featureClassId))
		{
			productFeatureClassIdAndFeatureValueToValueId.put(featureClassId, new HashMap<String, Long>());
		}
		
		if(!productFeatureClassIdAndFeatureValueToValueId.get(featureClassId).containsKey(value))
		{
			productFeatureClassIdAndFeatureValueToValueId.get(featureClassId).put(
				value, 
				prodFeaturesDao.getFeatureClassValueId(featureClassId, value)
			);			
		}
		
		return productFeatureClassIdAndFeatureValueToValueId.get(featureClassId).get(value);
	}

	protected Import imp;
	protected ISession session;
	
	protected ProductFeaturesDao prodFeaturesDao;
	
	//Class name to class id
	protected HashMap<String, Long> productFeatureClassNameToClassId;
	
	//Class id -> (feature value name => feature value id)
	protected HashMap<Long, HashMap<String, Long>> productFeatureClassIdAndFeatureValueToValueId;
}
