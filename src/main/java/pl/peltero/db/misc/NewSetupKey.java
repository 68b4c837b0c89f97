/*
 * Keeps a tree of named configuration keys behind one static root that every NewSetupKey instance
 * shares. Each key can hold one text, boolean or numeric value. The constructor chooses the
 * backend. If the MemorySetup environment property is defined, the root is an in-memory tree.
 * Otherwise it is a database tree reached through a static session and SetupDao. Public methods
 * forward to the root, except getParent. Database keys are loaded one path segment at a time and
 * cached in their parent, and each set or reset is written at once.
 */
package pl.peltero.db.misc;

import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import pl.peltero.common.setup.ISetupDao;
import pl.peltero.common.setup.SetupKeyType;
import pl.peltero.common.setup.SetupKeyValue;
import pl.peltero.common.setup.oracle.SetupDao;
import pl.peltero.db.ConnectionDependentSingleton;
import pl.peltero.db.ISession;
import pl.peltero.db.Session;
import pl.peltero.tools.EnvironmentPropertyManager;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StackTrace;

/**
 * All instances share the static session and root, so a new instance normally reuses the existing
 * tree and its cached keys.
 */
public class NewSetupKey extends ConnectionDependentSingleton implements SetupKey {
   /**
    * Opened only for the database backend; every SetupDao created by the key objects runs on it.
    */
   private static ISession session;
   private static SetupKey root;

   public NewSetupKey() {
      // Read again on each construction, so changing the property between constructions swaps the
      // backend.
      boolean properySet = EnvironmentPropertyManager.isDefined("MemorySetup");
      // Rebuilds the root when none exists or when its class no longer matches the property. For
      // example, a SetupKeyImpl root is replaced by a fresh MemorySetupKey once MemorySetup
      // becomes defined; otherwise the existing tree is kept.
      if (root == null || (root.getClass() == MemorySetupKey.class && !properySet) || (root.getClass() == SetupKeyImpl.class && properySet)) {
         if (properySet) {
            root = new MemorySetupKey();
         } else {
            // Key id 0 acts as the parent of every top-level key, and "DB" starts every path shown
            // in error messages.
            root = new SetupKeyImpl(0L, "DB");
            // An already open session is reused.
            if (session == null) session = new Session();
         }
      }
   }

   /**
    * Closes the session and clears both statics, so the next constructor call builds a new root
    * and opens a session again if needed.
    */
   protected void close() throws Exception {
      ResourceCloser.close(session);
      session = null;
      root = null;
   }

   public Collection<SetupKey> getChildren() throws SQLException {
      return root.getChildren();
   }

   public Collection<SetupKey> getAllChildren() throws SQLException {
      return root.getAllChildren();
   }

   public void deleteChildren() throws SQLException {
      root.deleteChildren();
   }

   public SetupKey get(String... path) throws SQLException {
      return root.get(path);
   }

   public SetupKey create(String... path) {
      return root.create(path);
   }

   public boolean hasKey(String name) throws SQLException {
      return root.hasKey(name);
   }

   /**
    * Answers directly instead of asking the root; the shared root is the top of the tree.
    */
   public SetupKey getParent() {
      return null;
   }

   public boolean hasValue() {
      return root.hasValue();
   }

   public boolean hasText() {
      return root.hasText();
   }

   public boolean hasString() {
      return root.hasString();
   }

   public boolean hasLogic() {
      return root.hasLogic();
   }

   public boolean hasBoolean() {
      return root.hasBoolean();
   }

   public boolean hasBool() {
      return root.hasBool();
   }

   public boolean hasNumeric() {
      return root.hasNumeric();
   }

   public boolean hasInteger() {
      return root.hasInteger();
   }

   public boolean hasInt() {
      return root.hasInt();
   }

   public boolean hasLong() {
      return root.hasLong();
   }

   public boolean hasDouble() {
      return root.hasDouble();
   }

   public String getName() {
      return root.getName();
   }

