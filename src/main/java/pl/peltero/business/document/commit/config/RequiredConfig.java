/*
 * Collects parameter descriptions as XML fragments and joins them into one requiredconfig element.
 * Each add call appends a param element with its type, name, question and default value, and
 * toString emits them in the order they were added.
 */
package pl.peltero.business.document.commit.config;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class RequiredConfig {

    private final List<String> params = new LinkedList<>();

    /**
     * The two add methods differ only in the type attribute; the boolean default becomes the
     * literal text "true" or "false".
     */
    public void addConfirmationParam(final String name, final String question, final boolean defalutValue) {
        params.add("<param type=\"confirmation\">" +
                "<name>" + name + "</name>" +
                "<question>" + question + "</question>" +
                "<value>" + (defalutValue ? "true" : "false") + "</value>" +
                "</param>");
    }

    public void addDecisionParam(final String name, final String question, final boolean defalutValue) {
        params.add("<param type=\"decision\">" +
                "<name>" + name + "</name>" +
                "<question>" + question + "</question>" +
                "<value>" + (defalutValue ? "true" : "false") + "</value>" +
                "</param>");
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        final Iterator<String> it = params.iterator();
        // With no params added, the result is just the empty pair
        // "<requiredconfig></requiredconfig>".
        sb.append("<requiredconfig>");
        while (it.hasNext()) {
            sb.append(it.next());
        }
        sb.append("</requiredconfig>");
        return sb.toString();
    }
}
