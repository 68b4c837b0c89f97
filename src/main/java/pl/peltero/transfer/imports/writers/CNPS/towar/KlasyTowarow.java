/*
 * Adapts the shared product-class logic to this import, where a product carries only one pair of
 * attribute value and mask, so slots 2 and 3 are filled with zero. A class row's single bAtrWart
 * value is instead repeated in all three value slots. After the base postprocessing, the class
 * description's masks and values are converted from the old PLU bit layout to the new one, unless
 * the product says it already has new class attributes.
 */
package pl.peltero.transfer.imports.writers.CNPS.towar;

import java.sql.SQLException;

import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.common.Product.Attributes;
import pl.peltero.transfer.imports.writers.common.Product.BaseKlasyTowarow;
import pl.peltero.transfer.imports.writers.common.Product.DBObject;
import pl.peltero.transfer.imports.writers.common.Product.OpisKlasyTowaru;

public class KlasyTowarow extends BaseKlasyTowarow {
	
	public KlasyTowarow(Import imp) throws SQLException {
		super(imp);
	}
    @Override
    protected void postprocess(OpisKlasyTowaru opisKlasy, Towar towar) {
        super.postprocess(opisKlasy, towar);
        // Product already carries new class attributes - nothing to convert
        Boolean hasnewproductclassattributes = Tools.coalesce(new Boolean[]{towar.getHasnewproductclassattributes(), false});
        if (hasnewproductclassattributes) return;
        opisKlasy.bAtrMask1 = ProductClassAttributeHelper.getOldPluBitsCopiedToNewPluBits(opisKlasy.bAtrMask1);
        opisKlasy.bAtrMask2 = ProductClassAttributeHelper.getOldPluBitsCopiedToNewPluBits(opisKlasy.bAtrMask2);
        opisKlasy.bAtrMask3 = ProductClassAttributeHelper.getOldPluBitsCopiedToNewPluBits(opisKlasy.bAtrMask3);
        opisKlasy.bAtrWart1 = ProductClassAttributeHelper.getOldPluBitsCopiedToNewPluBits(opisKlasy.bAtrWart1);
        opisKlasy.bAtrWart2 = ProductClassAttributeHelper.getOldPluBitsCopiedToNewPluBits(opisKlasy.bAtrWart2);
        opisKlasy.bAtrWart3 = ProductClassAttributeHelper.getOldPluBitsCopiedToNewPluBits(opisKlasy.bAtrWart3);
    }

    protected Attributes getAttributes(Towar towar) {
		return new Attributes(towar.getBatrwart1(), 0L, 0L, towar.getBatrmask1(), 0L, 0L);
	}

	protected Attributes getClassAttributes(DBObject dbKlasa) {
		long bAtrWart = dbKlasa.getLongVal("bAtrWart");
		return new Attributes(bAtrWart, bAtrWart, bAtrWart, 0L, 0L, 0L);
	}

	protected Attributes getProductAttributes(DBObject dbTowar) {
		return new Attributes(dbTowar.getLongVal("batrwart"), 0L, 0L, dbTowar.getLongVal("batrmask"), 0L, 0L);
	}

	/**
	 * An empty database row yields 0xffffffff in every value and mask slot; otherwise the stored
	 * batrwart fills all three value slots and the masks stay all ones.
	 */
	protected Attributes getDefaultProductAttributes(DBObject dbTowar) {
		long bAtrWart = 0xffffffffL;
		if (!dbTowar.empty()) bAtrWart = dbTowar.getLongVal("batrwart");
		return new Attributes(bAtrWart, bAtrWart, bAtrWart, 0xffffffffL, 0xffffffffL, 0xffffffffL);
	}
}
