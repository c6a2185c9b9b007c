/*
 * JAXB bean for the fault's root element, whose one child element, also named FusionException,
 * holds an ExceptionType that carries the detail text.
 */
package org.belnolia.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The fault bean: the root element <FusionException> holds one ExceptionType.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "fusionException"
})
@XmlRootElement(name = "FusionException")
public class FusionException {

    // Marked required for the schema, but nothing in this class keeps the field from being null
    // until it is set.
    @XmlElement(name = "FusionException", required = true)
    protected ExceptionType fusionException;

    public ExceptionType getFusionException() {
        return fusionException;
    }

    public void setFusionException(ExceptionType value) {
        this.fusionException = value;
    }

}
