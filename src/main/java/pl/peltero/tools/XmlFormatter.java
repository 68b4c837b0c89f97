/*
 * Turns a DOM node or an XML string into indented text. Every overload ends in the three-argument
 * prettifyNode, which writes the node through a DOM Load-and-Save serializer with pretty printing
 * on and the chosen line separator. It then halves the serializer's leading indentation before
 * tags. The JDK's DOM implementation is looked up once and shared by every later call through a
 * lazily filled static reference.
 */
package pl.peltero.tools;

import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import lombok.NonNull;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

public class XmlFormatter {

    public static final String DEFAULT_NEWLINE = "\n";

    /**
     * Parses the input with XmlParser and formats its root document with the default newline and
     * no encoding.
     */
    public static String prettifyXml(final String input) {
        final XmlParser parser = new XmlParser(input);
        return prettifyNode(parser.getRootDocument());
    }

    public static String prettifyNode(@NonNull final Node node, @NonNull final String lineSep, final Optional<String> encoding) {
        final LSSerializer serializer = getLsSerializer(lineSep);
        final LSOutput lsOutput = getImplLsRegistry().createLSOutput();

        final StringWriter stringWriter = new StringWriter();
        lsOutput.setCharacterStream(stringWriter);
        if (encoding.isPresent()) {
            lsOutput.setEncoding(encoding.get());
        }

        serializer.write(node, lsOutput);
        String ret = stringWriter.toString();
        ret = postprocessXmlString(ret);
        return ret;
    }

    /**
     * Names the charset as the encoding and uses the default newline.
     */
    public static String prettifyNode(final Node node, final Charset charset) {
        return prettifyNode(node, DEFAULT_NEWLINE, Optional.of(charset.name()));
    }

    /**
     * Leaves the encoding unset.
     */
    public static String prettifyNode(final Node node, final String lineSep) {
        return prettifyNode(node, lineSep, Optional.<String> empty());
    }

    public static String prettifyNode(final Node node) {
        return prettifyNode(node, DEFAULT_NEWLINE);
    }

    /**
     * Encodes the bytes with the same charset that was named to the serializer, so the text and
     * its bytes agree. An IOException from the stream is rethrown wrapped in an unchecked
     * RuntimeException.
     */
    public static void prettifyNode(final Node node, final OutputStream out, final Charset outputCharset) {
        try {
            out.write(prettifyNode(node, DEFAULT_NEWLINE, Optional.of(outputCharset.name())).getBytes(outputCharset));
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * For example, 8 spaces before '<' become 4 and 4 become 2. A line starting with 6 spaces
     * keeps them all, because the pattern needs whole groups of four directly followed by '<'.
     */
    @NonNull
    private static String postprocessXmlString(@NonNull final String xmlString) {
        // Halves only the leading indentation before markup on each line, leaving spaces inside
        // text and attribute values untouched.
        return Pattern.compile("(?m)^(?: {4})+(?=<)").matcher(xmlString)
                .replaceAll(m -> m.group().substring(m.group().length() / 2)); // Replace by two spaces indentation.
    }

    @NonNull
    private static LSSerializer getLsSerializer(@NonNull final String lineSep) {
        final DOMImplementationLS impl = getImplLsRegistry();
        final LSSerializer lsSerializer = impl.createLSSerializer();
        lsSerializer.setNewLine(lineSep);
        // Applies each entry of serializerConfig, which only turns on format-pretty-print.
        serializerConfig.forEach((k, v) -> lsSerializer.getDomConfig().setParameter(k, v));
        return lsSerializer;
    }

    @NonNull
    private static DOMImplementationLS getImplRegistry() {
        try {
            // The JDK's own implementation, so a DOM registered by another library on the class path
            // (xmlparserv2) is never chosen.
            return (DOMImplementationLS) DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().getDOMImplementation();
        } catch (final ParserConfigurationException e) {
            // Wrapped in an unchecked exception so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    // Thread-safe lazy initialisation; the reference itself stands for a null result.
    public static DOMImplementationLS getImplLsRegistry() {
        // The first read takes no lock, so calls after the first never synchronize. The second
        // read inside the lock stops two threads from both building the implementation.
        Object                  value = implLsRegistry.get();

        if (value == null) {
            synchronized (implLsRegistry) {
                value = implLsRegistry.get();
                if (value == null) {
                    final DOMImplementationLS actualValue = getImplRegistry();
                    value = (actualValue == null) ? implLsRegistry : actualValue;
                    implLsRegistry.set(value);
                }
            }
        }

        // Turns the stored marker back into null for callers.
        return (DOMImplementationLS) ((value == implLsRegistry) ? null : value);
    }

    /**
     * Holds either the cached implementation or the reference object itself as the marker.
     */
    private static final AtomicReference<Object>        implLsRegistry   = new AtomicReference<>();

    // Indent
    private static final Map<String, Object>            serializerConfig = ImmutableMap.of("format-pretty-print", true);
}
