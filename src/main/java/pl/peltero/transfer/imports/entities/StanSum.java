/*
 * Groups Stan rows in a LinkedList; clear() empties that list in place, so a list passed to
 * setItems is emptied too.
 */
package pl.peltero.transfer.imports.entities;

import java.util.LinkedList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class StanSum extends BaseImportEntity {

  private List<Stan> items = new LinkedList<Stan>();

  @Override
  public void clear() {

    items.clear();
  }

  public List<Stan> getItems() {
    return items;
  }

  public void setItems(List<Stan> items) {
    this.items = items;
  }
}
