/*
 * Action callback with no arguments; it may throw SQLException.
 */
package pl.peltero.business.document.commit.config.interfaces;

import java.sql.SQLException;

public interface IOnClose extends IAction {

    void onClose() throws SQLException;

}
