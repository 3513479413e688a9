/*
 * Describes one call for the requester server to make on the client's behalf: target URL, method,
 * body, retry and timeout rules, and where to report back. JRequester.callRequester marshals it to
 * XML through JaxbUtil and posts it. Because of this, the field annotations fix the wire format,
 * not the accessor names. Each setter only stores its value and each getter returns it unchanged.
 */
package com.drabeza.jrequester.bean;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.eclipse.persistence.oxm.annotations.XmlCDATA;

/**
 * Field access means JAXB reads the private fields directly, and fields left null are omitted from
 * the XML.
 */
@XmlRootElement(name = "request")
@XmlAccessorType(XmlAccessType.FIELD)
public class RequesterRequest implements Serializable {

    /**
     * A fixed id keeps serialized instances compatible after the class is recompiled.
     */
    private static final long serialVersionUID = -5757352020809611906L;

    /**
     * Diferente do ticket, auxilia na identificação do sistema solicitante.
     */
    @XmlElement(name = "clientLabel")
    private String clientLabel;

    /**
     * URL utilizada na chamada ao provider
     */
    @XmlCDATA
    private String requestURL;

    /**
     * Tipo de Método utilizado
     * GET ou POST
     */
    @XmlElement(name = "method")
    private RequestType requestType;

    @XmlElement(name = "requestBody")
    private String requestBody;

    @XmlElement(name = "contentType")
    private String contentType;

    @XmlElement(name = "maxRetry")
    private Integer maxRetry;

    @XmlElement(name = "retryInterval")
    private Integer retryInterval;

    /**
     * Defaults to true, so a request that never calls setUnsuccessRetry still sends unsuccessRetry
     * as true.
     */
    @XmlElement(name = "unsuccessRetry")
    private Boolean unsuccessRetry = true;

    @XmlCDATA
    private String validationExpr;

    /**
     * java.util.Date is written as an XML dateTime value.
     */
    @XmlElement(name = "scheduleDatetime")
    private Date scheduleDatetime;

    /**
     * Also named after its field, returnURL, and written as CDATA.
     */
    @XmlCDATA
    private String returnURL;

    @XmlElement(name = "timeout")
    private Integer timeout;

    @XmlElement(name = "message")
    private String message;

    /**
     * The accessor names say methodType, but the XML element is method and toString prints
     * requestType; all three read the same field.
     */
    public RequestType getMethodType() {
        return requestType;
    }

    public void setMethodType(RequestType methodType) {
        this.requestType = methodType;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Integer getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(Integer maxRetry) {
        this.maxRetry = maxRetry;
    }

    public Integer getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(Integer retryInterval) {
        this.retryInterval = retryInterval;
    }

    public Boolean getUnsuccessRetry() {
        return unsuccessRetry;
    }

    public void setUnsuccessRetry(Boolean unsuccessRetry) {
        this.unsuccessRetry = unsuccessRetry;
    }

    public String getValidationExpr() {
        return validationExpr;
    }

    public void setValidationExpr(String validationExpr) {
        this.validationExpr = validationExpr;
    }

    public String getReturnURL() {
        return returnURL;
    }

    public void setReturnURL(String returnURL) {
        this.returnURL = returnURL;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Set a date to a call schedule.
     * 
     * @param scheduleDatetime
     */
    public void setScheduleDatetime(Date scheduleDatetime) {
        this.scheduleDatetime = scheduleDatetime;
    }

    public Date getScheduleDatetime() {
        return scheduleDatetime;
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

    public String getRequestURL() {
        return requestURL;
    }

    public void setClientLabel(String clientLabel) {
        this.clientLabel = clientLabel;
    }

    public String getClientLabel() {
        return clientLabel;
    }

    @Override
    public String toString() {
        // Prints every field, including the full request body; the label Request differs from the
        // XML root name request.
        return "Request [clientLabel=" + clientLabel + ", contentType=" + contentType + ", maxRetry=" + maxRetry
                + ", message=" + message + ", requestBody=" + requestBody + ", requestType=" + requestType
                + ", requestURL=" + requestURL + ", retryInterval=" + retryInterval + ", returnURL=" + returnURL
                + ", scheduleDatetime=" + scheduleDatetime + ", timeout=" + timeout + ", unsuccessRetry="
                + unsuccessRetry + ", validationExpr=" + validationExpr + "]";
    }

}
