/*
 * Declares a lookup of an accomplishment type id by its key, and closing of its queries.
 */
package pl.peltero.common.promotions;

import java.sql.SQLException;

import pl.peltero.db.ICloseableQuery;

public interface IAccomplishmentTypeDao extends ICloseableQuery {

	public Integer getAccomplishmentTypeId(String accomplishmentTypeKey) throws SQLException;

}
