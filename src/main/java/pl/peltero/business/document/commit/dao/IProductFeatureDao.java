/*
 * Disposable DAO contract that returns a product feature value as a String, found by name or by
 * feature id, plus a class id lookup by symbol.
 */
package pl.peltero.business.document.commit.dao;

import pl.peltero.common.IDisposable;

public interface IProductFeatureDao extends IDisposable {

    String getFeatureValueByName(Long productId, String strSymbol);

    String getFeatureValueByFeatureId(Long productId, Long productFeatureId);

    Long getFeatureClassId(String strSymbol);

}
