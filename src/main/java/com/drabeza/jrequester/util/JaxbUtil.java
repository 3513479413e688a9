/*
 * Converts between the bean classes and XML strings. Both directions share one JAXBContext, built
 * on first use from the bean package and then reused, while each call gets a fresh Marshaller or
 * Unmarshaller. JAXB failures come back as unchecked RuntimeExceptions carrying only the original
 * message, so callers declare nothing.
 */
package com.drabeza.jrequester.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;

public class JaxbUtil {

	private static JAXBContext jaxbContext;
	
	private static JAXBContext getInstance() {
		// Created on the first call and cached in the static field for every later call.
		if(jaxbContext==null) {
			try {
				jaxbContext = JAXBContext.newInstance("com.drabeza.jrequester.bean");
	        } catch (JAXBException e) {
	            throw new RuntimeException(e.getMessage());
	        }
		}
		return jaxbContext;
	}
	/**
	 * A new unmarshaller per call, so no instance is shared between calls.
	 */
	private final static Unmarshaller createUnmarshaller() {
        try {
            return getInstance().createUnmarshaller();
        } catch (JAXBException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
	private final static Marshaller createMarshaller() {
        try {
            return getInstance().createMarshaller();
        } catch (JAXBException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
	/**
	 * Null in gives null out, with no XML.
	 */
	public static String marshal(Object obj) {
        if(obj==null) {
            return null;
        }
        Marshaller marshaller = createMarshaller();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            marshaller.marshal(obj, out);
        } catch (JAXBException e) {
            throw new RuntimeException(e.getMessage());
        }
        // Also echoes the XML to standard output on every marshal, request bodies included.
        System.out.println(new String(out.toByteArray(), StandardCharsets.UTF_8));
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
	/**
	 * Unchecked cast: the caller's assigned type picks T, so a mismatched root element fails with
	 * ClassCastException at the caller, not here.
	 */
	public static <T> T unmarshal(String xmlSource) {
        if(xmlSource==null) {
            return null;
        }
        T unmarshalled = null;
        ByteArrayInputStream bais = null;
        try {
            // Re-encodes the string as UTF-8 bytes for the parser.
            bais = new ByteArrayInputStream(xmlSource.getBytes("UTF-8"));
            Unmarshaller unmarshaller = createUnmarshaller();
            // parse through a SAX reader that does not resolve external entities or DTDs
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXSource source = new SAXSource(parserFactory.newSAXParser().getXMLReader(), new InputSource(bais));
            unmarshalled = (T) unmarshaller.unmarshal(source);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            // Null only when getBytes threw before the stream was set.
            if(bais!=null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        }
        return unmarshalled;
    }
}
