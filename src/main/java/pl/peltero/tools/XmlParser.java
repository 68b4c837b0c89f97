/*
 * Wraps a DOM document and answers XPath queries against it. The document comes from a reader, a
 * string or a file, or is passed in directly. Each query has an instance form that runs on the
 * held document and a static form that runs on any node. Both forms go through the private
 * getNode, which builds an XPath and evaluates the path with the requested return type. String
 * getters turn empty text into null, the non-Opt getters throw when the node is missing, and the
 * numeric getters parse that string.
 */
package pl.peltero.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.List;
import java.util.Optional;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathFactoryConfigurationException;

import lombok.NonNull;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlParser {

    /**
     * Target of every instance query; null until a parsing constructor, the Document constructor
     * or setRootDocument fills it.
     */
    private Document       rootDocument;
    /**
     * Fully qualified class name of the JDK's built-in XPath factory, passed to
     * XPathFactory.newInstance so that implementation is used rather than any other factory on the
     * classpath.
     */
    private static final String INSTANCE_CLASS_LOADER = "com.sun.org.apache.xpath.internal.jaxp.XPathFactoryImpl";

    /**
     * Leaves no document, so instance queries need setRootDocument first.
     */
    public XmlParser() {
        this.rootDocument = null;
    }

    public XmlParser(Reader reader) {
        this.parse(new InputSource(reader));
    }

    public XmlParser(String xml) {
        this.parse(new InputSource(new StringReader(xml)));
    }

    /**
     * A missing file surfaces as a RuntimeException wrapping FileNotFoundException, the same way
     * parse reports its own errors.
     */
    public XmlParser(File file) {
        try {
            this.parse(new InputSource(new FileInputStream(file)));

        } catch (FileNotFoundException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public XmlParser(Document rootDocument) {
        this.rootDocument = rootDocument;
    }

    /**
     * Null or empty input becomes "<xml/>", a document with one empty root element named xml, so
     * callers get a parser instead of a parse error.
     */
    public static XmlParser createFromNullableString(String content) {
        String validContent = StringTools.isNullOrEmpty(content) ? "<xml/>" : content;
        return new XmlParser(validContent);
    }

    private void parse(InputSource inputSource) {
        // The JDK's own factory, as for XPath below: the one xmlparserv2 registers rejects the
        // features set here.
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newDefaultInstance();
        DocumentBuilder builder = null;
        try {
            // Do not resolve external entities or DTDs
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The builder is created only after the features are set, because it takes the factory
            // configuration when it is created.
            builder = builderFactory.newDocumentBuilder();
            this.rootDocument = builder.parse(inputSource);

        } catch (SAXException | IOException | ParserConfigurationException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public String getNodeStringValue(String path) {
        return getNodeStringValue(path, this.rootDocument);
    }

    /**
     * Throws, naming the parent and the path, when the path matches nothing. Otherwise it returns
     * the text content of the first match in document order, or null if that text is empty.
     */
    public static String getNodeStringValue(String path, Node parent) {
        Optional<Node> node = Optional.ofNullable(getNode(path, parent));
        String str = node.orElseThrow(
                () -> new RuntimeException(MessageFormat.format("Node ''{0}'' has no child node ''{1}''", parent.getNodeName(), path))
        ).getTextContent();
        return getStringOrNull(str);
    }

    private static String getStringOrNull(@NonNull String str) {
        return str.isEmpty() ? null : str;
    }

    public String getOptNodeStringValue(String path) {
        return getOptNodeStringValue(path, this.rootDocument);
    }

    /**
     * Same lookup as getNodeStringValue, but a missing node gives null instead of an exception.
     */
    public static String getOptNodeStringValue(String path, Node parent) {
        return Optional.ofNullable(getNode(path, parent)).map(s -> getStringOrNull(s.getTextContent())).orElse(null);
    }

    public Double getNodeDoubleValue(String path) {
        return getNodeDoubleValue(path, this.rootDocument);
    }

    /**
     * Empty text gives null rather than a parse error. Other non-numeric text throws
     * NumberFormatException; Double.valueOf ignores surrounding whitespace.
     */
    public static Double getNodeDoubleValue(String path, Node parent) {
        return Optional.ofNullable(getNodeStringValue(path, parent)).map(Double::valueOf).orElse(null);
    }

    public Double getOptNodeDoubleValue(String path) {
        return getOptNodeDoubleValue(path, this.rootDocument);
    }

    public static Double getOptNodeDoubleValue(String path, Node parent) {
        return Optional.ofNullable(getOptNodeStringValue(path, parent)).map(Double::valueOf).orElse(null);
    }

    public Integer getNodeIntegerValue(String path) {
        return getNodeIntegerValue(path, this.rootDocument);
    }

    /**
     * Integer.valueOf does not trim, so text such as " 5" throws NumberFormatException; empty text
     * gives null.
     */
    public static Integer getNodeIntegerValue(String path, Node parent) {
        return Optional.ofNullable(getNodeStringValue(path, parent)).map(Integer::valueOf).orElse(null);
    }

    public Integer getOptNodeIntegerValue(String path) {
        return getOptNodeIntegerValue(path, this.rootDocument);
    }

    public static Integer getOptNodeIntegerValue(String path, Node parent) {
        return Optional.ofNullable(getOptNodeStringValue(path, parent)).map(Integer::valueOf).orElse(null);
    }

    public Long getNodeLongValue(String path) {
        return getNodeLongValue(path, this.rootDocument);
    }

    public static Long getNodeLongValue(String path, Node parent) {
        return Optional.ofNullable(getNodeStringValue(path, parent)).map(Long::valueOf).orElse(null);
    }

    public Long getOptNodeLongValue(String path) {
        return getOptNodeLongValue(path, this.rootDocument);
    }

    public static Long getOptNodeLongValue(String path, Node parent) {
        return Optional.ofNullable(getOptNodeStringValue(path, parent)).map(Long::valueOf).orElse(null);
    }

    /**
     * All matches against the held document, in document order; an empty NodeList when nothing
     * matches.
     */
    public NodeList getNodes(String xPath) {
        return (NodeList) getNode(xPath, XPathConstants.NODESET);
    }

    public static NodeList getNodes(String xPath, Node parent) {
        return (NodeList) getNode(xPath, XPathConstants.NODESET, parent);
    }

    public List<Node> getNodeList(String path) {
        return XmlUtils.toList(getNodes(path));
    }

    public static List<Node> getNodeList(String path, Node parent) {
        return XmlUtils.toList(getNodes(path, parent));
    }

    /**
     * True when the expression matches at least one node.
     */
    public boolean hasNode(String xPath) {
        return getNodes(xPath).getLength() > 0;
    }

    public Node getNode(String path) {
        Object node = getNode(path, XPathConstants.NODE);
        return (Node) node;
    }

    public static Node getNode(String path, Node parent) {
        Object node = getNode(path, XPathConstants.NODE, parent);
        return (Node) node;
    }

    public String getFormattedXml(String encodingName) {
        return getFormattedXml(encodingName, "\n");
    }

    public String getFormattedXml(String encodingName, String lineSep) {
        return XmlFormatter.prettifyNode(getRootDocument(), lineSep);
    }

    /**
     * Walks from the node up through its parents to the document and prepends each name followed
     * by a backslash. An element b inside root a gives #document\a\b\, and a null node gives an
     * empty string.
     */
    public static String getXmlPath(Node node) {
        StringBuilder result = new StringBuilder();

        for (Node parent = node; parent != null; parent = parent.getParentNode()) {
            result.insert(0, parent.getNodeName() + "\\");
        }

        return result.toString();
    }

    private Object getNode(String path, QName returnType) {
        return getNode(path, returnType, this.rootDocument);
    }

    /**
     * Builds a new XPath on every call, then evaluates the path relative to parent. Return type
     * NODE yields the first match or null; NODESET yields a NodeList. Checked exceptions are
     * rethrown as RuntimeException.
     */
    private static Object getNode(String path, QName returnType, Node parent) {
        Object node = null;
        try {
            XPath xpath = XPathFactory.newInstance(XPathFactory.DEFAULT_OBJECT_MODEL_URI, INSTANCE_CLASS_LOADER, null).newXPath();
            node = xpath.evaluate(path, parent, returnType);
            return node;

        } catch (XPathExpressionException | XPathFactoryConfigurationException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
    public Document getRootDocument() {
        return rootDocument;
    }
    public void setRootDocument(Document rootDocument) {
        this.rootDocument = rootDocument;
    }
}