   public String getString() {
      return root.getString();
   }

   public boolean getBoolean() {
      return root.getBoolean();
   }

   public int getInt() {
      return root.getInt();
   }

   public long getLong() {
      return root.getLong();
   }

   public double getDouble() {
      return root.getDouble();
   }

   public void set(String val) {
      root.set(val);
   }

   public void set(boolean val) {
      root.set(val);
   }

   public void set(int val) {
      root.set(val);
   }

   public void set(long val) {
      root.set(val);
   }

   public void set(double val) {
      root.set(val);
   }

   public void reset() {
      root.reset();
   }

   public boolean isSpecialKey() throws SQLException {
      return root.isSpecialKey();
   }


   /**
    * Database-backed key: setupRef is its row id, type and value are read once when the object is
    * built and then kept in memory, and children loaded so far are cached by name.
    */
   private static class SetupKeyImpl implements SetupKey {
      private final SetupKey parent;
      private long setupRef;
      private SetupKeyType type;
      private String name;
      private String value;
      private final String path;
      
      /**
       * Root constructor: no name, no database lookup, and NoneType until a value is set.
       */
      public SetupKeyImpl(long setupRef, String path) {
         parent = null;
         this.setupRef = setupRef;
         this.path = path;
         type = SetupKeyType.NoneType;
      }

      /**
       * Reads the row called name under the parent's setupRef. If it is absent, the constructor
       * either throws NoSuchElementException or inserts an empty NoneType row, as createMissing
       * decides. The DAO is closed in both cases.
       */
      private SetupKeyImpl(SetupKeyImpl parent, String name, String path, boolean createMissing) throws SQLException {
         this.parent = parent;
         this.name = name;
         this.path = path;
         try (ISetupDao dao = new SetupDao(session)) {
            SetupKeyValue keyValue = dao.getKeyValue(parent.setupRef, name);
            if (keyValue == null) {
               if (!createMissing) throw new NoSuchElementException("Brak klucza \""+path+"\"!");
               createKey(parent.setupRef, name, path, dao);
            } else {
               setupRef = keyValue.getSetupId();
               type = keyValue.getType();
               value = keyValue.getValue();
            }
         }
      }

      /**
       * Inserts a row with no value under parentRef and keeps the returned id as setupRef; the
       * third argument is not used.
       */
      private void createKey(long parentRef, String name, String ignored, ISetupDao setupDao) throws SQLException {
         type = SetupKeyType.NoneType;
         value = null;
         setupRef = setupDao.createKey(parentRef, name, type, null, "Java", null);
      }
      
      /**
       * Writes the in-memory type and value to this key's row. An SQLException is rethrown
       * unchecked with its stack trace text as message, so the setters need no throws clause.
       */
      private void saveValue() {
         try (ISetupDao dao = new SetupDao(session)) {
            dao.updateKey(setupRef, type, value, "Java", null);
         } catch (SQLException e) {
            throw new RuntimeException(StackTrace.toString(e));
         }
      }

      /**
       * Depth-first: descendants are removed before the rows under this key are deleted; this
       * key's own row stays. Then the cache is cleared.
       */
      public void deleteChildren() throws SQLException {
         for (SetupKey child : getAllChildren()) {
            child.deleteChildren();
         }
         try (ISetupDao dao = new SetupDao(session)) {
            dao.deleteKey(setupRef);
         }
         children.clear();
      }
      
      /**
       * Walks the path from this key, so get("A", "B") returns the key at DB\A\B. A missing
       * segment throws NoSuchElementException, and an empty path returns this key.
       */
      public SetupKey get(String... path) throws SQLException {
         SetupKeyImpl child = this;
         for (String name : path) {
            child = child.getChild(name, false);
         }
         return child;
      }

      /**
       * Like get, but inserts each missing segment, so every key along the path exists afterwards;
       * SQL failures come out as SqlRuntimeException.
       */
      public SetupKey create(String... path) {
         try {
            SetupKeyImpl child = this;
            for (String name : path) {
               child = child.getChild(name, true);
            }
            return child;
         } catch (SQLException e) {
            throw new SqlRuntimeException(e);
         }
      }
      
