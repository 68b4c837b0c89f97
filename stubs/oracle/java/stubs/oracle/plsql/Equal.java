// Stand-in for the database package EQUAL (comparisons where NULL equals NULL).
package stubs.oracle.plsql;

public final class Equal {
	/** SqlNumbers(a, b): 1 when both are NULL or equal, else 0. */
	public static int sqlNumbers(java.math.BigDecimal a, java.math.BigDecimal b) {
		return a == null ? (b == null ? 1 : 0) : (b != null && a.compareTo(b) == 0 ? 1 : 0);
	}

	private Equal() {
	}
}
