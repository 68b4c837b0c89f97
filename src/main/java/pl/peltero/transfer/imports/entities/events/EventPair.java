/*
 * Holds a start Event and an end Event, both created with the pair so neither starts null. clear()
 * resets each in place instead of replacing it, so it needs both still non-null.
 */
package pl.peltero.transfer.imports.entities.events;

import pl.peltero.transfer.imports.BaseImportEntity;

public class EventPair extends BaseImportEntity {
  private Event startevent = new Event();
  private Event endevent = new Event();

  public Event getStartevent() {
    return startevent;
  }

  public void setStartevent(Event start) {
    this.startevent = start;
  }

  public Event getEndevent() {
    return endevent;
  }

  public void setEndevent(Event end) {
    this.endevent = end;
  }

  @Override
  public void clear() {
    startevent.clear();
    endevent.clear();
  }
}
