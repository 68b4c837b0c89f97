/*
 * Builds DAO objects named in a custom XML config and registers them in the context under their
 * ids. Each dao element carries id and class children. The class is loaded by name and created
 * through its public constructor that takes DocumentCommitContext.
 */
package pl.peltero.business.document.commit.actions.main;

import java.lang.reflect.Constructor;

import org.w3c.dom.Node;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnCustomConfig;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.common.IDisposable;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.XmlUtils;

public final class RegisterDaoClasses implements IOnCustomConfig {
	@Override
	public void onConfig(DocumentCommitContext context, ICachedDataset cache, Node node) {
		Node curr = node.getFirstChild();
		// Comment and text nodes are skipped; continue in a do-while jumps to the sibling step in
		// the loop condition.
		do {
			if (XmlUtils.isComment(curr) || XmlUtils.isInnerText(curr))
				continue;
			
			Assert.assertTrue(curr.getNodeName().equals("dao"));
			String id = null;
			String clazz = null;
			// If id or class appears more than once, the last one wins.
			for (Node child: XmlUtils.toList(curr.getChildNodes())) {
				if (child.getNodeName().equals("id"))
					id = child.getTextContent();
				if (child.getNodeName().equals("class"))
					clazz = child.getTextContent();
			}
			Assert.assertNotNull(id);
			Assert.assertNotNull(clazz);
			
			registerDao(context, cache, id, clazz);
		} while ((curr = curr.getNextSibling()) != null);
	}

	private void registerDao(DocumentCommitContext context, ICachedDataset cache, String id, String className) {
		final Constructor<?> ctor;
		try {
			ctor = Class.forName(className).getConstructor(DocumentCommitContext.class);
			final IDisposable dao = (IDisposable) ctor.newInstance(context);
			context.getDaos().registerDao(id, dao);
		} catch (Exception e) {
			// Any reflection failure becomes a RuntimeException carrying the stack trace text,
			// including a class that lacks the constructor or does not implement IDisposable.
			throw new RuntimeException(StackTrace.toString(e));
		}
	}
}