      /**
       * Only the first request for a name reaches the database; later calls, with either flag,
       * return the same cached object.
       */
      private SetupKeyImpl getChild(String name, boolean createMissing) throws SQLException {
         SetupKeyImpl child = (SetupKeyImpl)children.get(name);
         if (child == null) {
            // Segments are joined with a backslash, so the root's child Inne gets the path
            // DB\Inne.
            child = new SetupKeyImpl(this, name, path+"\\"+name, createMissing);
            children.put(name, child);
         }
         return child;
      }
      
      /**
       * Answers from the cache first, then asks the database for a child id without loading or
       * caching that child.
       */
      public boolean hasKey(String name) throws SQLException {
         SetupKey child = children.get(name);
         if (child != null) return true;
         try (ISetupDao dao = new SetupDao(session)) {
            return dao.getKeyId(setupRef, name) != null;
         }
      }

      public SetupKey getParent() {
         return parent;
      }

      public boolean hasValue() {
         return type != SetupKeyType.NoneType;
      }

      public boolean hasText() {
         return type.equals(SetupKeyType.TextType);
      }
      
      public boolean hasString() {
         return hasText();
      }

      public boolean hasLogic() {
         return hasBoolean();
      }

      public boolean hasBoolean() {
         return type.equals(SetupKeyType.BooleanType);
      }

      public boolean hasBool() {
         return hasLogic();
      }

      public boolean hasNumeric() {
         return type.equals(SetupKeyType.NumericType);
      }

      public boolean hasInteger() {
         return hasNumeric();
      }

      public boolean hasInt() {
         return hasNumeric();
      }

      public boolean hasLong() {
         return hasNumeric();
      }

      public boolean hasDouble() {
         return hasNumeric();
      }
      
      /**
       * Only a BooleanType key can be read; the result is true just for "tak" in any letter case,
       * and any other text gives false.
       */
      public boolean getBoolean() {
         if (!type.equals(SetupKeyType.BooleanType)) throw new RuntimeException("Klucz \""+path+"\" nie ma wartości logicznej!");
         return value.equalsIgnoreCase("tak");
      }
   
      /**
       * Loads all children, then drops the special ones; each isSpecialKey check may query the
       * database for a .deleted child.
       */
      public Collection<SetupKey> getChildren() throws SQLException {
          Collection<SetupKey> allKeys = getAllChildren();

          ArrayList<SetupKey> filteredKeys = new ArrayList<>();
          for (SetupKey key : allKeys) {
              if (key.isSpecialKey()) {
                  continue;
              }
              filteredKeys.add(key);
          }

          return filteredKeys;
      }

       /**
        * Fetches every child name from the database and loads each one through get, which fills
        * the cache. Returns a read-only view of that cache, which also holds cached children the
        * query did not list.
        */
       public Collection<SetupKey> getAllChildren() throws SQLException {
           try (ISetupDao dao = new SetupDao(session)) {
               Set<String> keyNames = dao.getChildrenKeyNames(setupRef);
               for (String keyName : keyNames) {
                   get(keyName);
               }
           }
           return Collections.unmodifiableCollection(children.values());
       }

      /**
       * Parses the stored text with the same Polish-locale format that set(double) writes, so
       * "2,5" reads back as 2.5. A non-numeric type or unparsable text throws RuntimeException.
       */
      public double getDouble() {
         if (type.equals(SetupKeyType.NumericType)) {
            try {
               return numberFormat.parse(value).doubleValue();
            }
            catch (ParseException e) {
               throw new RuntimeException("Nie udało się odczytać wartości liczbowej z klucza \""+path+"\".", e);
            }
         }
         throw new RuntimeException("Klucz \""+path+"\" nie ma wartości liczbowej!");
      }
   
