/*
 * Stores document features one at a time through a single prepared stored procedure call. The leaf
 * the value is attached to is derived in the database from the document id and store id.
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.db.StoredProc;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.docentities.Feature;

public final class DocFeaturesDAO implements AutoCloseable {

  private StoredProc save;

  public DocFeaturesDAO(Import imp) throws Exception {
    this.save = imp.getSession().createStoredProc("{call DocFeat_import_package.set_leaf_feature(docfeat_leaf_id(?, ?), ?, ?, NULL)}");
  }

  /**
   * Parameters 1 and 2 feed the leaf lookup, and 3 and 4 are the feature name and value. The
   * result is whatever the procedure's execute reports.
   */
  public boolean save(Feature cecha) throws SQLException {
    save.setLong(1, cecha.getDocid());
    save.setLong(2, cecha.getStoreid());
    save.setString(3, cecha.getName());
    save.setString(4, cecha.getValue());
    return save.execute();
  }

  /**
   * Saves features in list order and ignores each call's boolean result. An exception stops the
   * loop part way through.
   */
  public void save(List<Feature> cechy) throws SQLException {
    for (Feature c : cechy) {
      save(c);
    }
  }

  @Override
  public void close() throws SQLException {
    ResourceCloser.close(save);
  }

}
