/*
 * Specializes the aggregated query so the row type and the aggregate type are the same, with
 * constructors forwarding unchanged. With no overridden hooks, run returns the first row's
 * converted first column, or the default value when the query finds nothing.
 */
package pl.peltero.db;

public class ManagedSimpleQuery<T> extends ManagedAggregatedQuery<T, T>{

    public ManagedSimpleQuery(ISession session) {
        super(session);
    }

    public ManagedSimpleQuery(ISession session, String querySql) {
        super(session, querySql);
    }

    public ManagedSimpleQuery(ISession session, String querySql, T defaultValue) {
        super(session, querySql, defaultValue);
    }

    public ManagedSimpleQuery(ISession session, String querySql, Class<T> elementClass) {
        super(session, querySql, elementClass);
    }

    public ManagedSimpleQuery(ISession session, String querySql, Class<T> elementClass, T defaultValue) {
        super(session, querySql, elementClass, defaultValue);
    }

}
