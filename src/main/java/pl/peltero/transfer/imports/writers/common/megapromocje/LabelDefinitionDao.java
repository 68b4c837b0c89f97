/*
 * Stores a promotion's label definition together with the product and product-group indexes it
 * applies to. Each write deletes every earlier definition of the promotion and inserts one new
 * definition row, with an id drawn from promotion_label_definition_seq. It then inserts one
 * promotion_label_product row per index, tagged 1 for article indexes and 2 for group indexes. The
 * constructor prepares all statements once from the import's session for reuse, and close releases
 * them together with the sequence getter.
 */
package pl.peltero.transfer.imports.writers.common.megapromocje;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.db.ICloseableQuery;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SequenceGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.LabelDefinition;
import pl.peltero.transfer.imports.entities.megapromocje.LabelProducts;

public class LabelDefinitionDao implements ICloseableQuery
{
    private NamedFieldQuery qryInsertLabelDefinition = null;
    private NamedFieldQuery qryLabelProduct = null;
    private NamedFieldQuery qryDeleteLabelDefinition = null;
    private ISession session = null;
    /**
     * Definition ids are drawn in Java because the id must be known to link the product rows
     * written after the insert.
     */
    private SequenceGetter definitionSequence;

    public LabelDefinitionDao(Import imp) throws Exception
    {
        session = imp.getSession();
        definitionSequence = new SequenceGetter(session, "promotion_label_definition_seq");
        qryInsertLabelDefinition
                = session.createNamedFieldQuery(
                "insert into promotion_label_definition ( "
                        + "\tlabel_definition_id "
                        + "\t, promotion_id "
                        + "\t, first_header_row "
                        + "\t, second_header_row "
                        + "\t, price "
                        + "\t, first_description_row "
                        + "\t, second_description_row "
                        + "\t, third_description_row "
                        + "\t, fourth_description_row "
                        + "\t, fifth_description_row "
                        + "\t, product_sale_limit "
                        + "\t, promotion_symbol "
                        + "\t, loyalty_card_bonus_buy "
                        + "\t, fill_promotion_symbol "
                        + "\t, percent_discount )"
                        + " values ( "
                        + "\t:label_definition_id "
                        + "\t, :promotion_id "
                        + "\t, :first_header_row "
                        + "\t, :second_header_row "
                        + "\t, :price "
                        + "\t, :first_description_row "
                        + "\t, :second_description_row "
                        + "\t, :third_description_row "
                        + "\t, :fourth_description_row "
                        + "\t, :fifth_description_row "
                        + "\t, :product_sale_limit "
                        + "\t, :promotion_symbol "
                        + "\t, :loyalty_card_bonus_buy "
                        + "\t, :fill_promotion_symbol "
                        + "\t, :percent_discount"
                        + " )"
        );

        // Product-row ids come from promotion_label_product_seq.nextval inside the SQL itself, so
        // writeIndexes binds only the definition id, type and index.
        qryLabelProduct = session.createNamedFieldQuery
                (
                        "insert into promotion_label_product "
                                + "( "
                                + " \tlabel_product_id "
                                + "\t, label_definition_id "
                                + "\t, hierarchy_type "
                                + "\t, item_index"
                                + " )"
                                + "  values ("
                                + " \tpromotion_label_product_seq.nextval  "
                                + "\t, :label_definition_id  "
                                + "\t, :hierarchy_type  "
                                + "\t, :item_index  "
                                + ")");

        qryDeleteLabelDefinition
                = session.createNamedFieldQuery
                (
                        " delete from promotion_label_definition pld where pld.promotion_id = :promotion_id"
                );
    }

    public void write( LabelDefinition labelDefinition, Long promotionId) throws Exception
    {
        // Fetched up front because it is both the new row's key and the foreign key of every
        // product row written below.
        Long labelDefinitionId = definitionSequence.get();

        qryDeleteLabelDefinition.setLong("promotion_id", promotionId);
        // Deleting first leaves the promotion with only the definition inserted here, so writing
        // the same promotion twice replaces its definition instead of duplicating it.
        qryDeleteLabelDefinition.execute();

        qryInsertLabelDefinition.setLong("label_definition_id", labelDefinitionId);
        qryInsertLabelDefinition.setLong("promotion_id", promotionId);
        qryInsertLabelDefinition.setString("first_header_row", labelDefinition.getHeaderfirstline());
        qryInsertLabelDefinition.setString("second_header_row", labelDefinition.getHeadersecondline());
        qryInsertLabelDefinition.setDouble("price", labelDefinition.getPromotionalprice());
        qryInsertLabelDefinition.setString("first_description_row", labelDefinition.getFirstdescriptionrow());
        qryInsertLabelDefinition.setString("second_description_row", labelDefinition.getSeconddescriptionrow());
        qryInsertLabelDefinition.setString("third_description_row", labelDefinition.getThirddescriptionrow());
        qryInsertLabelDefinition.setString("fourth_description_row", labelDefinition.getFourthdescriptionrow());
        qryInsertLabelDefinition.setString("fifth_description_row", labelDefinition.getFifthdescriptionrow());
        qryInsertLabelDefinition.setString("product_sale_limit", labelDefinition.getProductsalelimit());
        qryInsertLabelDefinition.setString("promotion_symbol", labelDefinition.getPromotionsymbol());
        qryInsertLabelDefinition.setBoolean("loyalty_card_bonus_buy", labelDefinition.getLoyaltycardbonusbuy());
        qryInsertLabelDefinition.setBoolean("fill_promotion_symbol", labelDefinition.getFillpromotionsymbol());
        qryInsertLabelDefinition.setDouble("percent_discount", labelDefinition.getPercentdiscount());
        qryInsertLabelDefinition.execute();

        // The label products and both index lists must be non-null, since the for-each in
        // writeIndexes throws NullPointerException on a null list; an empty list inserts no
        // product rows.
        LabelProducts labelProducts = labelDefinition.getLabelproducts();
        writeIndexes(labelDefinitionId, HierarchyType.Product, labelProducts.getArticleindexes());
        writeIndexes(labelDefinitionId, HierarchyType.Group, labelProducts.getGroupindexes());
    }

    @Override
    public void close() throws SQLException
    {
        ResourceCloser.close(qryDeleteLabelDefinition);
        ResourceCloser.close(qryInsertLabelDefinition);
        ResourceCloser.close(qryLabelProduct);
        ResourceCloser.close(definitionSequence);
    }

    /**
     * Binds the same definition id and type for every entry and executes one insert per index, so
     * duplicate indexes in the list produce duplicate rows.
     */
    private void writeIndexes( Long labelDefinitionId, HierarchyType hierarchyType, List<String> indexes) throws SQLException
    {
        for(String index : indexes)
        {
            qryLabelProduct.setLong("label_definition_id", labelDefinitionId);
            qryLabelProduct.setInt("hierarchy_type", hierarchyType.getVal());
            qryLabelProduct.setString("item_index", index);
            qryLabelProduct.execute();
        }
    }

    /**
     * Numeric codes stored in hierarchy_type: 1 for an article index, 2 for a product-group index.
     */
    private enum HierarchyType
    {
        Product(1),
        Group(2);

        private Integer val;

        public Integer getVal()
        {
            return val;
        }

        private HierarchyType(Integer val)
        {
            this.val = val;
        }
    }

}
