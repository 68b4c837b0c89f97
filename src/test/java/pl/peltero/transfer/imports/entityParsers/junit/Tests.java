/*
 * Wraps a shared HEADER plus a per-test body in SaveMegaPromotion, runs RawMegaPromotionParser
 * over it, and checks the MegaPromocja it fills. The first test traces how header fields, dates,
 * conditions, benefits and tags are mapped. The second checks that an incomplete date or an
 * unaccepted boolean throws a RuntimeException with the parser's own message.
 */
package pl.peltero.transfer.imports.entityParsers.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.GregorianCalendar;

import org.junit.Test;

import pl.peltero.business.megapromocje.BenefitType;
import pl.peltero.business.megapromocje.ConditionType;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.entities.megapromocje.Warunek;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.RawMegaPromotionParser;

/** A mega promotion in the outside format, parsed into the import entity as RawMegaPromotionWriter does. */
@RunWith(JUnit4.class)
public class Tests {
	/**
	 * EndDate uses lowercase year/month/day tags while the bodies' BeginDate uses Year/Month/Day,
	 * and both are expected to parse. The time values are seconds after midnight: 30600 is 08:30
	 * and 72000 is 20:00.
	 */
	private static final String HEADER = "<Id>90001</Id><ExternalGuid>{90001}</ExternalGuid><Name>Promocja</Name>"
			+ "<BeginTimeFromMidnightInSeconds>30600</BeginTimeFromMidnightInSeconds><EndTimeFromMidnightInSeconds>72000</EndTimeFromMidnightInSeconds>"
			+ "<EndDate><year>2024</year><month>3</month><day>31</day></EndDate>";

	@Test
	public void parsesHeaderConditionsBenefitsAndTags() throws Exception {
		// The second condition item has no ConditionType, only a HappyHour block, and the single
		// profit is of type Communique.
		MegaPromocja promotion = parse(HEADER + "<BeginDate><Year>2024</Year><Month>3</Month><Day>5</Day></BeginDate>"
				+ "<Repeatability>TRUE</Repeatability><DaysOfWeek><Day>Monday</Day></DaysOfWeek>"
				+ "<Conditions><Item><ConditionType>ReceiptValue</ConditionType><Id>1</Id><ReceiptValueThreshold>50.5</ReceiptValueThreshold>"
				+ "<ReceiptValueThresholdOffset>10</ReceiptValueThresholdOffset></Item><Item><HappyHour><Id>2</Id><From>17</From></HappyHour></Item></Conditions>"
				+ "<Profits><Item><ProfitType>Communique</ProfitType><Id>3</Id></Item></Profits><Tags><Tag>lato</Tag></Tags>");
		assertEquals("{90001}", promotion.getGuid());
		assertEquals(Long.valueOf(90001), promotion.getPromocjaref());
		// GregorianCalendar months are zero-based, so 2 is March, matching Month 3 in the XML.
		assertEquals(new GregorianCalendar(2024, 2, 5).getTime(), promotion.getSaledatefrom());
		assertEquals(new GregorianCalendar(2024, 2, 31).getTime(), promotion.getSaledateto());
		assertEquals(promotion.getSaledatefrom(), promotion.getPurchasedateto());
		// Repeatability TRUE is stored as 1.
		assertEquals(Integer.valueOf(1), promotion.getWielokrotna());
		// Whitespace is stripped first, so the check does not depend on how the parser formats the
		// raw XML it copies into parameters.
		String parameters = promotion.getParameters().replaceAll("\\s", "");
		assertTrue(parameters, parameters.contains("<BeginTimeFromMidnightInSeconds>30600</BeginTimeFromMidnightInSeconds>"
				+ "<EndTimeFromMidnightInSeconds>72000</EndTimeFromMidnightInSeconds><DaysOfWeek><Day>Monday</Day></DaysOfWeek>"));

		Warunek receipt = promotion.getWarunki().get(0), unknown = promotion.getWarunki().get(1);
		// ReceiptValue maps to BasketValue, carrying threshold 50.5 and offset 10.
		assertEquals(ConditionType.BasketValue.type(), receipt.getTypwarunku());
		assertEquals(50.5, receipt.getProgwartosci(), 0);
		assertEquals(10, receipt.getOffsetwartosci(), 0);
		// An item without ConditionType becomes Unknown but keeps its Id 2 and its raw XML in
		// parameters.
		assertEquals(ConditionType.Unknown.type(), unknown.getTypwarunku());
		assertEquals(Long.valueOf(2), unknown.getLwarunekref());
		assertTrue(unknown.getParameters(), unknown.getParameters().contains("<From>17</From>"));
		assertEquals(1, promotion.getKorzysci().size());
		// Communique maps to CashierMessage.
		assertEquals(BenefitType.CashierMessage.type(), promotion.getKorzysci().get(0).getTypkorzysci());
		assertTrue(promotion.getTags().contains("<Tag>lato</Tag>"));
		// The input has no activators, so the field stays null rather than holding an empty value.
		assertNull(promotion.getActivators());
	}

	@Test
	public void incompleteDatesAndOtherBooleansAreRefused() throws Exception {
		for (String[] bad : new String[][] { { "<BeginDate><Year>2024</Year><Month>3</Month><Day/></BeginDate>", "Niepoprawny format daty" },
				{ "<BeginDate><Year>2024</Year><Month>3</Month><Day>5</Day></BeginDate><Repeatability>tak</Repeatability>",
						"Niepoprawny format pola typu: BOOLEAN" } }) {
			try {
				parse(HEADER + bad[0]);
				// fail throws an AssertionError, which is not a RuntimeException, so the catch
				// below cannot hide a missing refusal.
				fail(bad[0]);
			} catch (RuntimeException e) {
				// The whole message must match, not just contain the expected text.
				assertEquals(bad[1], e.getMessage());
			}
		}
	}

	private static MegaPromocja parse(String body) throws Exception {
		MegaPromocja promotion = new MegaPromocja();
		new RawMegaPromotionParser(new StringReader("<SaveMegaPromotion>" + body + "</SaveMegaPromotion>")).parseXmlToEntity(promotion, null);
		return promotion;
	}
}
