/*
 * Stores SES promotion records, numbering each through the given sequence getter, and deletes
 * stored records by promotion id; it is a closeable query.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.db.ICloseableQuery;
import pl.peltero.db.ISequenceGetter;

public interface ISesPromotionDataWriter extends ICloseableQuery {
    void write(List<SesPromotion> data, ISequenceGetter sequenceGetter) throws SQLException;

    void deletePromotionData(Long promotionId) throws Exception;
}
