/*
 * Coordinates SES output for a promotion when the store setup enables it with the SES export
 * class. It clears the promotion's stored rows and then writes what each getter produces.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.db.ISequenceGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;

public class SesPromotionDataOrderManager implements ISesPromotionDataManager {

	private List<ISesPromotionDataGetter> getters;
	private ISesPromotionDataWriter writer;
	private boolean enabled;
	private ISequenceGetter sequenceGetter;

	public SesPromotionDataOrderManager(List<ISesPromotionDataGetter> getters, ISesPromotionDataWriter writer, ISequenceGetter sequenceGetter) throws SQLException {
		SetupKey root = new NewSetupKey().get("Parametry sklepu", "Towary", "Etykiety elektroniczne");
		// Enabled only if the setup flag is true and the configured export class equals
		// SesXmlLabelsSender, ignoring case.
		this.enabled = root.get("Włączone").getBoolean() &&
			root.get("Klasa eksportu").getString().equalsIgnoreCase("SesXmlLabelsSender");
		if(!enabled) return;

		this.sequenceGetter = sequenceGetter;
		this.getters = getters;
		this.writer = writer;
	}

	public void process(MegaPromocja promotion) throws Exception {
		if(!this.enabled) return;
		// Deleting first makes reprocessing replace earlier rows instead of adding to them.
		this.writer.deletePromotionData(promotion.getPromocjaref());

		// Getters run in list order and share one sequence getter for item ids.
		for(ISesPromotionDataGetter g : this.getters) {
        	List<SesPromotion> p = g.getPromotions(promotion);
        	if(p.isEmpty()) continue;
        	this.writer.write(p, this.sequenceGetter);
        }
	}

}
