/*
 * Validates stored setup keys and builds readable paths for error messages. keyPath walks a
 * SetupKey up through its parents into a backslash-separated path. checkSetupChildren compares a
 * key's child names with an allowed set and reports extra ones through the exception types
 * declared here. Each exception keeps the names or path it was built with, for callers to read.
 */
package pl.peltero.tools;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;

public class SetupChecker {

    /**
     * Common base of every checker exception, so callers can catch one type for any setup problem.
     */
    public static class SetupException extends Exception {
	private static final long serialVersionUID = 4319800529645791214L;

	public SetupException(String msg) {
	    super(msg);
	}
    }

    /**
     * Niezgodne dzieci klucza (zwykle nadmiarowe klucze)
     */
    public static class IncompatibileSetupKeyChildrenException extends
	    SetupException {
	private static final long serialVersionUID = -4406156228216061225L;

	/**
	 * Both lists are stored as passed, without a copy, and the getters return those same objects.
	 */
	final List<String> redundant;
	final List<String> missing;

	public IncompatibileSetupKeyChildrenException(String msg,
		List<String> redundant, List<String> missing) {
	    super(msg);
	    this.redundant = redundant;
	    this.missing = missing;
	}

	public final List<String> getRedundant() {
	    return redundant;
	}

	public final List<String> getMissing() {
	    return missing;
	}

    }

    /**
     * Nadmiarowe klucze
     */
    public static class RedundantSetupKeysException extends SetupException {
	private static final long serialVersionUID = -803968317475261717L;

	final List<String> redundant;

	public RedundantSetupKeysException(String msg, List<String> redundant) {
	    super(msg);
	    this.redundant = redundant;
	}

	public final List<String> getRedundant() {
	    return redundant;
	}
    }

    /**
     * Brakuące klucze
     */
    public static class MissingSetupKeyChildrenException extends
	    SetupException {
	private static final long serialVersionUID = 2109575380698755928L;

	final List<String> missing;

	public MissingSetupKeyChildrenException(String msg, List<String> missing) {
	    super(msg);
	    this.missing = missing;
	}

	public final List<String> getMissing() {
	    return missing;
	}
    }

    /**
     * Niepoprawna wartość klucza
     */
    public static class BadSetupKeyValueException extends SetupException {
	private static final long serialVersionUID = 8870909269957670397L;

	String path;
	String typeName;

	public BadSetupKeyValueException(String msg, String path, String typeName) {
	    super(msg);
	    this.path = path;
	    this.typeName = typeName;
	}

	public String getPath() {
	    return path;
	}

	public String getTypeName() {
	    return typeName;
	}
    }

    /**
     * Brakująca wartość klucza
     */
    public static class MissingSetupKeyValueException extends SetupException {
	private static final long serialVersionUID = -1818958576592970065L;

	String path;

	public MissingSetupKeyValueException(String msg, String path) {
	    super(msg);
	    this.path = path;
	}

	public String getPath() {
	    return path;
	}
    }

    /**
     * Collects names from the key up to the root, stopping at a null key or a key with a null
     * name, then reverses them. Example: C under B under A, where A's parent has no name, gives
     * "\A\B\C". A key with a null name gives "".
     */
    public static String keyPath(SetupKey key) {
	List<String> names = new ArrayList<>();
	while (key != null && key.getName() != null) {
	    names.add(key.getName());
	    key = key.getParent();
	}
	Collections.reverse(names);
	StringBuilder sb = new StringBuilder();
	for (String name : names) {
	    sb.append("\\").append(name);
	}
	return sb.toString();
    }

    /**
     * Sprawdza, jakie dzieci ma klucz
     */
    public static void checkSetupChildren(SetupKey key,
	    Set<String> allowedNames, boolean allowRedundant, boolean allowMissing)
		    throws SetupException, SQLException {

	Set<String> allChildren = new HashSet<>();

	// Children whose names start with "." are left out entirely, so they are never reported as
	// redundant. An allowed name starting with "." therefore always lands in the missing set.
	for (SetupKey child : key.getChildren()) {
	    if (!child.getName().startsWith("."))
		allChildren.add(child.getName());
	}

	// Set differences. Example: children {a, b, x} and allowed {a, b, c} give redundant {x} and
	// missing {c}.
	Set<String> redundant = new HashSet<>(allChildren);
	redundant.removeAll(allowedNames);

	Set<String> missing = new HashSet<>(allowedNames);
	missing.removeAll(allChildren);

	// A difference only counts as an error when the matching allow flag is false.
	boolean errorDueToRedundant = !allowRedundant && !redundant.isEmpty();
	boolean errorDueToMissing = !allowMissing && !missing.isEmpty();

	if (errorDueToRedundant && errorDueToMissing) {
	    // TODO: Nie jest przewidziana ściema...
	    throw new NotImplementedException();
	} else if (errorDueToRedundant) {
	    // The HashSet is sorted so the message and the list carried by the exception come out in a
	    // stable order.
	    List<String> sortedRedundant = new ArrayList<>(redundant);
	    Collections.sort(sortedRedundant);
	    throw new RedundantSetupKeysException(Messages.tr(
		    "Niedozwolone nadmiarowe klucze w setupie w \"{0}\": {1}",
		    keyPath(key), Tools.toRepr(sortedRedundant)),
		    sortedRedundant);
	} else if (errorDueToMissing) {
	    throw new NotImplementedException();
	}
    }

    /**
     * Extra children are an error here and missing ones are accepted.
     */
    public static void checkSetupChildren(SetupKey key, Set<String> allowedNames)
	    throws SetupException, SQLException {
	checkSetupChildren(key, allowedNames, false, true);
    }

    /**
     * The caller decides about extra children, and missing ones are always accepted.
     */
    public static void checkSetupChildren(SetupKey key, Set<String> allowedNames, boolean allowRedundant)
	    throws SetupException, SQLException {
	checkSetupChildren(key, allowedNames, allowRedundant, true);
    }
}
