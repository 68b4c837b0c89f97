/*
 * Builds an ICondition from the id attribute, taken as a class name relative to
 * pl.peltero.business.document.commit., then injects this handler's context and cache into it and
 * sets its fields from the node's children through a new ActionConfigurer. The context and cache
 * come from ActionConfigurer.applySpecificAwareness, so they are those of the configurer that last
 * ran.
 */
package pl.peltero.business.document.commit.config;

import org.w3c.dom.Node;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.IDocumentCommitContextAware;
import pl.peltero.business.document.commit.config.interfaces.ICondition;
import pl.peltero.business.document.commit.dataset.CachedDatasetAware;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.tools.StackTrace;

public class ConditionHandler implements IActionParameterHandler, CachedDatasetAware, IDocumentCommitContextAware {

	private ICachedDataset cache;
	private DocumentCommitContext context;

	@Override
	public Object handle(
		Node node
	) {

		// The id attribute is required; without it the call throws NullPointerException.
		String conditionClassName = "pl.peltero.business.document.commit." + node.getAttributes().getNamedItem("id").getNodeValue();
		ICondition condition = createConditionInstance(conditionClassName);
		ActionConfigurer objectConfigurer = new ActionConfigurer(context, cache);
		// Dependencies are injected before the fields are set, so setters called during
		// configuration already see the context and cache.
		ActionConfigurer.applySpecificAwareness(condition, context, cache);
		objectConfigurer.configureObject(condition, node);

		return condition;

	}

	private ICondition createConditionInstance(String conditionClassName) {

		try {
			// Needs a public no-argument constructor; any reflection failure or failed cast is
			// wrapped as DocumentCommitCriticalError.
			return (ICondition) Class.forName(conditionClassName).newInstance();
		} catch (Exception e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}

	}

	@Override
	public void setCachedDataset(ICachedDataset cache) {

		this.cache = cache;

	}

	@Override
	public void setDocumentCommitContext(
		DocumentCommitContext context
	) {

		this.context = context;
	}

}
