package org.belnolia.xsd;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Creates the types of this package, as JAXB expects of an @XmlRegistry.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    /**
     * Each call returns a new, empty bean. JAXB creates the types of the package through these
     * methods.
     */
    public FusionException createFusionException() {
        return new FusionException();
    }

    public ExceptionType createExceptionType() {
        return new ExceptionType();
    }

}
