/*
 * Throws one DocumentCommitError when any checked position's product has an activity status that
 * the predicate disallows. All offending artIndex values are collected before the error is thrown.
 * The predicate decides each status through an IProductActivityStatusDao, which is either passed
 * in or built from a session. A database failure during that check becomes a
 * DocumentCommitCriticalError instead.
 */
package pl.peltero.business.document.commit.filters;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.business.document.commit.misc.ProductActivityStatusPredicate;
import pl.peltero.common.productActivityStatuses.IProductActivityStatusDao;
import pl.peltero.common.productActivityStatuses.oracle.ProductActivityStatusDao;
import pl.peltero.db.ISession;
import pl.peltero.i18n.Messages;

public class ProductActivityStatusValidator implements IAbstractPositionsValidator {
	public ProductActivityStatusValidator(final ProductActivityStatusPredicate predicate,
			final Boolean increasingQuantityDisallowed, final IProductActivityStatusDao dao) {
		productActivityStatusPredicate = predicate;
		productActivityStatusDao = dao;
		this.increasingQuantityDisallowed = increasingQuantityDisallowed;
	}

	/**
	 * Builds a ProductActivityStatusDao on the given session; otherwise identical to the other
	 * constructor.
	 */
	public ProductActivityStatusValidator(final ProductActivityStatusPredicate predicate,
			final Boolean increasingQuantityDisallowed, final ISession session) {
		productActivityStatusPredicate = predicate;
		productActivityStatusDao = new ProductActivityStatusDao(session);
		this.increasingQuantityDisallowed = increasingQuantityDisallowed;
	}

	@Override
	public void validate(final List<AbstractPosition> abstractPositions) {
		List<String> incorrectProducts = new ArrayList<>();
		for (final AbstractPosition positionData : abstractPositions) {
			// Removed positions are never checked. When increasingQuantityDisallowed is true,
			// positions with ilosc of zero or below are skipped as well, so only positive ilosc is
			// checked.
			if (positionData.isRemoved()
					|| (increasingQuantityDisallowed && positionData.getIlosc() <= 0)) {
				continue;
			}

			final Product product = positionData.getProduct();

			if (!isStatusAllowed(product.getStatusAktywnosci())) {
				incorrectProducts.add(product.getArtIndex());
			}
		}
		// The message lists the indexes in List.toString form, e.g. [A1, B2]; a product on two
		// checked positions appears twice.
		if (!incorrectProducts.isEmpty()) {
			throw new DocumentCommitError(
					Messages.tr("Towary o indeksach {0} posiadają niedozwolony status aktywności.",
							incorrectProducts.toString()));
		}
	}

	/**
	 * An SQLException from the predicate is turned into DocumentCommitCriticalError, which ends
	 * validation.
	 */
	private boolean isStatusAllowed(final Integer productActivityStatus) {
		try {
			return productActivityStatusPredicate
					.testIfStatusIsAllowed(productActivityStatus, productActivityStatusDao);
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(Messages.tr("Błąd odczytu statusu aktywności towaru."));
		}
	}

	private final IProductActivityStatusDao productActivityStatusDao;
	private final ProductActivityStatusPredicate productActivityStatusPredicate;
	private Boolean increasingQuantityDisallowed = false;
}
