package org.belnolia.merge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.OdfDocumentNamespace;
import org.odftoolkit.odfdom.pkg.OdfPackage;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Merges the body of content documents into a model document, with the automatic styles and the
 * pictures that the merged nodes use.
 */
public class DocumentHelper {
    private OdfTextDocument document;

    /**
     * Starts from a new, empty text document.
     */
    public DocumentHelper() throws Exception {
        this.document = OdfTextDocument.newTextDocument();
    }

    public DocumentHelper(OdfTextDocument model) {
        this.document = model;
    }

    public OdfTextDocument getDocument() {
        return this.document;
    }

    public void close() {
        this.document.close();
    }

    /**
     * Inserts under parent, before the node before (at the end when it is null), either node or
     * the children of the content's office:text, its declarations aside. The automatic styles and
     * the pictures that they use are copied into the model, under a free name when the model
     * already holds theirs. Returns the last node inserted, or null when content or parent is null.
     */
    public Node insertContent(OdfTextDocument content, Node node, Node parent, Node before) throws Exception {
        // Both checks come before any copying, so the model stays untouched when either argument
        // is null.
        if (content == null || parent == null)
            return null;
        List<Node> copies = new ArrayList<Node>();
        List<Attr> references = new ArrayList<Attr>();
        // importNode makes a deep copy owned by the model's DOM, and the content document is left
        // as it was.
        if (node != null)
            copies.add(parent.getOwnerDocument().importNode(node, true));
        else
            for (Node source = content.getContentRoot().getFirstChild(); source != null; source = source.getNextSibling()) {
                if (!source.getNodeName().endsWith("-decls"))
                    copies.add(parent.getOwnerDocument().importNode(source, true));
            }
        // References are gathered from the copies before they are inserted, so renaming touches
        // only model-side nodes.
        for (Node copy : copies)
            findReferences(copy, references);

        Element contentStyles = content.getContentDom().getOrCreateAutomaticStyles();
        Element modelStyles = this.document.getContentDom().getOrCreateAutomaticStyles();
        OdfPackage modelPackage = this.document.getPackage();
        Map<String, String> newNames = new HashMap<String, String>();
        // The list grows while it is read: a copied style may refer to other automatic styles.
        for (int ir = 0; ir < references.size(); ir++) {
            String name = references.get(ir).getValue();
            // Keyed by the original name, so a style or picture used many times is copied only
            // once.
            if (newNames.containsKey(name))
                continue;
            if (references.get(ir).getLocalName().equals("href")) {
                // Only files inside the content package are copied. An href to anything else keeps
                // its value.
                if (content.getPackage().contains(name)) {
                    // Example: when the model already holds Pictures/a.png, the copy goes to
                    // Pictures/a_1.png.
                    String path = freeName(name, modelPackage::contains);
                    modelPackage.insert(content.getPackage().getBytes(name), path,
                            content.getPackage().getFileEntry(name).getMediaTypeString());
                    newNames.put(name, path);
                }
                continue;
            }
            // Only direct children of the content's automatic styles are searched. Any other style
            // name passes through unchanged.
            Element style = findStyle(contentStyles, name);
            if (style != null) {
                Element copy = (Element) modelStyles.getOwnerDocument().importNode(style, true);
                // Example: P1 already taken in the model becomes P1_1, or P1_2 when P1_1 is taken
                // too.
                String newName = freeName(name, taken -> findStyle(modelStyles, taken) != null);
                copy.setAttributeNS(OdfDocumentNamespace.STYLE.getUri(), "style:name", newName);
                modelStyles.appendChild(copy);
                findReferences(copy, references);
                newNames.put(name, newName);
            }
        }
        // Renaming waits until every style has been copied, so references inside the copied styles
        // are renamed as well.
        for (Attr reference : references) {
            if (newNames.containsKey(reference.getValue()))
                reference.setValue(newNames.get(reference.getValue()));
        }
        Node last = null;
        // With before null, insertBefore appends. Otherwise before must be a child of parent.
        // Returns null when nothing was copied.
        for (Node copy : copies)
            last = parent.insertBefore(copy, before);
        return last;
    }

    /**
     * Collects the attributes of node and its descendants that name a style or a linked file.
     */
    private static void findReferences(Node node, List<Attr> references) {
        NamedNodeMap attributes = node.getAttributes();
        // Nodes other than elements have no attribute map, hence the null check.
        for (int ia = 0; attributes != null && ia < attributes.getLength(); ia++) {
            Attr attribute = (Attr) attributes.item(ia);
            if (attribute.getLocalName().endsWith("style-name") || attribute.getLocalName().equals("href"))
                references.add(attribute);
        }
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
            findReferences(child, references);
    }

    private static Element findStyle(Element styles, String name) {
        for (Node style = styles.getFirstChild(); style != null; style = style.getNextSibling()) {
            if (style instanceof Element
                    && name.equals(((Element) style).getAttributeNS(OdfDocumentNamespace.STYLE.getUri(), "name")))
                return (Element) style;
        }
        return null;
    }

    /**
     * The name itself when it is free, else the name with "_1", "_2"... before its extension.
     */
    private static String freeName(String name, Predicate<String> taken) {
        String free = name;
        // Each try is built from the original name, so the second try is a_2.png, not a_1_2.png. A
        // name without an extension, such as P1, gets P1_1.
        for (int suffix = 1; taken.test(free); suffix++)
            free = name.replaceFirst("^(.*?)(\\.\\w+)?$", "$1_" + suffix + "$2");
        return free;
    }
}
