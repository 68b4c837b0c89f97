/*
 * Every PLU read from the database by the shared container logic ends up with the ordinary status,
 * ZWYKLE, once the base class has read its additional fields.
 */
package pl.peltero.transfer.imports.writers.CGCR.towar;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.business.towar.PluStatus;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.writers.common.BaseDBPluContainer;
import pl.peltero.transfer.imports.writers.common.IQueryPluHelper;
import pl.peltero.transfer.imports.writers.common.Product.Parameters;

public class DBPluContainer extends BaseDBPluContainer
{
  public DBPluContainer(List<Plu> pluList, Parameters parameters, IQueryPluHelper q)
    throws SQLException
  {
    super(pluList, parameters, q);
  }

  @Override
  protected void readAdditionalPluFields(Plu dbPlu, BoxingResultSet rs) throws SQLException
  {
    super.readAdditionalPluFields(dbPlu, rs);
    // This runs after the base read, so ZWYKLE replaces any status that the base step may have
    // set.
    dbPlu.setStatus(PluStatus.ZWYKLE);
  }
}
