/*
 * Turns a document type's commit configuration XML into ActionLists. The configuration stream is
 * parsed with the JDK DOM parser, each /documentCommitConfig/actions/action element becomes an
 * ActionListItem whose action is created reflectively from its id attribute, and its remaining
 * attributes are parsed as integer priorities. Any failure, from a missing file to a bad
 * attribute, reaches the caller as DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.config;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IAction;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.XmlParser;
import pl.peltero.tools.XmlUtils;

/**
 * Czyta listy akcji przeznaczone do wykonania podczas księgowania.
 *
 */
public final class ActionsReader {

	/**
	 * The id attribute is a class name relative to this package. For example, id "x.Foo" loads
	 * pl.peltero.business.document.commit.x.Foo.
	 */
	public final String DOCUMENT_COMMIT_CLASSPATH = "pl.peltero.business.document.commit.";

	/**
	 * The stream is closed by try-with-resources; a null stream is turned into
	 * FileNotFoundException, which the outer catch wraps like every other failure.
	 */
	public ActionLists read(
		DocumentType type
	) {

		try {

			try(InputStream stream = DocumentCommitConfigLoader.getConfiguration(type)) {

				if (stream == null) {
					throw new FileNotFoundException(String.format("Document commit config not found (type: %s)", type));
				}

				// The JDK's own parser, as in XmlParser, reads the raw bytes, so the file's own
				// encoding declaration decodes the file.
				Document document = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(stream);

				XmlParser parser = new XmlParser(document);
				return getActionLists(parser);
			}
		} catch(Exception e) {
			// The full stack trace text becomes the message, with the cause kept as well.
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}

	}

	/**
	 * Skips loading and parsing, for callers that already hold a parsed document.
	 */
	public ActionLists read(
		Document document
	) {

		try {

			XmlParser parser = new XmlParser(document);
			return getActionLists(parser);

		} catch(Exception e) {

			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}

	}

	private ActionLists getActionLists(
		XmlParser parser
	) throws Exception {

		ActionLists lists = new ActionLists();
		List<Node> actionNodes = parser.getNodeList("/documentCommitConfig/actions/action");
		for (Node node : actionNodes) {
			if (node.getNodeName().equals("action")) {
				ActionListItem item = new ActionListItem();
				item.setConfigNode(node);
				// Every attribute other than id is parsed as an int before its name is checked, so
				// an unknown attribute such as foo="x" fails with NumberFormatException rather
				// than the IOException below.
				for (Node attr : XmlUtils.toList(node.getAttributes())) {
					String name = attr.getNodeName();
					String value = attr.getNodeValue();
					if (name.equals("id")) {
						@SuppressWarnings("unchecked")
						Class<? extends Object> actionClass = (Class<? extends Object>) Class.forName(DOCUMENT_COMMIT_CLASSPATH+value);
						item.setAction((IAction) actionClass.newInstance());
					} else {
						Integer intValue = Integer.parseInt(value);
						if (name.equals("onConfigPriority")) {
							item.setOnConfigPriority(intValue);
						} else if (name.equals("onLockPriority")) {
							item.setOnLockPriority(intValue);
						} else if (name.equals("onCheckPriority")) {
							item.setOnCheckPriority(intValue);
						} else if (name.equals("onStartPriority")) {
							item.setOnStartPriority(intValue);
						} else if (name.equals("onPositionPriority")) {
							item.setOnPositionPriority(intValue);
						} else if (name.equals("onEndPriority")) {
							item.setOnEndPriority(intValue);
						} else if (name.equals("onPostedPriority")) {
							item.setOnPostedPriority(intValue);
						} else {
							throw new IOException("Nieznany atrybut znacznika <action>: @"+name);
						}
					}
				}
				// An <action> element without an id attribute fails here.
				Assert.assertNotNull(item.getAction());
				// Fails when another action of the same class was already added.
				lists.add(item);
			} else if (!XmlUtils.isInnerText(node) && !XmlUtils.isComment(node)) {
				throw new IOException("Nieznany element znacznika actions: <"+node.getNodeName()+">");
			}
		}

		return lists;

	}

}
