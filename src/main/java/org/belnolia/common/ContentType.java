package org.belnolia.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds fields directly. propOrder fixes the order of the child elements in the XML. A new
 * field has to be added to this list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentType", propOrder = {
    "target",
    "name",
    "mimeType",
    "url",
    "binary",
    "text"
})
public class ContentType {

    protected String target;
    protected String name;
    // This is the only required element. Every other field may be absent and is then left null.
    @XmlElement(required = true)
    protected String mimeType;
    // Written in the schema as xs:anyURI. At run time it is still a plain String.
    @XmlSchemaType(name = "anyURI")
    protected String url;
    // JAXB maps a byte array to xs:base64Binary, so the content travels base64-encoded.
    protected byte[] binary;
    protected String text;

    /**
     * Chemin relatif d'un élément se rapportant à cet item, comme une image ou
     * un fichier utilisé par un objet incorporé.
     *
     */
    public String getTarget() {
        return target;
    }

    /**
     * Définir la valeur de la propriété target.
     *
     */
    public void setTarget(String value) {
        this.target = value;
    }

    /**
     * Nom de l'entrée comme elle est indiquée dans la liste des fichiers du
     * document.
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Définir la valeur de la propriété name.
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Le type MIME de ce document ou fichier. Exemple:
     * "application/vnd.oasis.opendocument.text"
     *
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * Définir la valeur de la propriété mimeType.
     *
     */
    public void setMimeType(String value) {
        this.mimeType = value;
    }

    /**
     * URL d'accès au document lorsqu'il est stocké en tant que ressource dans
     * une autre localisation.
     *
     */
    public String getUrl() {
        return url;
    }

    /**
     * Définir la valeur de la propriété url.
     *
     */
    public void setUrl(String value) {
        this.url = value;
    }

    /**
     * Les données binaires du document ou fichier dans le flux d'octets.
     *
     */
    public byte[] getBinary() {
        return binary;
    }

    /**
     * Définir la valeur de la propriété binary.
     *
     */
    public void setBinary(byte[] value) {
        this.binary = value;
    }

    /**
     * Définir la valeur de la propriété binary en caractère.
     *
     */
     public void setBinary(String value) {
        // Encodes with the JVM's default charset, so the bytes depend on the platform the service
        // runs on.
        this.binary = value.getBytes();
    }

    /**
     * Données caractères du document ou fichier traité comme une chaine unique.
     *
     */
    public String getText() {
        return text;
    }

    /**
     * Définir la valeur de la propriété text.
     *
     */
    public void setText(String value) {
        this.text = value;
    }

}
