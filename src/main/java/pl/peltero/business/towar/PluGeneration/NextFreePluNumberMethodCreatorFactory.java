/*
 * Gives each product category its lookup creator, using a map that the caller supplies and that is
 * stored as given.
 */
package pl.peltero.business.towar.PluGeneration;

import java.util.Map;

public class NextFreePluNumberMethodCreatorFactory {
	
	private final Map<ProductCategory, INextFreePluNumberMethodCreator> creators;
	
	public NextFreePluNumberMethodCreatorFactory(Map<ProductCategory, INextFreePluNumberMethodCreator> creators) {
		this.creators = creators;
	}

	/**
	 * Returns null when the category is not a key or maps to null; otherwise returns the mapped
	 * creator.
	 */
	public INextFreePluNumberMethodCreator create(ProductCategory category) {
		INextFreePluNumberMethodCreator creator = null;
		if (creators.containsKey(category)) 
			creator = creators.get(category);
		if (creator == null)
			return null;
		return creators.get(category);		
	}
}
