/*
 * Parses an XML string into a DOM document and returns the attributes of the first element with a
 * given name, as a name-to-value map. parseAttributes builds the parser and findElementAttributes
 * searches the tree recursively. Parsing is namespace-aware, so element and attribute names are
 * compared as qualified names, prefix included.
 */
package xml.util;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlUtils {
    /**
     * Searches depth-first in document order, and a matching element's attributes are returned at
     * once. A match with no attributes gives an empty map, which looks the same as no match, so
     * the search goes on to later nodes. An empty map means nothing was found.
     */
    private static Map<String, String> findElementAttributes(Node node, String element) {
        Map<String, String> attributesMap = new HashMap<>();

        if (element.equals(node.getNodeName())) {
            // Iterate over attributes
            if (node.hasAttributes()) {
                for (int i = 0; i < node.getAttributes().getLength(); i++) {
                    Node attribute = node.getAttributes().item(i);
                    attributesMap.put(attribute.getNodeName(), attribute.getTextContent());
                }
            }
        } else {
            // Recursively search in child nodes
            NodeList nodeList = node.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node child = nodeList.item(i);
                if (node.getFirstChild() != null) {
                    Map<String, String> childAttributes = findElementAttributes(child, element);
                    if (!childAttributes.isEmpty()) {
                        return childAttributes;
                    }
                }
            }
        }
        return attributesMap;
    }

    /**
     * Throws on malformed XML, and throws a NullPointerException if xml is null. The string is
     * encoded with the platform default charset before parsing.
     */
    public static Map<String, String> parseAttributes(String xml, String element) throws Exception {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(false);
        // Do not resolve external general or parameter entities, or load external DTDs
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.parse(inputStream);
        return findElementAttributes(doc.getDocumentElement(), element);
    }
}
