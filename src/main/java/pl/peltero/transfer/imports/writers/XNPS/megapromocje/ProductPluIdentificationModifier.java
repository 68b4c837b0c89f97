/*
 * Rewrites promotion XML so that product sets name products by index instead of by PLU code. For
 * each ProductSet, its AllowedSet and DisallowedSet are handled in turn. The Plu codes under
 * ArticlePluCodes are collected and that element is dropped. A new ArticleIndexes list is then
 * built from the products owning those codes, found through a PLU query helper and a cached
 * product DAO. Only PLUs whose status is NOWE or ZWYKLE count. Unmatched codes are logged as a
 * warning, and a set with no match at all gets a placeholder index.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.peltero.business.towar.PluStatus;
import pl.peltero.common.ILogger;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ICloseableQuery;
import pl.peltero.db.ISession;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.XmlParser;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.writers.CNPS.QueryPluHelper;
import pl.peltero.transfer.imports.writers.common.BaseDBPluContainer;
import pl.peltero.transfer.imports.writers.common.IQueryPluHelper;
import pl.peltero.transfer.imports.writers.common.Product.CachedProductDao;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;
import pl.peltero.transfer.imports.writers.common.Product.Parameters;
import pl.peltero.transfer.imports.writers.common.Product.StoreProductDao;

public class ProductPluIdentificationModifier implements ICloseableQuery {

  public ProductPluIdentificationModifier(ISession session, ILogger logger) throws Exception {
    this.session = session;
    this.logger = logger;
    queryPluHelper = createQueryPluHelper();
    productDao = new CachedProductDao(StoreProductDao.class, session);
  }

  public void close() throws SQLException {
    ResourceCloser.close(queryPluHelper);
    ResourceCloser.close(productDao);
  }

  private IQueryPluHelper createQueryPluHelper() throws Exception {
    return new QueryPluHelper(session, new int [] {1, 2, 3, 5, 10, 20, 50});
  }

  /**
   * Works on the parsed document held by parser and edits it in place; nothing is returned.
   */
  public void modifyPromotion(XmlParser parser) throws Exception {
    NodeList productSetNodes = parser.getNodes("//ProductSet");
    for (int i = 0; i < productSetNodes.getLength(); i++) {
      Node productSetNode = productSetNodes.item(i);
      modifyProductSet("AllowedSet", parser, productSetNode);
      modifyProductSet("DisallowedSet", parser, productSetNode);
    }
  }

  // Replaces the ArticlePluCodes list of a set with ArticleIndexes of the products owning those PLU codes
  private void modifyProductSet(String setName, XmlParser parser, Node productSetNode) throws Exception {
    Node articlePluCodesNode = XmlParser.getNode(String.format("%s/ArticlePluCodes", setName), productSetNode);
    if (articlePluCodesNode == null)
      return;

    // Codes are taken from text content as is and deduplicated by the set, so repeated Plu entries
    // are looked up once.
    NodeList pluCodesNodes = XmlParser.getNodes("Plu", articlePluCodesNode);

    Set<String> pluCodeSet = new HashSet<String>();
    for (int i = 0; i < pluCodesNodes.getLength(); i++) {
      Node pluCodeNode = pluCodesNodes.item(i);
      pluCodeSet.add(pluCodeNode.getTextContent());
    }

    // The parent is taken before removal, since a detached node no longer has one.
    Node setNameNode = articlePluCodesNode.getParentNode();
    removeNode(articlePluCodesNode);

    // An ArticlePluCodes element with no Plu children is simply removed, leaving any existing
    // ArticleIndexes untouched. Otherwise the existing indexes are replaced by the newly built
    // list.
    if (!pluCodeSet.isEmpty()) {
      Node articleIndexesNode = XmlParser.getNode("ArticleIndexes", setNameNode);
      removeNode(articleIndexesNode);
      createArticleIndexesDefinition(getProductIndexes(pluCodeSet, setNameNode), parser.getRootDocument(), setNameNode);
    }
  }

  /**
   * Example: for codes {A, B, C}, where product 7 owns the valid PLUs A and B, the result is the
   * map {index of 7: {A, B}} and a warning listing [C]. setNameNode is used only to report the XML
   * path.
   */
  private Map<String, Set<String>> getProductIndexes(Set<String> pluCodeSet, Node setNameNode) throws SQLException {
    Map<String, Set<String>> productIndexMap = new HashMap<String, Set<String>>();
    Set<String> missingPluCodes = new HashSet<String>(pluCodeSet);
    DbPluContainer pluContainer = new DbPluContainer(queryPluHelper);
    pluContainer.init(pluCodeSet);

    Set<Long> productIds = pluContainer.getOwnerProductIds();
    for (Long productId : productIds) {
      String productIndex = productDao.getProductIndex(productId);
      List<Plu> pluList = pluContainer.getPluList(productId);
      Set<String> pluCodes = pluList.stream().map(Plu::getSplu).collect(Collectors.toSet());
      for (String pluCode : pluCodes)
        missingPluCodes.remove(pluCode);
      productIndexMap.put(productIndex, pluCodes);
    }

    if (!missingPluCodes.isEmpty()) {
      logger.logWarning(Messages.tr("Lista brakuj\u0105cych kod\u00f3w PLU: {0}", missingPluCodes.toString()));
    }

    // The placeholder index keeps the set from being left without any ArticleIndexes entry.
    if (productIndexMap.isEmpty()) {
      String message = Messages.tr("Nie odnaleziono \u017cadnego z towar\u00f3w z przypisanymi kodami PLU." +
        "Sekcja {0} zosta\u0142a uzupe\u0142niona o indeks {1}", XmlParser.getXmlPath(setNameNode), unknownProductIndex);
      logger.logInfo(message);
      productIndexMap.put(unknownProductIndex, new HashSet<String>());
    }

    return productIndexMap;
  }

  /**
   * Entries come from a HashMap, so the Ix elements follow no fixed order. The new list is
   * appended as the last child of the set node, with one log line per index and its PLU codes.
   */
  private void createArticleIndexesDefinition(Map<String, Set<String>> productIndexMap, Document xmlDocument, Node parentNode) {
    Node articleIndexesNode = xmlDocument.createElement("ArticleIndexes");
    for (Map.Entry<String, Set<String>> entry : productIndexMap.entrySet()) {
      String productIndex = entry.getKey();
      String pluCodesList = entry.getValue().toString();

      Element ixElement = xmlDocument.createElement("Ix");
      ixElement.setTextContent(productIndex);
      articleIndexesNode.appendChild(ixElement);
      logger.logInfo(Messages.tr("Zmiana PLU {0} na indeks [{1}]", pluCodesList, productIndex));
    }

    parentNode.appendChild(articleIndexesNode);
  }

  private void removeNode(Node nodeToRemove) {
    // Null is accepted, so callers can pass the result of an optional lookup directly.
    if (nodeToRemove != null)
      nodeToRemove.getParentNode().removeChild(nodeToRemove);
  }

  private class DbPluContainer extends BaseDBPluContainer {
    public DbPluContainer(IQueryPluHelper q) {
      super(q);
    }

    /**
     * Allowed statuses are filled before super.init so they exist for any validatePlu call made
     * while loading.
     */
    public void init(Set<String> pluCodes) throws SQLException {
      allowedPluStatuses = new HashSet<PluStatus>();
      allowedPluStatuses.add(PluStatus.NOWE);
      allowedPluStatuses.add(PluStatus.ZWYKLE);
      super.init(pluCodes, new Parameters());
    }

    @Override
    protected void readAdditionalPluFields(Plu dbPlu, BoxingResultSet rs) throws SQLException {
      super.readAdditionalPluFields(dbPlu, rs);
      dbPlu.setBystatus(rs.getInt("byStatus"));
    }

    @Override
    protected boolean validatePlu(Plu dbPlu, Parameters parameters) {
      // A PLU is kept only if its status maps to NOWE or ZWYKLE.
      return allowedPluStatuses.contains(PluStatus.getPluStatus(dbPlu.getBystatus()));
    }

    Set<PluStatus> allowedPluStatuses;
  }

  private ISession session;
  private ILogger logger;
  private final String unknownProductIndex = "unknown_product_index";
  private final IQueryPluHelper queryPluHelper;
  private final IProductDao productDao;
}
