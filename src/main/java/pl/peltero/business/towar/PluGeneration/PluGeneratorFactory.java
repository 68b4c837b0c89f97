/*
 * Assembles a PluGenerator from the setup stored under Parametry programu / Towary / PLU. Static
 * tables give each category its setup section name and each range id its setup name, and map each
 * category to its lookup creator; both weighted categories share the weight lookup. A static block
 * makes class initialisation fail if any category lacks a setup name. create builds the Config,
 * validates it against the known range ids, reads the PLU mask configuration, and passes all of
 * this to PluGenerator.
 */
package pl.peltero.business.towar.PluGeneration;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.barcode.ean.PluConfig;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;

public class PluGeneratorFactory {
	
	private static final Map<ProductCategory, String> categorySetupNames = 
		new HashMap<ProductCategory, String>() {
			{
				put(ProductCategory.OTHER, "Pozostałe");
				put(ProductCategory.WEIGHTED, "Wagowe");
				put(ProductCategory.WEIGHTED_SOLD_IN_PIECES, "Wagowe sztukowe");
			}			
		};
		
	/**
	 * Its keys are the only range ids that ConfigChecker accepts when create runs.
	 */
	private static final Map<String, String> rangeIdNames = new HashMap<String, String>() {
		{
	        put("high", "wysokie");
	    }		
	};

	private static NextFreePluNumberMethodCreatorFactory nextFreePluNumberMethodCreatorFactory = new NextFreePluNumberMethodCreatorFactory (
			new HashMap<ProductCategory, INextFreePluNumberMethodCreator>() {
		{
	        put(ProductCategory.OTHER, new NextFreePluNumberMethodCreator());
	        put(ProductCategory.WEIGHTED, new NextFreeWeightPluNumberMethodCreator());
	        put(ProductCategory.WEIGHTED_SOLD_IN_PIECES, new NextFreeWeightPluNumberMethodCreator());
	    }		
	}); 

	static {
		for (ProductCategory category : ProductCategory.values()) {
			String name = categorySetupNames.get(category);
			if (name == null) {
				throw new RuntimeException(String.format("Missing setup name for category %s", category));
			}
		}
	}

	/**
	 * isSoldInPieces matters only when isWeighted is true; for example, (false, true) gives OTHER.
	 */
	public static ProductCategory productCategory(boolean isWeighted, boolean isSoldInPieces) {
		
		if (isWeighted) {
			 
			if (isSoldInPieces) {
				return ProductCategory.WEIGHTED_SOLD_IN_PIECES;
			} else {			
				return ProductCategory.WEIGHTED;
			}
		} else {
			return ProductCategory.OTHER; 
		}
	}
		
	public static PluGenerator create() throws Exception {
				
		SetupKey setup = new NewSetupKey();		
		SetupKey keyPlu = setup.get("Parametry programu", "Towary", "PLU");
		
		Config config = ConfigBuilder.buildPluGenerationConfig(keyPlu, categorySetupNames, rangeIdNames);
		
		Set<String> knownRangeIds = rangeIdNames.keySet();
		// Validation runs before PluConfig is built, and any ConfigException stops create.
		ConfigChecker.checkConfig(config, knownRangeIds);
		
		PluConfig pluConfig = new PluConfig(keyPlu.get("Konfiguracja").getString());
		
		return new PluGenerator(pluConfig, config, categorySetupNames, rangeIdNames, 
				nextFreePluNumberMethodCreatorFactory);
	}
}
