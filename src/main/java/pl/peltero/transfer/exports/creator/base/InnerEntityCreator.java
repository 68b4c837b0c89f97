package pl.peltero.transfer.exports.creator.base;

import org.w3c.dom.Element;

/**
 * A part of an entity (header, position...) that writes into its own element and returns to the
 * entity through getParent.
 */
public abstract class InnerEntityCreator<T> {
  protected final T parent;
  protected final Element origin;

  public InnerEntityCreator(T parent, Element hook) {
    this.parent = parent;
    this.origin = hook;
  }

  public T getParent() { return parent; }

  protected static String getEmptyStringIfNull(Object value) {
    return value == null ? "" : value.toString();
  }
}
