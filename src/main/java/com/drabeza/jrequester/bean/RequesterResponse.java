/*
 * Holds the requester server's reply as JRequester.getResponse reads it back. JaxbUtil.unmarshal
 * turns the response XML into this object, and callRequester and cancelRequest hand it to the
 * caller. JAXB reads the fields directly, and any element missing from the reply leaves its field
 * null.
 */
package com.drabeza.jrequester.bean;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "response")
@XmlAccessorType(XmlAccessType.FIELD)
public class RequesterResponse {

    /**
     * Ticket identifying the request; pass it to JRequester.cancelRequest to cancel that request.
     */
    @XmlElement(name = "ticket")
    private String ticket;

    @XmlElement(name = "date")
    private Date date;

    /**
     * Holds OK or ERROR. JRequester does not read it, so an ERROR reply still returns normally.
     */
    @XmlElement(name = "status")
    private ResponseStatus status;

    /**
     * Mapped to the element message, though the field and accessors say responseMessage.
     */
    @XmlElement(name = "message")
    private String responseMessage;

    @XmlElement(name = "requestURL")
    private String requestURL;

    @XmlElement(name = "responseBody")
    private String responseBody;

    /**
     * Kept as text rather than a number, so whatever the server writes is taken as given.
     */
    @XmlElement(name = "responseCode")
    private String responseCode;

    @XmlElement(name = "retry")
    private Integer retry;

    @XmlElement(name = "timeElapsed")
    private Double timeElapsed;

    public String getRequestURL() {
        return requestURL;
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public Integer getRetry() {
        return retry;
    }

    public void setRetry(Integer retry) {
        this.retry = retry;
    }

    public Double getTimeElapsed() {
        return timeElapsed;
    }

    public void setTimeElapsed(Double timeElapsed) {
        this.timeElapsed = timeElapsed;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String message) {
        this.responseMessage = message;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getTicket() {
        return ticket;
    }

}
