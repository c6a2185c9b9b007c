package org.belnolia.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The body of the fault: the text that tells what went wrong.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExceptionType", propOrder = {
    "detail"
})
public class ExceptionType {

    // With field access, JAXB binds this field itself as the element detail and does not use the
    // accessors.
    protected String detail;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String value) {
        this.detail = value;
    }

}
