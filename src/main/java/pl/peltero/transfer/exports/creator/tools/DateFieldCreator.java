/*
 * Builds a DOM element for a date, with year, month and day child elements and an optional time
 * child.
 */
package pl.peltero.transfer.exports.creator.tools;

import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class DateFieldCreator {

    /**
     * Values come from Calendar.getInstance(), so the default time zone decides them. withTime is
     * unboxed, so a null flag throws NullPointerException.
     */
    public static Element createDateElement(Document xmlDocument, String nodeName,
                                            Date dateToFormat, Boolean withTime) {
        Element result = xmlDocument.createElement(nodeName);
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateToFormat);

        Element year = xmlDocument.createElement("year");
        year.setTextContent(new Integer(cal.get(Calendar.YEAR)).toString());
        result.appendChild(year);

        Element month = xmlDocument.createElement("month");
        // Calendar months start at zero, so one is added: March is read as 2 and written as "3".
        month.setTextContent(new Integer(cal.get(Calendar.MONTH) + 1).toString());
        result.appendChild(month);

        Element day = xmlDocument.createElement("day");
        day.setTextContent(new Integer(cal.get(Calendar.DAY_OF_MONTH)).toString());
        result.appendChild(day);

        if (withTime) {
            Element time = xmlDocument.createElement("time");
            // Parts are not zero-padded, so 9:05:07 is written as "9:5:7".
            String s =
                    new Integer(cal.get(Calendar.HOUR_OF_DAY)).toString() + ":"
                            + new Integer(cal.get(Calendar.MINUTE)).toString() + ":"
                            + new Integer(cal.get(Calendar.SECOND)).toString();
            time.setTextContent(s);
            result.appendChild(time);
        }
        return result;
    }

}
