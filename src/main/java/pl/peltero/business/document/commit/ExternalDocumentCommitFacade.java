/*
 * Runs the document commit procedure from outside the application. main reads key=value arguments,
 * sets up the connection through ExternalConnectionInitializer, runs one DocumentCommitFacade
 * operation and commits the connection. The static methods wrap the same DocumentCommitFacade
 * calls for in-process callers. Each wrapper holds the monitor of
 * ExternalConnectionInitializer.class, so calls through these methods from different threads run
 * one at a time. Among the wrappers, only commit calls commit on the connection itself.
 */
package pl.peltero.business.document.commit;

import java.io.PrintStream;

import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.ExternalConnectionInitializer;
import pl.peltero.tools.Base64;
import pl.peltero.tools.NullPrintStream;

/**
 * Fasada tylko i wylacznie do wywolywania procedury z zewnatrz
 */
public final class ExternalDocumentCommitFacade {
  /**
   * The operation argument is compared case-sensitively against these names, because only the key
   * part of each argument is lowercased.
   */
  private static final String OPERATION_COMMIT = "commit";
  private static final String OPERATION_CHECK = "check";
  private static final String OPERATION_LOCK = "lock";
  private static final String OPERATION_CHANGESTATUS = "changeStatus_";

  public static void main(String[] args) throws Exception {

    String driver = null, connection = null;
    long documentId = 0;
    int documentType = 0;
    int documentSubType = 0;
    String documentCommitPath = null;
    long userId = 0;
    long locationId = 0;
    double time = 0;
    String dynamicConfig = null;
    String operation = null;
    String locale = null;

    for (int i = 0; i < args.length; i++) {
      // Keys match in any case, while the value keeps its case and is everything after the first
      // '='. For example, "Connection=jdbc:x?a=b" gives the value "jdbc:x?a=b".
      String elem = args[i].toLowerCase();
      String value = args[i].substring(args[i].indexOf("=") + 1);
      // An argument with an unknown key, or with no '=', ends main at once, before any connection
      // is made and with no output. A malformed number throws a NumberFormatException.
      if (elem.startsWith("driver="))
        driver = value;
      else if (elem.startsWith("connection="))
        connection = value;
      else if (elem.startsWith("documentid="))
        documentId = Long.parseLong(value);
      else if (elem.startsWith("documenttype="))
        documentType = Integer.parseInt(value);
      else if (elem.startsWith("documentsubtype="))
        documentSubType = Integer.parseInt(value);
      else if (elem.startsWith("documentcommitpath="))
        documentCommitPath = value;
      else if (elem.startsWith("userid="))
        userId = Long.parseLong(value);
      else if (elem.startsWith("locationid="))
        locationId = Long.parseLong(value);
      else if (elem.startsWith("committime="))
        time = Double.parseDouble(value);
      else if (elem.startsWith("dynamicconfig=")) {
        // The dynamic configuration arrives Base64-encoded and is decoded here, so the
        // DocumentCommitFacade calls get plain text.
        dynamicConfig = Base64.decode(value);
      } else if (elem.startsWith("operation="))
        operation = value;
      else if (elem.startsWith("locale="))
        locale = value;
      else
        return;
    }
    // Runs once, after all arguments are parsed, with the given driver, the connection string and
    // a fixed label.
    ExternalConnectionInitializer.init(driver, connection, "JDBC Document Commit");
    try (ConnectionHolder connectionHolder = ConnectionHolder.getInstance()) {
      if (operation.equals(OPERATION_COMMIT)) {
        // stdout is swapped for a NullPrintStream while the procedure runs, so anything it prints
        // is discarded. The saved stream is put back afterwards.
        PrintStream another = System.out;
        System.setOut(new NullPrintStream());
        DocumentCommitFacade.commit(documentId, userId, locationId, time, dynamicConfig, locale);
        System.setOut(another);
      } else if (operation.equals(OPERATION_CHECK)) {
        PrintStream another = System.out;
        System.setOut(new NullPrintStream());
        String info = DocumentCommitFacade.check(documentId, userId, locationId, time, dynamicConfig, locale);
        System.setOut(another);
        // The returned info is printed only after stdout is restored, so it is the only text this
        // process writes.
        System.out.print(info);
      } else if (operation.equals(OPERATION_LOCK)) {
        PrintStream another = System.out;
        System.setOut(new NullPrintStream());
        DocumentCommitFacade.lock(documentId, userId, locationId, time, dynamicConfig);
        System.setOut(another);
      } else if (operation.equals(OPERATION_CHANGESTATUS)) {
        PrintStream another = System.out;
        System.setOut(new NullPrintStream());
        String info = DocumentCommitFacade.changeStatus_(documentType, documentSubType, documentCommitPath, userId,
                locationId,
                time, dynamicConfig);
        System.setOut(another);
        System.out.print(info);
      } else
        throw new Exception(operation);
      // Reached only when the chosen operation returned normally. An exception from the operation,
      // or an unknown operation name, skips this commit.
      connectionHolder.getConnection().commit();
    }
  }

