/**
 * Places every JAXB type of this package in one XML namespace.
 */
@XmlSchema(namespace = "http://belnolia.org/common")
package org.belnolia.common;

import javax.xml.bind.annotation.XmlSchema;
