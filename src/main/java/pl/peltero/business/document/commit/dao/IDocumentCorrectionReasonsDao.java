/*
 * Disposable DAO contract with the same two DocumentCorrectionReason lookups, by Long id or by
 * String symbol, as the provider interface.
 */
package pl.peltero.business.document.commit.dao;

import pl.peltero.business.document.commit.entities.DocumentCorrectionReason;
import pl.peltero.common.IDisposable;

public interface IDocumentCorrectionReasonsDao extends IDisposable {

    DocumentCorrectionReason getCorrectionReason(Long pId);

    DocumentCorrectionReason getCorrectionReason(String strSymbol);

}