      /**
       * Truncates toward zero through a double: 2.9 gives 2 and -2.9 gives -2, and values beyond
       * the int range stop at its limits.
       */
      public int getInt() {
         return new Double(getDouble()).intValue();
      }
      
      public long getLong() {
         return new Double(getDouble()).longValue();
      }
   
      public String getName() {
         return name;
      }
   
      public String getString() {
         if (!type.equals(SetupKeyType.TextType)) throw new RuntimeException("Klucz \""+path+"\" nie ma wartości tekstowej!");
         return value;
      }
      
      /**
       * Each setter changes the type and value in memory and then saves both to the database at
       * once.
       */
      public void set(String val) {
         type = SetupKeyType.TextType;
         value = val;
         saveValue();
      }
      
      /**
       * Booleans are stored as "tak" or "nie", the text that getBoolean checks.
       */
      public void set(boolean val) {
         type = SetupKeyType.BooleanType;
         value = val ? "tak" : "nie";
         saveValue();
      }
   
      /**
       * Whole numbers are converted to double and stored through set(double), so they read back as
       * numeric keys.
       */
      public void set(int val) {
         set(new Double(val).doubleValue());
      }
      public void set(long val) {
         set(new Double(val).doubleValue());
      }
   
      /**
       * Stored as locale-formatted text, for example 2.5 becomes "2,5".
       */
      public void set(double val) {
         type = SetupKeyType.NumericType;
         value = numberFormat.format(val);
         saveValue();
      }
      
      /**
       * Saves NoneType with an empty string, so hasValue turns false while the row itself remains.
       */
      public void reset() {
         type = SetupKeyType.NoneType;
         value = "";
         saveValue();
      }

      /**
       * A key is special if its name starts with a dot or it has a child named .deleted; the root
       * has no name, so only the second test applies to it.
       */
      public boolean isSpecialKey() throws SQLException {
         return (getName() != null && getName().startsWith(".")) ||
                hasKey(".deleted");
      }

      
      /**
       * Children loaded so far, keyed by name; get, create and getAllChildren fill it and
       * deleteChildren empties it.
       */
      private final Map<String, SetupKey> children = new HashMap<>();
      private final NumberFormat numberFormat = NumberFormat.getInstance(new Locale("pl"));
   }
   
   /**
    * In-memory key tree used when MemorySetup is defined. It follows the same typed-value rules as
    * SetupKeyImpl, but values live only in these objects and are never saved.
    */
   private static class MemorySetupKey implements SetupKey {
      private String name;
      private final SetupKey parent;
      private final Map<String, SetupKey> children = new HashMap<>();

      private SetupKeyType type = SetupKeyType.NoneType;
      private String value;
      
      /**
       * The root starts with six empty top-level keys, so code expecting those sections finds them
       * without a database.
       */
      public MemorySetupKey() {
         parent = null;
         Arrays.asList("Drukowanie", "Importy", "Inne", "Parametry programu", "Parametry sklepu", "Parametry użytkownika").forEach(this::create);
      }

      /**
       * The second argument is the single segment name, not a joined path.
       */
      private MemorySetupKey(MemorySetupKey parent, String path) {
         this.parent = parent;
         this.name = path;
      }

      /**
       * Returns a new list of the non-special children.
       */
      public Collection<SetupKey> getChildren() {
         Collection<SetupKey> coll = new ArrayList<>();
         for (SetupKey key : children.values()) {
            if (!((MemorySetupKey)key).isSpecialKey()) {
               coll.add(key);
            }
         }
         return coll;
      }
      
      /**
       * Empties every subtree first and then this key's own map.
       */
      public void deleteChildren() throws SQLException {
         for (SetupKey key : children.values()) {
            key.deleteChildren();
         }
         children.clear();
      }
      
      /**
       * A missing segment returns null instead of throwing.
       */
      public SetupKey get(String... path) {
         MemorySetupKey child = this;
         for (String name : path) {
            if (child == null) return null;
            child = (MemorySetupKey)child.children.get(name);
         }
         return child;
      }

