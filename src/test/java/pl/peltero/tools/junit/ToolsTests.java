/*
 * Checks helpers that need no database: TDateTime conversion, StringWrapper, XmlFormatter and
 * LineSplitter.
 */
package pl.peltero.tools.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

import pl.peltero.tools.LineSplitter;
import pl.peltero.tools.StringWrapper;
import pl.peltero.tools.XmlFormatter;
import pl.peltero.tools.convert.DateTime;

@RunWith(JUnit4.class)
public class ToolsTests {

	@Test
	public void dateTimeIsDelphiTDateTime() {
		Calendar cal = new GregorianCalendar(2020, Calendar.JANUARY, 1, 6, 0, 0);
		// A Delphi TDateTime counts days from 1899-12-30, with the time as a fraction. 2020-01-01
		// is day 43831, and 06:00 adds 0.25.
		assertEquals(43831.25, DateTime.getTDateTime(cal.getTime()), 1e-9);
		assertEquals(cal.getTime(), DateTime.getDate(43831.25));
		assertEquals(Integer.valueOf(43831), DateTime.getTDate(cal.getTime()));
		assertNull(DateTime.getTDateTime(new GregorianCalendar(1970, Calendar.DECEMBER, 31).getTime()));
	}

	@Test
	public void stringWrapperSplitsAtSeparators() {
		// At width 4, each piece keeps its trailing separator: "ab " is 3 characters, and adding
		// "cd" would exceed the width.
		StringWrapper wrapper = new StringWrapper("ab cd ef", 4, " ");
		assertEquals("ab ", wrapper.next());
		assertEquals("cd ", wrapper.next());
		assertEquals("ef", wrapper.next());
		assertFalse(wrapper.hasNext());
	}

	@Test
	public void xmlFormatterKeepsSpacesInValues() {
		// The four-space runs inside the attribute and the text must survive, while the element
		// itself is indented four spaces.
		String xml = XmlFormatter.prettifyXml("<a><b><c d=\"p    q\">x    y</c></b></a>");
		assertTrue(xml, xml.contains("\n    <c d=\"p    q\">x    y</c>"));
	}

	@Test
	public void lineSplitterKeepsALeadingSeparatorOnce() {
		assertEquals(" ab cd", new LineSplitter().splitIntoLines(" ab cd", " ", 10));
	}
}