  /**
   * ta metoda musi byc synchronizowana na klasie
   */
  public static void commit(long docRef, long operId, long locationRef, double documentCommitTime,
                            String dynamicConfig,
                            String locale) throws Exception {
    // The same class-level lock is used by every wrapper here, so a commit cannot overlap a check,
    // lock or status change started through this class.
    synchronized (ExternalConnectionInitializer.class) {
      System.out.println(String.format("ExternalDocumentCommitFacade: commit [document id = %d]", docRef));
      try (ConnectionHolder connectionHolder = ConnectionHolder.getInstance()) {
        DocumentCommitFacade.commit(docRef, operId, locationRef, documentCommitTime, dynamicConfig, locale);
        // The connection is committed only after DocumentCommitFacade.commit has returned without
        // an exception.
        connectionHolder.getConnection().commit();
      }
    }
  }

  /**
   * Runs the same commit procedure as commit and returns its result, but never calls commit on the
   * connection.
   */
  public static String testCommit(long docRef, long operId, long locationRef, double documentCommitTime,
                                  String dynamicConfig, String locale) throws Exception {
    synchronized (ExternalConnectionInitializer.class) {
      try (ConnectionHolder connectionHolder = ConnectionHolder.getInstance()) {
        return DocumentCommitFacade.commit(docRef, operId, locationRef, documentCommitTime, dynamicConfig,
                locale);
      }
    }
  }

  /**
   * ta metoda musi byc synchronizowana na klasie
   */
  public static String check(long docRef, long operId, long locationRef, double documentCommitTime,
                             String dynamicConfig, String locale) throws Exception {
    synchronized (ExternalConnectionInitializer.class) {
      try (ConnectionHolder connectionHolder = ConnectionHolder.getInstance()) {
        return DocumentCommitFacade.check(docRef, operId, locationRef, documentCommitTime, dynamicConfig, locale);
      }
    }
  }

  /**
   * Ta metoda musi byc synchronizowana na klasie!
   */
  public static void lock(long docRef, long operId, long locationRef, double documentCommitTime, String dynamicConfig) throws Exception {
    // Unlike the other wrappers, this one opens no ConnectionHolder and does not commit.
    synchronized (ExternalConnectionInitializer.class) {
      DocumentCommitFacade.lock(docRef, operId, locationRef, documentCommitTime, dynamicConfig);
    }
  }

  /**
   * ta metoda musi byc synchronizowana na klasie
   */
  public static String changeStatus_(final int documentFunctionalTypeRef, final int documentFunctionalSubtypeRef,
                                     final String documentCommitPath, final long userId, final long locationId,
                                     final double commitTime, final String dynamicConfig) throws Exception {
    synchronized (ExternalConnectionInitializer.class) {
      try (ConnectionHolder connectionHolder = ConnectionHolder.getInstance()) {
        // Returns the info string from DocumentCommitFacade.changeStatus_, and the holder is
        // closed on the way out.
        return DocumentCommitFacade.changeStatus_(documentFunctionalTypeRef, documentFunctionalSubtypeRef,
                documentCommitPath, userId, locationId, commitTime, dynamicConfig);
      }
    }
  }

}
