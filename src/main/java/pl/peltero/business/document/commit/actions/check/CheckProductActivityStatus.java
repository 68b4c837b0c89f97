/*
 * After posting, the resultant positions are passed to an IAbstractPositionsValidator. Setters
 * either supply a ready validator, or supply the predicate and the increasing-quantity flag used
 * to build a ProductActivityStatusValidator on first use.
 */
package pl.peltero.business.document.commit.actions.check;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.filters.IAbstractPositionsValidator;
import pl.peltero.business.document.commit.filters.ProductActivityStatusValidator;
import pl.peltero.business.document.commit.misc.ProductActivityStatusPredicate;

/**
 * Sprawdza status aktywności produktu.
 * Waliduje wynikowe pozycje dokumentu; jeśli walidator nie został ustawiony,
 * tworzony jest ProductActivityStatusValidator z podanym predykatem produktów.
 */
public final class CheckProductActivityStatus implements IOnPosted {

	public void setProductActivityStatusPredicate(ProductActivityStatusPredicate predicate) {
		this.productActivityStatusPredicate = predicate;
	}

	public void setIncreasingQuantityDisallowed(Boolean increasingQuantityDisallowed) {
		this.increasingQuantityDisallowed = increasingQuantityDisallowed;
	}

	public void setProductActivityStatusValidator(IAbstractPositionsValidator validator) {
		this.productActivityStatusValidator = validator;
	}

	@Override
	public void onPosted(DocumentCommitContext context, ICachedDataset cache) {
		// The validator is built lazily with the session of the first commit and then kept in the
		// field, so later commits reuse it and later changes to the predicate or flag no longer
		// take effect.
		if (productActivityStatusValidator == null) {
			productActivityStatusValidator =
					new ProductActivityStatusValidator(
							productActivityStatusPredicate, 
							increasingQuantityDisallowed,
							context.getSession());
		}

		productActivityStatusValidator.validate(cache.getResultantDocumentPositions());
	}

	private ProductActivityStatusPredicate productActivityStatusPredicate;
	private IAbstractPositionsValidator productActivityStatusValidator;
	/**
	 * Passed as-is to the validator built in onPosted; defaults to false.
	 */
	private Boolean increasingQuantityDisallowed = false;
}
