/*
 * Checks a parsed MegaPromocja before it is written, resolving the products of its benefits and
 * conditions through one ProductLookup. init must run before fixPromotion because it sets the
 * Import used for logging and opens the lookup queries. A false result means the promotion is to
 * be skipped. Conditions are also changed in place: unresolved products are removed from their
 * lists.
 */
package pl.peltero.transfer.imports.writers.common.megapromocje;

import java.util.Iterator;
import java.util.List;

import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.Korzysc;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.entities.megapromocje.Towar;
import pl.peltero.transfer.imports.entities.megapromocje.Warunek;

public class PromotionFixer implements AutoCloseable {
    private Import imp = null;
    private ProductLookup productLookup = null;

    public void init(Import imp) throws Exception {
	this.imp = imp;
	productLookup = new ProductLookup(imp.getSession());
    }

    @Override
    public void close() throws Exception {
	ResourceCloser.close(productLookup);
    }

    public boolean fixPromotion(Object entity) {
	boolean valid = true;
	MegaPromocja promocja = (MegaPromocja) entity;
	List<Korzysc> benefits = promocja.getKorzysci();
	// Both loops also test valid, so checking stops at the first failure. Once a benefit fails, no
	// condition is checked and no products are removed.
	for (Iterator<Korzysc> it = benefits.iterator(); it.hasNext() && valid;) {
	    if (!checkBenefit(it.next())) {
		valid = false;
		imp.getLogger().logError("Błąd wczytywania korzyści - brak towaru. Promocja zostanie pominięta");
	    }
	}

	List<Warunek> conditions = promocja.getWarunki();
	for (Iterator<Warunek> it = conditions.iterator(); it.hasNext() && valid;) {
	    if (!checkCondition(it.next())) {
		valid = false;
		imp.getLogger().logError("Błąd wczytywania warunku - brak wszystkich towarów. Promocja zostanie pominięta");
	    }
	}

	return valid;
    }

    /**
     * A benefit without a product passes. A lookup exception is logged and counts the same as a
     * missing product.
     */
    private boolean checkBenefit(Korzysc benefit) {
	boolean valid = true;
	if (benefit.getTowar() != null) {
	    try {
		Long ltowarref = productLookup.getTowarOrGrupaRef(benefit.getTowar());
		if (ltowarref == null) {
		    valid = false;
		    imp.getLogger().logWarning("Brak towaru lub grupy o indeksie: " + benefit.getTowar().getIndeks());
		}
	    } catch (Exception e) {
		valid = false;
		imp.getLogger().logWarning(e.getMessage());
	    }
	}
	return valid;
    }

    /**
     * The inner loop drains the shared iterator, so the outer body runs once. Unresolved products
     * are removed through the iterator. A product whose lookup throws is kept but is not counted.
     * Example: [A found, B missing] removes B and returns true, while an empty list returns true.
     */
    private boolean checkCondition(Warunek condition) {
	boolean valid = true;
	List<Towar> towary = condition.getTowary();
	for (Iterator<Towar> it = towary.iterator(); it.hasNext();) {
	    boolean anyProduct = false;
	    for (; it.hasNext();) {
		try {
		    Towar product = it.next();
		    Long ltowarref = productLookup.getTowarOrGrupaRef(product);
		    if (ltowarref != null) {
			anyProduct = true;
		    } else {
			imp.getLogger().logWarning("Brak towaru o indeksie: " + product.getIndeks());
			it.remove();
		    }
		} catch (Exception e) {
		    imp.getLogger().logWarning(e.getMessage());
		}
	    }
	    valid = anyProduct;
	}
	return valid;
    }
}
