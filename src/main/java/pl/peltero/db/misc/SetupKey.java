/*
 * Defines a node in a named key tree. A node can reach its parent and children, create or look up
 * paths, and read and write one typed value: text, boolean or number. Special keys can be told
 * apart, and the has methods report which type the value holds.
 */
package pl.peltero.db.misc;

import java.sql.SQLException;
import java.util.Collection;

public interface SetupKey {
   public abstract boolean hasKey(String name) throws SQLException;
   SetupKey getParent();

   String getName();
   String getString();
   boolean getBoolean();
   int getInt();
   long getLong();
   double getDouble();

   boolean hasValue();
   boolean hasText();
   boolean hasString();
   boolean hasLogic();
   boolean hasBoolean();
   boolean hasBool();
   boolean hasNumeric();
   boolean hasInteger();
   boolean hasInt();
   boolean hasLong();
   boolean hasDouble();
   void set(String val);
   void set(boolean val);
   void set(int val);
   void set(long val);
   void set(double val);
   void reset();
   
   Collection<SetupKey> getChildren() throws SQLException;

   Collection<SetupKey> getAllChildren() throws SQLException;

   void deleteChildren() throws SQLException;

   SetupKey create(String... paths);

   SetupKey get(String... paths) throws SQLException;

   boolean isSpecialKey() throws SQLException;
}
