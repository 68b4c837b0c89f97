/*
 * Names the three kinds of row change: insert, update and delete.
 */
package pl.peltero.db;

public enum UpdateKind
{
  INSERT,
  UPDATE,
  DELETE;
}
