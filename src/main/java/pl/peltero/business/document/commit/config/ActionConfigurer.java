/*
 * Fills an object's fields from the child elements of an XML configuration node. A static map,
 * keyed by element name, picks the handler that turns a nested element into a value, and the
 * static block also registers, per field type, the builder class handed to
 * SimpleReflectionFieldSetter. configureObject first pushes this instance's context and cache into
 * every shared handler, then walks the node's child elements: plain text becomes the value as
 * written, and an element is resolved by its handler. Each element's name is then passed to the
 * setter as the field name, with its value.
 */
package pl.peltero.business.document.commit.config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.IDocumentCommitContextAware;
import pl.peltero.business.document.commit.dataset.CachedDatasetAware;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.filters.IAbstractPositionsFilter;
import pl.peltero.business.document.commit.misc.IDocumentLookupStrategy;
import pl.peltero.business.document.commit.misc.IPositionLookupStrategy;
import pl.peltero.business.document.commit.misc.doc.footer.IFooterUpdater;
import pl.peltero.business.towar.VatRateType;
import pl.peltero.tools.Assert;
import pl.peltero.tools.LinkedHashSet;
import pl.peltero.tools.SimpleReflectionFieldSetter;

/**
 * Uzupełnia składowe obiektu na podstawie konfiguracji.
 *
 */
public final class ActionConfigurer {

	/**
	 * Shared by every ActionConfigurer and handed by reference to handlers that implement
	 * IActionParameterHandlersAware, so nested handlers resolve child elements through this same
	 * map.
	 */
	private static Map<String, IActionParameterHandler> handlers = new HashMap<String, IActionParameterHandler>();

	static {

		handlers.put("config", new DocumentCommitConfigHandler());
		handlers.put("conditionGroup", new ConditionGroupHandler());
		handlers.put("rawCondition", new RawConditionHandler());
		handlers.put("not", new NotHandler());
		handlers.put("documentExists", new DocumentConnectionExistsHandler());
		handlers.put("condition", new ConditionHandler());
		handlers.put("map", new MapHandler());
		handlers.put("booleanCondition", new BooleanConditionHandler());

		// Each call links a field type to the builder class SimpleReflectionFieldSetter is given
		// for that type; the three Set entries all map to LinkedHashSetBuilder.
		SimpleReflectionFieldSetter.registerConfigFieldBuilder(
			IAbstractPositionsFilter.class,
			DefaultConstructibleClassBuilder.class
		);
		SimpleReflectionFieldSetter.registerConfigFieldBuilder(
			IFooterUpdater.class,
			FooterUpdaterBuilder.class
		);
		SimpleReflectionFieldSetter.registerConfigFieldBuilder(
			Set.class,
			LinkedHashSetBuilder.class
		);
		SimpleReflectionFieldSetter.registerConfigFieldBuilder(
			HashSet.class,
			LinkedHashSetBuilder.class
		);
		SimpleReflectionFieldSetter.registerConfigFieldBuilder(
			LinkedHashSet.class,
			LinkedHashSetBuilder.class
		);
		SimpleReflectionFieldSetter.registerConfigFieldBuilder(
			IDocumentLookupStrategy.class,
			DefaultConstructibleClassBuilder.class
		);
		SimpleReflectionFieldSetter.registerConfigFieldBuilder(
			IPositionLookupStrategy.class,
			DefaultConstructibleClassBuilder.class
		);
		SimpleReflectionFieldSetter.registerConfigFieldBuilder(
			VatRateType.class,
			VatRateTypeBuilder.class
		);

	}

	/**
	 * Passed on to handlers and configured objects by applySpecificAwareness; context must be
	 * non-null when any target implements IDocumentCommitConfigAware, since its config is read
	 * from it.
	 */
	private DocumentCommitContext context;
	private ICachedDataset cache;

	public ActionConfigurer(
		DocumentCommitContext context,
		ICachedDataset cache
	) {

		this.context = context;
		this.cache = cache;
	}

	public void configureObject(
		Object obj,
		Node node
	) {

		// The handlers are static singletons, so each call injects this instance's context and
		// cache again; the most recent configureObject call decides what every handler sees,
		// including handlers invoked by nested configurers.
		Iterator<IActionParameterHandler> it = handlers.values().iterator();
		while (it.hasNext()) {
			Object object = it.next();
			applySpecificAwareness(
				object,
				context,
				cache
			);
		}

		SimpleReflectionFieldSetter setter = new SimpleReflectionFieldSetter(obj);
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node n = list.item(i);
			if (n.getNodeType() == Node.COMMENT_NODE) {
				continue;
			}
			// A text node's name is always "#text", so every text node directly under the node is
			// skipped whatever its content; only element children name fields.
			if (n.getNodeType() == Node.TEXT_NODE && n.getNodeName().equals("#text")) {
				continue;
			}
			Object value = null;
			Node child = n.getFirstChild();
			// Skips comments and blank text to reach the first meaningful child. For <amount><!--
			// c -->12</amount> the comment is skipped and "12" is used, untrimmed. Later siblings
			// of that child are ignored.
			while (
				child != null &&
				(
					child.getNodeType() == Node.COMMENT_NODE ||
					child.getNodeType() == Node.TEXT_NODE && child.getNodeName().equals("#text") && child.getNodeValue().trim().equals("")
				)
			) {
				child   = child.getNextSibling();
			}
			// An empty element such as <flag/> leaves value null, and null is still passed to the
			// setter.
			if (child != null) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					value = child.getNodeValue();
				} else {
					// An element name with no registered handler stops configuration through the
					// assert.
					IActionParameterHandler handler = handlers.get(child.getNodeName());
					Assert.assertNotNull(handler, "Brak handlera dla node'a: "+child.getNodeName());
					Object handleResult = handler.handle(child);
					if (handleResult != null) {
						value = handleResult;
					}
				}
			}
			setter.configure(n.getNodeName(), value);
		}

	}

	/**
	 * Each interface is checked on its own, so an object implementing several of them receives
	 * every matching dependency.
	 */
	public static void applySpecificAwareness(
		Object object,
		DocumentCommitContext context,
		ICachedDataset cache
	) {

		if (object instanceof IDocumentCommitConfigAware) {
			((IDocumentCommitConfigAware) object).setDocumentCommitConfig(context.getConfig());
		}
		if (object instanceof IActionParameterHandlersAware) {
			((IActionParameterHandlersAware) object).setActionParameterHandlers(handlers);
		}
		if (object instanceof CachedDatasetAware) {
			((CachedDatasetAware) object).setCachedDataset(cache);
		}
		if (object instanceof IDocumentCommitContextAware) {
			((IDocumentCommitContextAware) object).setDocumentCommitContext(context);
		}

	}

}
