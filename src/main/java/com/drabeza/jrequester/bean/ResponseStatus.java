/*
 * Outcome flag carried in a response's status element, written by constant name.
 */
package com.drabeza.jrequester.bean;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum ResponseStatus {
    OK, ERROR
}
