/*
 * Reads document data through one session. Two lookups use queries prepared once in the
 * constructor and reused: document id by type and number, and position by document and number.
 * close releases only those two. The price and purchase-data methods build their SQL on each call,
 * because the document-type IN list comes from the argument, so each opens and closes its own
 * query.
 */
package pl.peltero.common.market.documents.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.common.market.documents.IDocumentDao;
import pl.peltero.common.market.documents.model.DocumentPositionData;
import pl.peltero.common.market.documents.model.ProductPurchaseData;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.tools.ResourceCloser;

public class DocumentDao implements IDocumentDao {
    /**
     * Both queries are prepared here, so a failing session or bad SQL surfaces at construction
     * rather than on first use.
     */
    public DocumentDao(ISession s) throws SQLException {
        session = s;
        lookupDocIdByTypeAndNumber = session.createNamedFieldQuery(
                "\n select lDokRef document_id" +
                        "\n from dok" +
                        "\n where" +
                        "\n \tnTyp = :type" +
                        "\n \tand sNumer = :document_number"
        );

        lookupDocPosByNumber = session.createNamedFieldQuery(
                "\n select" +
                        "\n \tdp.lDokPozRef position_id" +
                        "\n \t, t.sArtIndex product_index" +
                        "\n from" +
                        "\n \tdokPoz dp" +
                        "\n \tjoin towar t on t.lTowarRef = dp.lTowarRef" +
                        "\n where" +
                        "\n \tdp.lDokRef = :document_id" +
                        "\n \tand dp.nLp = :position_number");
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(lookupDocIdByTypeAndNumber);
        ResourceCloser.close(lookupDocPosByNumber);
    }

    @Override
    public Double getLastSalePriceOnDocumentForProduct(Long productId, Set<Integer> documentTypes) throws SQLException {
        // The fragment is appended after the fixed join condition, so it starts with "and"; the
        // type values go into the SQL text itself, not into bound parameters.
        String inDocumentTypes = SQLTools.createInLists(
                "\n and d.nTyp in", "and",
                documentTypes);

        // Sorting by position id descending puts the highest dp.ldokpozref first, and only that
        // row is read; e.g. prices on positions 7 and 12 give the price from 12.
        String sql = selectPriceOnDocumentForProductSql + inDocumentTypes +
                "\n order by dp.ldokpozref desc";

        // Try-with-resources closes this per-call query even when executeQuery or getDouble
        // throws.
        try (NamedFieldQuery selectSalePricesOnDocumentForProducts = session.createNamedFieldQuery(sql)) {
            selectSalePricesOnDocumentForProducts.setLong("productId", productId);
            final ResultSet rset = selectSalePricesOnDocumentForProducts.executeQuery();
            if (rset.next()) {
                // A NULL dcenadet reads as 0.0 from getDouble, so the null below means only that
                // no position matched.
                return rset.getDouble("price");
            }
        }
        return null;
    }

    @Override
    public Set<ProductPurchaseData> getProductPurchaseDataForProduct(Long productId, Set<Integer> documentTypes) throws SQLException {
        // The element class has no equals, so every result row becomes its own element.
        final Set<ProductPurchaseData> result = new HashSet<>();
        String inDocumentTypes = SQLTools.createInLists("\n d.nTyp in", "and", documentTypes);
        // The fragment replaces %s as a condition of the subquery's WHERE, so it carries no
        // leading "and" here, unlike the price query.
        String sql = String.format(getlastDocumentPositionForProductSql, inDocumentTypes);
        try (NamedFieldQuery lastDocumentPosition = session.createNamedFieldQuery(sql)) {
            lastDocumentPosition.setLong("productId", productId);
            final ResultSet rset = lastDocumentPosition.executeQuery();
            // Yields at most one row per supplier. The subquery keeps the highest position id per
            // dok.lfirmaref among the documents of the given types.
            while (rset.next()) {
                final ProductPurchaseData docPos = new ProductPurchaseData();
                // Column labels are matched case-insensitively, so these find the lower-case
                // aliases; NULL values read as 0.
                docPos.setSaleMeasureUnit(rset.getInt("saleMeasureUnit"));
                docPos.setSupplierId(rset.getLong("supplier"));
                docPos.setNetPurchasePrice(rset.getDouble("purchasePrice"));
                result.add(docPos);
            }
        }
        return result;

    }

    @Override
    public Long getDocumentIdByTypeAndNumber(Integer type, String documentNumber) throws SQLException {
        // The prepared query is reused, so both parameters are bound again before each execution.
        lookupDocIdByTypeAndNumber.setInt("type", type);
        lookupDocIdByTypeAndNumber.setString("document_number", documentNumber);

        ResultSet rs = lookupDocIdByTypeAndNumber.executeQuery();
        // Only the first row is read; with no ORDER BY, if several documents share a type and
        // number, the database decides which id comes back.
        if (!rs.next())
            return null;
        else
            return rs.getLong("document_id");
    }

    @Override
    public DocumentPositionData lookupDocumentPositionByNumber(Long documentId, Long positionNumber) throws SQLException {
        lookupDocPosByNumber.setLong("document_id", documentId);
        lookupDocPosByNumber.setLong("position_number", positionNumber);

        ResultSet rs = lookupDocPosByNumber.executeQuery();
        // No row means the document has no position with that number, or its product has no towar
        // row, since the join is inner.
        if (!rs.next())
            return null;
        else {
            DocumentPositionData result = new DocumentPositionData();
            result.setPositionId(rs.getLong("position_id"));
            result.setProductIndex(rs.getString("product_index"));
            return result;
        }
    }

    /**
     * The session is kept for the per-call queries; close leaves it open.
     */
    private ISession session;
    private NamedFieldQuery lookupDocIdByTypeAndNumber;
    private NamedFieldQuery lookupDocPosByNumber;

    /**
     * The join to dok lets the appended type filter refer to d.nTyp; the ORDER BY is added after
     * that filter.
     */
    private static final String selectPriceOnDocumentForProductSql = "\n select dp.dcenadet price from dokpoz dp, dok d" +
            "\n where dp.ltowarref = :productId " +
            "\n \tand dp.lDokRef = d.lDokRef ";

    /**
     * %s takes the type condition inside the subquery. Example: supplier A has positions 10 and 15
     * of the product and supplier B has 12; grouping by d.lfirmaref yields 15 and 12, and the
     * outer query returns those two rows joined to their documents.
     */
    private static final String getlastDocumentPositionForProductSql = "\n SELECT" +
            "\n \tdpoz.njmsprz salemeasureunit" +
            "\n \t, dk.lfirmaref supplier" +
            "\n \t, dpoz.dcenazak purchaseprice" +
            "\n FROM dokpoz dpoz" +
            "\n \t, dok dk" +
            "\n WHERE dpoz.ldokpozref in" +
            "\n \t(" +
            "\n \tSELECT" +
            "\n \t\tmax(dp.ldokpozref)" +
            "\n \tFROM dokpoz dp" +
            "\n \t\t, dok d" +
            "\n \tWHERE dp.ltowarref = :productId " +
            "\n \t\tAND dp.ldokref = d.ldokref" +
            "\n \t\tAND %s " +
            "\n \tGROUP BY d.lfirmaref" +
            "\n \t)" +
            "\n \tAND dk.ldokref = dpoz.ldokref";
}
