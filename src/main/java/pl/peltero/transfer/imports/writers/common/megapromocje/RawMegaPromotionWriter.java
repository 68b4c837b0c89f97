/*
 * Turns a raw promotion record, whose content is Base64-encoded XML, into a MegaPromocja and
 * passes it to the wrapped writer. It then stores the optional label definition and processes
 * loyalty prices for the saved promotion. init builds every helper on the import's session and
 * must run before write. close closes the wrapped writer and all helpers. Inside write the order
 * matters: metadata is copied, the content is cleaned and decoded, and the PLU modifier and
 * accomplishment-type DAO are attached before parsing. After that come the delegate write and then
 * the label and loyalty steps.
 */
package pl.peltero.transfer.imports.writers.common.megapromocje;

import java.io.StringReader;

import pl.peltero.common.promotions.IAccomplishmentTypeDao;
import pl.peltero.common.promotions.oracle.AccomplishmentTypeDao;
import pl.peltero.tools.Base64;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.LabelDefinition;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.entities.megapromocje.RawMegaPromotion;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.RawLabelDefinitionParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.RawMegaPromotionParser;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ProductPluIdentificationModifier;

/**
 * Decorates another IEntityWriter, which does the actual promotion save.
 */
public class RawMegaPromotionWriter implements IEntityWriter {
    private final IEntityWriter megaPromotionWriter;
    private LabelDefinitionDao labelDefinitionDao;
    private Import imp;
    private LabelPrintoutManager labelManager;
    private IAccomplishmentTypeDao accomplishmentTypeDao;
    private ProductPluIdentificationModifier productPluIdentificationModifier;

    public RawMegaPromotionWriter(IEntityWriter megaPromotionWriter) {
	this.megaPromotionWriter = megaPromotionWriter;
    }

    @Override
    public void init(Import imp) throws Exception {
	this.imp = imp;
	if (megaPromotionWriter != null) {
	    megaPromotionWriter.init(imp);
	}
	labelManager = new LabelPrintoutManager(imp.getSession());
	labelDefinitionDao = new LabelDefinitionDao(imp);
	accomplishmentTypeDao = new AccomplishmentTypeDao(imp.getSession());
	productPluIdentificationModifier = new ProductPluIdentificationModifier(imp.getSession(), imp.getLogger());
    }

    @Override
    public void write(Object entity) throws Exception {
	RawMegaPromotion rawPromotion = (RawMegaPromotion) entity;
	MegaPromocja megaPromotion = new MegaPromocja();

	megaPromotion.setCzasutworzenia(rawPromotion.getCreationtime());
	megaPromotion.setCzasmod(rawPromotion.getModificationtime());
	megaPromotion.setCzasusuniecia(rawPromotion.getDeletiontime());
	megaPromotion.setHierarchy(rawPromotion.getHierarchy());
	// Matches of the "\\s" pattern are removed before decoding, so that whitespace in the stored
	// text is not passed to Base64.decode.
	String rawContent = StringTools.replace(rawPromotion.getRawcontent(), "\\s", "");
	String xml = Base64.decode(rawContent);
	RawMegaPromotionParser promotionParser = new RawMegaPromotionParser(new StringReader(xml));

	// The modifier gets the parser before parseXmlToEntity runs, so whatever it sets takes effect
	// during parsing.
	productPluIdentificationModifier.modifyPromotion(promotionParser);

	promotionParser.setAccomplishmentTypeDao(accomplishmentTypeDao);
	promotionParser.parseXmlToEntity(megaPromotion, null);

	// getPromocjaref is read only after this call, so the label and loyalty steps use the value
	// the promotion holds once the delegate has written it.
	megaPromotionWriter.write(megaPromotion);

	writeLabelDefinition(megaPromotion.getPromocjaref(), rawPromotion.getLabelrawcontent());
	// Loyalty prices are processed whether or not a label definition was present.
	labelManager.processLoyaltyPrices(megaPromotion.getPromocjaref(), imp.getUzytkownikRef());
    }

    @Override
    public void close() throws Exception {
	ResourceCloser.close(megaPromotionWriter);
	ResourceCloser.close(labelDefinitionDao);
	ResourceCloser.close(labelManager);
	ResourceCloser.close(accomplishmentTypeDao);
	ResourceCloser.close(productPluIdentificationModifier);
    }

    /**
     * A null label content writes no label. Otherwise it goes through the same strip-then-decode
     * steps as the promotion body and is stored under the given promotion id.
     */
    private void writeLabelDefinition(Long promotionId, String labelRawContent) throws Exception {
	if (labelRawContent == null) {
	    return;
	}

	labelRawContent = StringTools.replace(labelRawContent, "\\s", "");
	RawLabelDefinitionParser labelDefinitionParser = new RawLabelDefinitionParser(new StringReader(Base64.decode(labelRawContent)));
	LabelDefinition labelDefinition = new LabelDefinition();
	labelDefinitionParser.parseXmlToEntity(labelDefinition, null);
	labelDefinitionDao.write(labelDefinition, promotionId);
    }
}
