/**
 * The types of the SOAP fault FusionException, in the namespace of its @WebFault.
 */
@XmlSchema(namespace = "http://belnolia.org/xsd")
package org.belnolia.xsd;

import javax.xml.bind.annotation.XmlSchema;