      /**
       * Walks the path, adding each missing segment, and returns the last key; an empty path
       * returns this key.
       */
      public SetupKey create(String... path) {
         MemorySetupKey child = this;
         for (String name : path) {
            child = child.create(name);
         }
         return child;
      }

      /**
       * Returns the existing child of that name or adds a new empty one; an existing key is never
       * replaced.
       */
      private MemorySetupKey create(String name) {
         if (children.containsKey(name)) return (MemorySetupKey)children.get(name);
         MemorySetupKey key = new MemorySetupKey(this, name);
         children.put(name, key);
         return key;
      }

      public boolean hasKey(String name) {
         return children.containsKey(name);
      }
      
      public SetupKey getParent() {
         return parent;
      }
   
      public String getName() {
         return name;
      }
   
      public String getString() {
         if (!type.equals(SetupKeyType.TextType)) throw new RuntimeException("Klucz nie ma wartości tekstowej!");
         return value;
      }
      
      public boolean getBoolean() {
          if (!type.equals(SetupKeyType.BooleanType)) throw new RuntimeException("Klucz nie ma wartości logicznej!");
          return value.equalsIgnoreCase("tak");
       }
      
      /**
       * Truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
       */
      public int getInt() {
         return new Double(getDouble()).intValue();
      }
   
      public long getLong() {
          return new Double(getDouble()).longValue();
      }
      
      public double getDouble() {
         if (type.equals(SetupKeyType.NumericType)) {
            try {
               return numberFormat.parse(value).doubleValue();
            }
            catch (ParseException e) {
               throw new RuntimeException("Nie udało się odczytać wartości liczbowej z klucza \""+name+"\".", e);
            }
         }
         throw new RuntimeException("Klucz nie ma wartości liczbowej!");
      }

      public boolean hasValue() {
         return type != SetupKeyType.NoneType;
      }
      
      public boolean hasText() {
         return type.equals(SetupKeyType.TextType);
      }
      
      public boolean hasString() {
         return hasText();
      }

      public boolean hasLogic() {
         return hasBoolean();
      }

      public boolean hasBoolean() {
         return type.equals(SetupKeyType.BooleanType);
      }

      public boolean hasBool() {
         return hasLogic();
      }

      public boolean hasNumeric() {
         return type.equals(SetupKeyType.NumericType);
      }

      public boolean hasInteger() {
         return hasNumeric();
      }

      public boolean hasInt() {
         return hasNumeric();
      }

      public boolean hasLong() {
         return hasNumeric();
      }

      public boolean hasDouble() {
         return hasNumeric();
      }
      
      public void set(String val) {
         type = SetupKeyType.TextType;
         value = val;
      }
      
      public void set(boolean val) {
         type = SetupKeyType.BooleanType;
         value = val ? "tak" : "nie";
      }
   
      public void set(int val) {
         set(new Double(val).doubleValue());
      }

       public void set(long val) {
          set(new Double(val).doubleValue());
       }
      
      /**
       * Stored as Polish-locale text, for example 2.5 becomes "2,5", which getDouble parses back.
       */
      public void set(double val) {
         type = SetupKeyType.NumericType;
         value = numberFormat.format(val);
      }
      
     /**
      * Same as in the database key: NoneType with an empty string, so hasValue turns false.
      */
     public void reset() {
        type = SetupKeyType.NoneType;
        value = "";
     }

     /**
      * Returns every child, special keys included.
      */
     @Override
     public Collection<SetupKey> getAllChildren() throws SQLException {
         return children.values();
     }

     /**
      * Same rule as the database key: a leading dot in the name or a child named .deleted marks
      * the key as special.
      */
     @Override
     public boolean isSpecialKey() {
         return getName().startsWith(".") ||
                 hasKey(".deleted");
     }

     private final NumberFormat numberFormat = NumberFormat.getInstance(new Locale("pl"));
  }
}
