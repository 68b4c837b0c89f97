/*
 * Builds one Korzysc for each handled element and appends it to the list it was given, which
 * KorzysciHandler takes from the promotion. Plain fields are bound to a reused Korzysc bean.
 * Nested product ("towar" or "grupa") elements are gathered into a private list by TowarHandler,
 * and a gift element fills a reused Prezent. When the element ends, onEnd attaches at most one
 * product and the gift, appends a clone and resets all three holders, so the same handler can
 * serve the next element.
 */
package pl.peltero.transfer.imports.handlers.megapromocje;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.megapromocje.Korzysc;
import pl.peltero.transfer.imports.entities.megapromocje.Prezent;
import pl.peltero.transfer.imports.entities.megapromocje.Towar;
import pl.peltero.transfer.imports.handlers.fields.Base64FieldSetter;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class KorzyscHandler implements INodeHandler {
    /**
     * Destination owned by the caller; this handler only appends to it.
     */
    private final List<Korzysc> korzysci;
    private final List<Towar> towary;

    private final Korzysc korzysc;
    private final Prezent prezent;

    public KorzyscHandler(final List<Korzysc> korzysci) {
        this.korzysci = korzysci;
        towary = new ArrayList<Towar>();

        korzysc = new Korzysc();
        prezent = new Prezent();
    }

    @Override
    public void onStart(final Attributes atts) {}

    @Override
    public void registerFields(final IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, korzysc);

        // "parameters" goes through a Base64FieldSetter, which hands the resulting string to
        // setParameters.
        fields.register("parameters", new Base64FieldSetter((String parameters) -> {
            korzysc.setParameters(parameters);
        }));
    }

    public void registerNodeHandlers(final IHandlerRegisterer handlers) throws Exception {
        // Both element names feed the same list, so product and group entries are collected
        // together in document order.
        handlers.register("towar", new TowarHandler(towary));
        handlers.register("grupa", new TowarHandler(towary));
        handlers.register("prezent", new PrezentHandler(prezent));
    }

    @Override
    public void onEnd() throws Exception {
        // Only the first collected entry is used, and the clear below discards the others.
        // Example: "towar" elements A then B give a Korzysc whose towar is A.
        if (!towary.isEmpty()) {
            final Towar towar = towary.get(0);

            if (towar.getIndeks() != null) {
                korzysc.setTowar((Towar) towar.clone());
            }
        }

        if (prezent.getNazwa() != null) {
            korzysc.setPrezent((Prezent) prezent.clone());
        }

        // A clone is appended rather than the reused bean, because the bean is cleared right
        // after.
        korzysci.add((Korzysc) korzysc.clone());

        towary.clear();
        prezent.clear();
        korzysc.clear();
    }
}
