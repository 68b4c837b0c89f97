/*
 * Extends the CNPS promotion writer with XNPS steps. After the base setup, init registers
 * refund-level handling as a promotion modifier and builds the writer, the sequence and the
 * manager for SES product data. Each write lets the base writer store the entity first and then
 * passes the same MegaPromocja to that manager.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje;

import pl.peltero.db.ISequenceGetter;
import pl.peltero.db.ISession;
import pl.peltero.db.SequenceGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.ISesPromotionDataManager;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.ISesPromotionDataWriter;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.SesPromotionDataOrderManager;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.SesPromotionDataWriter;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.SesPromotionGettersFactory;

public class MegaPromocjaWriter extends pl.peltero.transfer.imports.writers.CNPS.megapromocje.MegaPromocjaWriter {
  @Override
  public void init(Import imp) throws Exception {
    super.init(imp);
    ISession session = imp.getSession();

    // Refund levels are filled in by a modifier that shares the import session.
    addPromotionModifier(new PromotionRefundationManager(imp.getSession()));

    sesDataWriter = new SesPromotionDataWriter(session);
    sequenceGetter = new SequenceGetter(session, "promotion_product_data_seq");

    promotionDataManager = new SesPromotionDataOrderManager(SesPromotionGettersFactory.create(), sesDataWriter, sequenceGetter);
  }

  @Override
  public void close() throws Exception {
    super.close();
    ResourceCloser.close(sesDataWriter);
    ResourceCloser.close(sequenceGetter);
  }

  @Override
  public void write(Object entity) throws Exception {
    super.write(entity);
    // The entity must be a MegaPromocja; otherwise this cast throws ClassCastException after the
    // base write has already run.
    promotionDataManager.process((MegaPromocja)entity);
  }

  private ISesPromotionDataManager promotionDataManager;
  private ISesPromotionDataWriter sesDataWriter;
  private ISequenceGetter sequenceGetter;
}
