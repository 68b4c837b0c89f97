/*
 * Parses one promotion element into a reused MegaPromocja and hands it to the entity writer. Plain
 * fields are bound to the bean directly, and four fields go through Base64FieldSetter instances.
 * Date elements fill separate Calendar holders. The benefit and condition subtrees go to
 * KorzysciHandler and WarunkiHandler, which append to the promotion's own lists. On save the
 * calendars are copied onto the entity, and the purchase and sale ranges are derived from
 * dataod/datado when purchasedatefrom is not set. On clear, the bean and every calendar are reset
 * for the next promotion.
 */
package pl.peltero.transfer.imports.handlers.megapromocje;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.fields.Base64FieldSetter;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class MegaPromocjaHandler extends BaseEntityHandler {
    private final MegaPromocja promocja;

    /**
     * The date holders are kept outside the bean because DateTimeHandler fills a Calendar. Their
     * times reach the entity only in onSaveEntity.
     */
    private final pl.peltero.tools.Calendar czasmod;
    private final pl.peltero.tools.Calendar czasutworzenia;
    private final pl.peltero.tools.Calendar czasusuniecia;

    private final pl.peltero.tools.Calendar purchasedatefrom;
    private final pl.peltero.tools.Calendar purchasedateto;
    private final pl.peltero.tools.Calendar saledatefrom;
    private final pl.peltero.tools.Calendar saledateto;

    private final pl.peltero.tools.Calendar dataOd;
    private final pl.peltero.tools.Calendar dataDo;

    public MegaPromocjaHandler(final IEntityWriter entityWriter, final Import imp) {
        super(entityWriter, imp);
        promocja = new MegaPromocja();

        czasmod = Calendar.getInstance();
        czasutworzenia = Calendar.getInstance();
        czasusuniecia = Calendar.getInstance();

        purchasedatefrom = Calendar.getInstance();
        purchasedateto = Calendar.getInstance();
        saledatefrom = Calendar.getInstance();
        saledateto = Calendar.getInstance();

        dataOd = Calendar.getInstance();
        dataDo = Calendar.getInstance();

        // Starts from the same reset state that onClearEntity restores between entities.
        onClearEntity();
    }

    @Override
    public void registerFields(final IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, promocja);

        fields.register("parameters", new Base64FieldSetter((String parameters) -> {
            promocja.setParameters(parameters);
        }));

        fields.register("activators", new Base64FieldSetter((String activators) -> {
            promocja.setActivators(activators);
        }));

        fields.register("tags", new Base64FieldSetter((String tags) -> {
            promocja.setTags(tags);
        }));

        fields.register("attachments", new Base64FieldSetter((String attachments) -> {
            promocja.setAttachments(attachments);
        }));
    }

    @Override
    public void registerNodeHandlers(final IHandlerRegisterer handlers) throws Exception {
        handlers.register("czasmod", new DateTimeHandler(czasmod));
        handlers.register("czasutworzenia", new DateTimeHandler(czasutworzenia));

        handlers.register("purchasedatefrom", new DateTimeHandler(purchasedatefrom));
        handlers.register("purchasedateto", new DateTimeHandler(purchasedateto));
        handlers.register("saledatefrom", new DateTimeHandler(saledatefrom));
        handlers.register("saledateto", new DateTimeHandler(saledateto));

        // Both subtree handlers receive the promotion itself, so the lists they fill belong to the
        // bean written in onSaveEntity.
        handlers.register("korzysci", new KorzysciHandler(promocja));
        handlers.register("warunki", new WarunkiHandler(promocja));

        handlers.register("dataod", new DateTimeHandler(dataOd));
        handlers.register("datado", new DateTimeHandler(dataDo));

        handlers.register("czasusuniecia", new DateTimeHandler(czasusuniecia));
    }

    @Override
    public void onSaveEntity() throws Exception {
        promocja.setCzasmod(czasmod.getTime());
        promocja.setCzasutworzenia(czasutworzenia.getTime());
        promocja.setCzasusuniecia(czasusuniecia.getTime());

        // Fallback when purchasedatefrom is not set: the ranges are built from dataod and datado.
        // For a simple promotion with dataod D1 and datado D2, purchase runs from D1 to D2 and
        // sale uses the saledatefrom and saledateto holders. Otherwise purchase runs from D1 to D1
        // and sale from D1 to D2.
        if (!purchasedatefrom.isSet()) {
            if (promocja.isSimple()) {
                promocja.setPurchasedatefrom(dataOd.getTime());
                promocja.setPurchasedateto(dataDo.getTime());
                promocja.setSaledatefrom(saledatefrom.getTime());
                promocja.setSaledateto(saledateto.getTime());
            } else {
                promocja.setPurchasedatefrom(dataOd.getTime());
                promocja.setPurchasedateto(dataOd.getTime());
                promocja.setSaledatefrom(dataOd.getTime());
                promocja.setSaledateto(dataDo.getTime());
            }
        } else {
            // Once purchasedatefrom is set, all four dates are taken from their own holders and
            // dataod and datado are ignored.
            promocja.setPurchasedatefrom(purchasedatefrom.getTime());
            promocja.setPurchasedateto(purchasedateto.getTime());
            promocja.setSaledatefrom(saledatefrom.getTime());
            promocja.setSaledateto(saledateto.getTime());
        }

        // The reused bean itself is written, not a clone.
        entityWriter.write(promocja);
    }

    @Override
    public void onClearEntity() {
        // The reset covers czasusuniecia, dataOd and dataDo as well, so a promotion lacking those
        // elements does not carry over the previous promotion's times.
        promocja.clear();

        czasmod.clear();
        czasutworzenia.clear();
        czasusuniecia.clear();

        purchasedatefrom.clear();
        purchasedateto.clear();
        saledatefrom.clear();
        saledateto.clear();

        dataDo.clear();
        dataOd.clear();
    }
}
