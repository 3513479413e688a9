/*
 * HTTP methods the requester supports; JAXB writes them by constant name.
 */
package com.drabeza.jrequester.bean;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum RequestType {
    GET, POST
}
