package pl.peltero.transfer.imports.handlers;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.entities.util.IEntityFieldSetter;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IFieldSetter;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

/**
 * Handler dla daty i czasu. Przechwytuje pola year, month, day i time, a wynik przekazuje
 * do zdefiniowanego w kontruktorze handlera setera encji, lub do wlasnego pola
 * outCalendar.
 * 
 */
public class DateTimeHandler implements INodeHandler {

	private Integer year = null;
	private Integer month = null;
	private Integer day = null;
	private String time = null;

	/**
	 * With the entity-setter constructor, this is a private scratch calendar. Otherwise it is the
	 * caller's calendar and receives the result.
	 */
	private final Calendar outCalendar;
	private final IEntityFieldSetter entityFieldSetter;

	private DateTimeHandler() {
		outCalendar = Calendar.getInstance();
		entityFieldSetter = null;
	}

	/**
	 * Tworzy handler, ktory przekazuje wartosci do zewnetrznego kalendarza.
	 * 
	 * @param _outCalendar
	 */
	public DateTimeHandler(Calendar _outCalendar) {
		outCalendar = _outCalendar;
		entityFieldSetter = null;
	}

	/**
	 * Tworzy handler, ktory przekazuje wartosci do podanego setera encji. Handler sam
	 * przechwytuje pola i formuje obiekt daty.
	 * 
	 * @param _entityFieldSetter
	 */
	public DateTimeHandler(IEntityFieldSetter _entityFieldSetter) {
		entityFieldSetter = _entityFieldSetter;
		outCalendar = Calendar.getInstance();
	}

	public void registerFields(IFieldRegisterer fields) {
		fields.register("year", new IFieldSetter() {

			public void set(String value) {
				// parseInt throws NumberFormatException on empty or non-numeric text. There is no
				// default value.
				year = new Integer(Integer.parseInt(value));
			}
		});
		fields.register("month", new IFieldSetter() {

			public void set(String value) {
				month = new Integer(Integer.parseInt(value));
			}
		});
		fields.register("day", new IFieldSetter() {

			public void set(String value) {
				day = new Integer(Integer.parseInt(value));
			}
		});
		fields.register("time", new IFieldSetter() {

			public void set(String value) {
				time = value;
			}
		});
	}

	public void onEnd() {
		// A missing or empty time gives midnight, 00:00:00.
		int hour = 0, minute = 0, second = 0;
		if (time != null) if (time.length() > 0) {
			// Splits on space, tab, newline and colon, so "08:30:15" gives 8, 30, 15. Fewer than
			// three tokens throws NoSuchElementException, and extra tokens are ignored.
			StringTokenizer timeToken = new StringTokenizer(time, " \t\n:");
			hour = Integer.parseInt(timeToken.nextToken());
			minute = Integer.parseInt(timeToken.nextToken());
			second = Integer.parseInt(timeToken.nextToken());
		}
		// A date is built only when year, month and day all arrived. Otherwise the setter gets
		// null and outCalendar keeps its earlier value.
		if (year != null && month != null && day != null) {
			outCalendar.clear();
			// The node's month is 1-based and this calendar takes 0-based months, so month 3 is
			// passed as 2.
			outCalendar.set(year.intValue(), month.intValue() - 1, day.intValue(), hour, minute, second);
			if (entityFieldSetter != null) {
				// When a time was given, a Timestamp is set. Otherwise a java.sql.Date is set.
				if (time != null && time.length() > 0) // jesli byl czas
					entityFieldSetter.set(new Timestamp(outCalendar.getTime().getTime()));
				else // jesli chcą jedynie date
					entityFieldSetter.set(new Date(outCalendar.getTime().getTime()));
			}
		} else if (entityFieldSetter != null) entityFieldSetter.set(null);
		// Every field is reset, so a later date node with a missing part never reuses a part from
		// an earlier node.
		year = null;
		month = null;
		day = null;
		time = null;
	}

	public void registerNodeHandlers(IHandlerRegisterer _handlers) {
	}

	public void onStart(Attributes atts) {
	}
}
