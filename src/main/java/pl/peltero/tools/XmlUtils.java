/*
 * Static helpers that copy the items of a DOM NodeList or NamedNodeMap into Java lists, optionally
 * filtered, plus node-type predicates that serve as such filters.
 */
package pl.peltero.tools;

import java.util.List;
import java.util.function.BinaryOperator;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlUtils {

    public static List<Node> toList(NodeList nodeList) {
        return IntStream.range( 0, nodeList.getLength() )
                .mapToObj( nodeList::item )
                .collect( Collectors.toList() );
    }

    public static List<Node> toList(NodeList nodeList, Predicate<Node> predicate) {
        return IntStream.range( 0, nodeList.getLength() )
                .mapToObj( nodeList::item )
                .filter(predicate)
                .collect( Collectors.toList() );
    }

    /**
     * Folds the filters into one predicate with join, starting from an always-true predicate. With
     * join Predicate::and and the filters [isComment], the test is true AND isComment; an empty
     * filter list keeps every node.
     */
    public static List<Node> toList(NodeList nodeList, List<Predicate<Node>> filters, BinaryOperator<Predicate<Node>> join) {
        return IntStream.range( 0, nodeList.getLength() )
                .mapToObj( nodeList::item )
                .filter( filters.stream().reduce( p -> true, join ) )
                .collect( Collectors.toList() );
    }

    public static List<Node> toList(NamedNodeMap namedNodeMap) {
        return IntStream.range( 0, namedNodeMap.getLength() )
                .mapToObj( namedNodeMap::item )
                .collect( Collectors.toList() );
    }

    public static boolean isComment(Node node) {
        return node.getNodeType() == Node.COMMENT_NODE;
    }

    public static boolean isInnerText(Node node) {
        // Accepts plain text nodes only; CDATA sections and comments have other node types and are
        // rejected.
        return node.getNodeType() == Node.TEXT_NODE && node.getNodeName().equals("#text");
    }

    /**
     * Needs a node with a non-null value, such as a text or comment node; DOM gives elements a
     * null value. True for empty or blank-only content.
     */
    public static boolean isWhitespace(Node node) {
        return node.getNodeValue().trim().length() == 0;
    }

}
