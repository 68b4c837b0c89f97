/*
 * Non-disposable contract that finds feature values by name or by class id, and class ids by
 * symbol.
 */
package pl.peltero.business.document.commit.dao;

public interface IProductFeatureProvider {

    String getFeatureValueByName(Long productId, String strSymbol);

    String getFeatureValueByClassId(Long productId, Long classId);

    Long getFeatureClassId(String strSymbol);

}
