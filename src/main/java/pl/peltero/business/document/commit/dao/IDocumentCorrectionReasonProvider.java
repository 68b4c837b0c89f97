/*
 * Looks up a DocumentCorrectionReason by Long id or by String symbol; this contract is not
 * disposable.
 */
package pl.peltero.business.document.commit.dao;

import pl.peltero.business.document.commit.entities.DocumentCorrectionReason;

public interface IDocumentCorrectionReasonProvider {

    DocumentCorrectionReason getCorrectionReason(Long pId);

    DocumentCorrectionReason getCorrectionReason(String strSymbol);

}
