/**
 * Sets the default XML namespace that JAXB applies to the types mapped in this package.
 */
@XmlSchema(namespace = "http://imports.webservices.transfer.peltero.pl/")
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlSchema;
