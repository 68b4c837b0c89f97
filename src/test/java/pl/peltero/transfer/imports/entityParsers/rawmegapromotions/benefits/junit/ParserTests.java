/*
 * Parses raw mega-promotion benefit XML into Korzysc entities with RawMegaPromotionBenefitsParser
 * and checks the type, rebate and realization fields it fills. Each test passes Item elements to
 * parse(), which wraps them in the SaveMegaPromotion and Profits elements, builds a new
 * MegaPromocja and parser, lends the parser an AccomplishmentTypeDao on the shared class session,
 * and returns the promotion's benefits. The session is opened once before all tests and rolled
 * back and closed after them.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.megapromocje.AccomplishmentType;
import pl.peltero.business.megapromocje.BenefitType;
import pl.peltero.business.megapromocje.RebateType;
import pl.peltero.common.promotions.oracle.AccomplishmentTypeDao;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.imports.entities.megapromocje.Korzysc;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.RawMegaPromotionBenefitsParser;

/** Benefits of a mega promotion in the outside format, their way of realization looked up in PROMOTION_ACCOMPLISHMENT_TYPE. */
@RunWith(JUnit4.class)
public class ParserTests {
	/**
	 * Both receipt items carry these ticket terms, so the Immediate item can show that they are
	 * dropped when the realization is not Ticket.
	 */
	private static final String TICKET = "<TicketActivationAfterDays>1</TicketActivationAfterDays><TicketExpiresAfterDays>14</TicketExpiresAfterDays>"
			+ "<TicketTag>bon</TicketTag>";
	private static Session session;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
	}

	@AfterClass
	public static void rollback() throws Exception {
		// Rollback comes before close, so whatever the tests did through this session is undone
		// rather than kept.
		session.rollback();
		session.close();
	}

	@Test
	public void receiptDiscountReadsTicketTermsOnlyForTicketRealization() throws Exception {
		List<Korzysc> benefits = parse("<Item><ProfitType>DiscountForReceipt</ProfitType><Id>1</Id><DiscountType>Percentage</DiscountType>"
				+ "<PercentageDiscount>15</PercentageDiscount><DiscountValue>3</DiscountValue><AccomplishmentType>Ticket</AccomplishmentType>" + TICKET + "</Item>"
				+ "<Item><ProfitType>DiscountForReceipt</ProfitType><Id>2</Id><DiscountType>Value</DiscountType><DiscountValue>3</DiscountValue>"
				+ "<AccomplishmentType>Immediate</AccomplishmentType>" + TICKET + "</Item>");
		// The indexes assume the benefits come back in the order of their Item elements.
		Korzysc ticket = benefits.get(0), immediate = benefits.get(1);
		assertEquals(BenefitType.BasketDiscount.type(), ticket.getTypkorzysci());
		assertEquals(RebateType.Percentage.type(), ticket.getTyprabatu());
		assertEquals(15, ticket.getWartoscrabatu(), 0);
		assertEquals(AccomplishmentType.Ticket.type(), ticket.getSposobrealizacji());
		assertEquals(Integer.valueOf(14), ticket.getCzaswaznoscibonu());
		assertEquals("bon", ticket.getTag());
		assertEquals(3, immediate.getWartoscrabatu(), 0);
		assertEquals(AccomplishmentType.Immediate.type(), immediate.getSposobrealizacji());
		// Same TICKET elements as the first item, yet validity and tag stay null because the
		// realization is Immediate.
		assertNull(immediate.getCzaswaznoscibonu());
		assertNull(immediate.getTag());
	}

	@Test
	public void articleDiscountsTakeTheirRealizationFromTheirKind() throws Exception {
		Korzysc consuming = parse("<Item><ArticleConsumingDiscount><Id>3</Id><AccomplishmentType>Voucher</AccomplishmentType></ArticleConsumingDiscount></Item>").get(0);
		assertEquals(BenefitType.ArticleConsumingDiscount.type(), consuming.getTypkorzysci());
		// The element says Voucher, but this kind of benefit is expected as Immediate, while the
		// raw element is still kept in the parameters text.
		assertEquals(AccomplishmentType.Immediate.type(), consuming.getSposobrealizacji());
		assertTrue(consuming.getParameters(), consuming.getParameters().contains("<AccomplishmentType>Voucher</AccomplishmentType>"));
		try {
			parse("<Item><ArticleNonConsumingDiscount><Id>4</Id></ArticleNonConsumingDiscount></Item>");
			fail();
		} catch (RuntimeException e) {
			assertEquals("Błędnie określony sposób realizacji korzyści", e.getMessage());
		}
		try {
			parse("<Item><ArticleNonConsumingDiscount><Id>5</Id><AccomplishmentType>Voucher</AccomplishmentType></ArticleNonConsumingDiscount></Item>");
			fail();
		} catch (RuntimeException e) {
			assertEquals("Nieobsługiwany sposób realizacji promocji: Voucher", e.getMessage());
		}
	}

	private static List<Korzysc> parse(String items) throws Exception {
		MegaPromocja promotion = new MegaPromocja();
		RawMegaPromotionBenefitsParser parser = new RawMegaPromotionBenefitsParser(
				new StringReader("<SaveMegaPromotion><Profits>" + items + "</Profits></SaveMegaPromotion>"));
		// The DAO is open only while parseXmlToEntity runs and is closed by try-with-resources
		// right after, so lookups must happen during parsing.
		try (AccomplishmentTypeDao dao = new AccomplishmentTypeDao(session)) {
			parser.setAccomplishmentTypeDao(dao);
			parser.parseXmlToEntity(promotion, null);
		}
		return promotion.getKorzysci();
	}
}
