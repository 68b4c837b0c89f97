/*
 * Disposable DAO contract that looks up a Company by a boxed Long id.
 */
package pl.peltero.business.document.commit.dao;

import pl.peltero.business.document.commit.entities.Company;
import pl.peltero.common.IDisposable;

public interface ICompanyDao extends IDisposable {
    Company getCompany(Long pId);
}
