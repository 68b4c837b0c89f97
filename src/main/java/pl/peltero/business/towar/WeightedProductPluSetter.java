/*
 * Decides whether a weighted product should get a new local PLU and builds it. First it checks the
 * product flags and sale status, then it takes the WEIGHTED category generator. It skips products
 * that already have a PLU matching that mask's prefix and length. Otherwise it generates a code
 * from the PLU DAO and the product's group index.
 */
package pl.peltero.business.towar;

import pl.peltero.business.barcode.ean.PluMask;
import pl.peltero.business.towar.PluGeneration.PluGenerator;
import pl.peltero.business.towar.PluGeneration.ProductCategory;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.entities.Towar;

public class WeightedProductPluSetter {

	public WeightedProductPluSetter(WeightedProductPluSetterContext context){
		this.context = context;
		// Only checked when assertions are enabled; the context's pluGenerator must be set before
		// construction.
		assert context.pluGenerator != null;
	}

	public void setPluIfIsWeightedProduct(Towar towar) throws Exception {
		Plu plu = getPluIfIsWeightedProduct(towar);
		if(plu != null)
		{
			towar.getPluList().add(plu);
		}
	}

	public Plu getPluIfIsWeightedProduct(Towar towar) throws Exception {
    	// Short-circuit order means the status DAO is not queried for non-weighted products or
    	// when generation is disabled.
    	if (!towar.getBwagowy() || !context.generatePluForWeightedProduct
    			|| context.productActivityStatusDao.saleBlocked(towar.getNstatusaktywnosci())) {
			return null;
		}
    	String newWeightPlu;
    	ProductCategory productCategory = ProductCategory.WEIGHTED;
		PluGenerator.IPluGeneratorForProductCategory pluGenerator =
				this.context.pluGenerator.getPluGeneratorForProductCategory(productCategory);
		PluMask pluMask = pluGenerator.getMask();
		// Prevents a second generated PLU for the same product.
		if(this.context.pluDao.productHasPluWithPrefix(towar.getSartindex(), pluMask.getPrefix(), pluMask.getLength())) return null;
		try {
			newWeightPlu = pluGenerator.generatePlu(this.context.pluDao, towar.getSgrindex()).asDbPlu();
		}catch(PluGenerator.AllRangesExhaustedException e) {
			logCannotGeneratePluFor(towar, e);
			return null;
		}
    	// The new PLU is marked local, with status NOWE and the KG unit code.
    	Plu plu = new Plu();
		plu.setSplu(newWeightPlu);
		plu.setBlokalne(true);
		plu.setStatus(PluStatus.NOWE);
		plu.setNjm(JmCode.KG.code());
		return plu;
	}

	private void logCannotGeneratePluFor(Towar towar, Exception e) {
		this.context.logger.logWarning(String.format("Nie można wygenerować PLU dla towaru o indeksie %s: %s",
				towar.getSartindex(), e.getMessage()));
	}

	private final WeightedProductPluSetterContext context;

}
