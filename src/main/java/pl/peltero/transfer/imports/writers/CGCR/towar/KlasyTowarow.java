/*
 * Supplies attribute value and mask triples to the shared product-class logic from four sources:
 * an imported Towar, a stored class row, a stored product row, and defaults. The base class
 * decides how these triples are compared and applied.
 */
package pl.peltero.transfer.imports.writers.CGCR.towar;

import java.sql.SQLException;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.common.Product.Attributes;
import pl.peltero.transfer.imports.writers.common.Product.BaseKlasyTowarow;
import pl.peltero.transfer.imports.writers.common.Product.DBObject;

public class KlasyTowarow extends BaseKlasyTowarow
{
  public KlasyTowarow(Import imp)
    throws SQLException
  {
    super(imp);
  }

  @Override
  protected Attributes getAttributes(Towar towar)
  {
    return new Attributes(towar.getBatrwart1(), towar.getBatrwart2(), towar.getBatrwart3(), towar.getBatrmask1(), towar.getBatrmask2(), towar.getBatrmask3());
  }

  @Override
  protected Attributes getClassAttributes(DBObject dbKlasa)
  {
    long bAtrWart1 = dbKlasa.getLongVal("bAtrWart1");
    long bAtrWart2 = dbKlasa.getLongVal("bAtrWart2");
    long bAtrWart3 = dbKlasa.getLongVal("bAtrWart3");

    return new Attributes(bAtrWart1, bAtrWart2, bAtrWart3, 0L, 0L, 0L);
  }

  @Override
  protected Attributes getProductAttributes(DBObject dbTowar)
  {
    // The masks come from the row as they are, unlike the class attributes above.
    return new Attributes(dbTowar.getLongVal("batrwart1"), dbTowar.getLongVal("batrwart2"), dbTowar.getLongVal("batrwart3"), dbTowar.getLongVal("batrmask1"), dbTowar.getLongVal("batrmask2"), dbTowar.getLongVal("batrmask3"));
  }

  @Override
  protected Attributes getDefaultProductAttributes(DBObject dbTowar)
  {
    // all 32 attribute bits set
    long bAtrWart1 = 4294967295L;
    long bAtrWart2 = 4294967295L;
    long bAtrWart3 = 4294967295L;

    // When a stored row exists, its three values replace the all-ones defaults, but the masks stay
    // all ones in both cases.
    if (!dbTowar.empty()) {
      bAtrWart1 = dbTowar.getLongVal("bAtrWart1");
      bAtrWart2 = dbTowar.getLongVal("bAtrWart2");
      bAtrWart3 = dbTowar.getLongVal("bAtrWart3");
    }

    return new Attributes(bAtrWart1, bAtrWart2, bAtrWart3, 4294967295L, 4294967295L, 4294967295L);
  }
}
