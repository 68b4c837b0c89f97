/*
 * Saves imported product trees as database files, one file type per tree type. write maps the
 * tree's type code to a ProductTreeType and then to the matching DatabaseFileType. It decodes the
 * Base64 definition, gunzips it when compression is enabled, and saves it as UTF-8 text. One
 * DatabaseFileDao is opened in init and shared by every write until close.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import java.nio.charset.StandardCharsets;

import pl.peltero.common.ILogger;
import pl.peltero.db.misc.DatabaseFileDao;
import pl.peltero.db.misc.DatabaseFileType;
import pl.peltero.db.misc.ProductTreeType;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Base64;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.compression.GZIPUtils;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ProductTree;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ProductTreeWriter implements IEntityWriter {

    private DatabaseFileDao dao;
    private ILogger logger;

    @Override
    public void init(Import imp) throws Exception {
        dao = new DatabaseFileDao(imp.getSession());
        logger = imp.getLogger();
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(dao);
    }

    @Override
    public void write(Object entity) throws Exception {
        ProductTree productTree = (ProductTree) entity;
        ProductTreeType treeType = ProductTreeType.tryGet(productTree.getType());
        // An unknown type code is logged as a warning and the entity is skipped without throwing.
        if (treeType == null) {
            logger.logWarning(Messages.tr("Import drzewka o nieznanym typie {0} został pominięty.",
                    productTree.getType()));
            return;
        }

        DatabaseFileType type = null;
        // Each tree type maps to its own file type; for example, RestaurantMenu is saved as
        // RESTAURANT_MENU.
        switch (treeType) {
            case CashRegister:
                type = DatabaseFileType.CASH_REGISTER_PRODUCT_TREE;
                break;
            case RestaurantMenu:
                type = DatabaseFileType.RESTAURANT_MENU;
                break;
            case SCOCashRegister:
                type = DatabaseFileType.SCO_CASH_REGISTER_PRODUCT_TREE;
                break;
            case DualPos:
                type = DatabaseFileType.DUAL_POS_PRODUCT_TREE;
                break;
            case DualPosQuickMenu:
                type = DatabaseFileType.DUAL_POS_QUICK_MENU_PRODUCT_TREE;
                break;
            default:
                break;
        }

        byte[] definition = Base64.decodeBytes(productTree.getDefinition());

        // Decompression has to come after Base64 decoding and before the UTF-8 conversion, because
        // the compressed bytes are not text.
        if (productTree.getCompressionenabledWithDefault()) {
            definition = GZIPUtils.decompress(definition);
        }

        // A null definition is saved as a null string.
        String utfDefinition = definition != null ? new String(definition, StandardCharsets.UTF_8) : null;
        dao.save(type.getId(), type.getDescription(), utfDefinition);
    }

}
