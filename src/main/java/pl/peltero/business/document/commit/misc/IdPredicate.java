/*
 * Lambda-friendly test of an id against a database session; implementations may throw
 * SQLException.
 */
package pl.peltero.business.document.commit.misc;

import java.sql.SQLException;

import pl.peltero.db.ISession;

@FunctionalInterface
public interface IdPredicate {
    boolean testForId(Long id, ISession session) throws SQLException;
}
