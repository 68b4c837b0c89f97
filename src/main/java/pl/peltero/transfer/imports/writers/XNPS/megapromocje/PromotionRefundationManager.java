/*
 * Adds a refund-level reporting property to the discount benefits of a promotion when the refund
 * setup flag is on. For each benefit of a supported type whose parameter XML has no numeric
 * FrRefLevel value, the level is computed. It is written into ReportingProperties as a Key/Value
 * item, and the benefit's parameters are replaced by the re-serialized XML. The level comes from a
 * sales-margin SQL query that is created lazily, and it is cached for the life of the instance.
 * modifyBenefit sets the XPath fields per benefit and updateBenefitDefinition reads them, so those
 * calls stay paired for one benefit at a time.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pl.peltero.business.megapromocje.BenefitType;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.XmlParser;
import pl.peltero.transfer.imports.entities.megapromocje.Korzysc;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;

public class PromotionRefundationManager implements IPromotionModifier {

  public PromotionRefundationManager(ISession session) {
    this.session = session;
  }

  public void close() throws SQLException {
    ResourceCloser.close(marginInMonthQuery);
  }

  public void modifyPromotion(MegaPromocja promotion) throws Exception {
    modifyPromotionBenefits(promotion);
  }

  private void modifyPromotionBenefits(MegaPromocja promotion) throws Exception {
    SetupKey refundKey = new NewSetupKey().get("Parametry programu", "Refundacja promocji");
    // The setup flag is read on every call, so turning it off stops changes to later promotions.
    if (!refundKey.get("W\u0142\u0105czona").getBoolean())
      return;

    for (Korzysc benefit : promotion.getKorzysci())
      modifyBenefit(benefit);
  }

  private void modifyBenefit(Korzysc benefit) throws Exception {
    BenefitType benefitType = BenefitType.getBenefitType(benefit.getTypkorzysci());
    // Other benefit types pass through untouched.
    if (!supportedBenefits.contains(benefitType))
      return;

    XmlParser parser = new XmlParser(benefit.getParameters());

    // Example: for ArticleConsumingDiscount the value path becomes
    // /ArticleConsumingDiscount/ReportingProperties/Item[Key='FrRefLevel']/Value.
    benefitXpath = "/" + benefitType.name();
    reportingPropertiesXpath = benefitXpath + "/ReportingProperties";
    refundationLevelXpath =
      reportingPropertiesXpath + "/Item[Key='" + reportingPropertiesName + "']/Value";

    // A benefit that already carries a numeric level keeps it.
    if (Optional.ofNullable(parser.getOptNodeDoubleValue(refundationLevelXpath)).isPresent())
      return;

    double margin = calculateRefundationLevel();
    updateBenefitDefinition(benefit, parser, margin);
  }

  // Last month's margin if the month before it has data, otherwise the configured default; computed once
  private double calculateRefundationLevel() throws SQLException {
    // Once set, the cached level is reused for every later benefit and promotion that this
    // instance handles.
    if (calculatedRefundLevel != null)
      return calculatedRefundLevel;

    if (marginInMonthQuery == null)
      marginInMonthQuery = session.createNamedFieldQuery(selectMarginInMonthSql);

    // Example: in March, a shift of -2 covers January and a shift of -1 covers February.
    marginInMonthQuery.setInt("month_shift", -2);
    BoxingResultSet rs = new BoxingResultSet(marginInMonthQuery.executeQuery());

    if (!rs.next() || rs.getDoubleObject("percentage_margin") == null) {
      SetupKey refundKey = new NewSetupKey().get("Parametry programu", "Refundacja promocji");
      calculatedRefundLevel = refundKey.get("Domy\u015blny wska\u017anik mar\u017cy procentowej").getDouble();
    } else {
      marginInMonthQuery.setInt("month_shift", -1);
      rs = new BoxingResultSet(marginInMonthQuery.executeQuery());
      // An aggregate query without GROUP BY returns exactly one row, so the result of next is not
      // checked. A null margin here still falls back to the default.
      rs.next();
      calculatedRefundLevel = rs.getDoubleObject("percentage_margin");
      if (calculatedRefundLevel == null) {
        SetupKey refundKey = new NewSetupKey().get("Parametry programu", "Refundacja promocji");
        calculatedRefundLevel = refundKey.get("Domy\u015blny wska\u017anik mar\u017cy procentowej").getDouble();
      }
    }

    return calculatedRefundLevel;
  }

  private void updateBenefitDefinition(Korzysc benefit, XmlParser parser, double margin) {
    Document root = parser.getRootDocument();

    // ReportingProperties is created under the benefit's root element when it is absent.
    Node rp = parser.getNode(reportingPropertiesXpath);
    if (rp == null) {
      rp = parser.getRootDocument().createElement("ReportingProperties");
      Node benefitNode = parser.getNode(benefitXpath);
      benefitNode.appendChild(rp);
    }

    Element item = root.createElement("Item");
    rp.appendChild(item);

    Element key = root.createElement("Key");
    key.setTextContent(reportingPropertiesName);
    item.appendChild(key);

    Element value = root.createElement("Value");
    // Locale.ENGLISH keeps a dot as the decimal separator; a margin of 7.5 is written as 7.50.
    value.setTextContent(String.format(Locale.ENGLISH, "%.2f", margin));
    item.appendChild(value);

    benefit.setParameters(parser.getFormattedXml(StandardCharsets.UTF_8.name()));
  }

  private ISession session;
  private NamedFieldQuery marginInMonthQuery;
  private static Set<BenefitType> supportedBenefits = EnumSet.of(
    BenefitType.ArticleConsumingDiscount, BenefitType.ArticleNonConsumingDiscount);
  private String benefitXpath;
  private String reportingPropertiesXpath;
  private String refundationLevelXpath;
  private static String reportingPropertiesName = "FrRefLevel";
  private Double calculatedRefundLevel;

  /**
   * Percentage margin over obr rows dated from the first day of the shifted month up to the first
   * day of the next month, rounded to two decimals.
   */
  private static String selectMarginInMonthSql =
    "\n select round(100 * recalcmarza(\n" +
    " \t  sum(o.dwartsprzzak)\n" +
    " \t, sum(vatrates.get_net_from_gross(o.byvat, o.dwartsprzbrut))\n" +
    " \t, sum(vatrates.get_gross_from_net(o.byvat, o.dwartsprzzak))\n" +
    " \t, sum(o.dwartsprzzak))\n" +
    " , 2) percentage_margin\n" +
    " from obr o\n" +
    " where o.data >= to_borland_date(add_months(trunc(sysdate, 'MM'), :month_shift))\n" +
    " and o.data < to_borland_date(add_months(trunc(sysdate, 'MM'), :month_shift+1))";
}
