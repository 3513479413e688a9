/*
 * Checks JaxbUtil in both directions. A RequesterRequest must marshal to XML in which the URL and
 * validation expression sit in CDATA sections, so their ampersand and less-than sign stay literal,
 * and must unmarshal back to an equal request. A hand-written response document must unmarshal
 * into a RequesterResponse with each element mapped to its getter.
 */
package com.drabeza.jrequester.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import com.drabeza.jrequester.bean.RequestType;
import com.drabeza.jrequester.bean.RequesterRequest;
import com.drabeza.jrequester.bean.RequesterResponse;
import com.drabeza.jrequester.bean.ResponseStatus;

public class JaxbUtilTest {

    @Test
    public void requestRoundTripsWithCdata() {
        RequesterRequest request = new RequesterRequest();
        // The accented character checks that non-ASCII text is written as is.
        request.setClientLabel("café billing");
        request.setRequestURL("http://localhost/pay?a=1&b=2");
        request.setMethodType(RequestType.POST);
        request.setValidationExpr("code < 300");
        // A fixed millisecond value keeps the round-trip comparison the same on every run.
        request.setScheduleDatetime(new Date(1700000000000L));
        request.setMaxRetry(3);

        String xml = JaxbUtil.marshal(request);
        assertTrue(xml, xml.contains("<requestURL><![CDATA[http://localhost/pay?a=1&b=2]]></requestURL>"));
        assertTrue(xml, xml.contains("café billing"));
        assertTrue(xml, xml.contains("<validationExpr><![CDATA[code < 300]]></validationExpr>"));

        RequesterRequest back = JaxbUtil.unmarshal(xml);
        // Equality is judged through toString, so only the fields toString prints are compared.
        assertEquals(request.toString(), back.toString());
    }

    @Test
    public void responseDocumentIsRead() {
        RequesterResponse response = JaxbUtil.unmarshal("<response><ticket>t1</ticket>"
                + "<date>2026-12-16T10:00:00Z</date><status>ERROR</status><message>refused</message>"
                + "<responseCode>500</responseCode><retry>2</retry></response>");
        assertEquals("t1", response.getTicket());
        assertEquals(ResponseStatus.ERROR, response.getStatus());
        // The message element is read through getResponseMessage.
        assertEquals("refused", response.getResponseMessage());
        assertEquals("500", response.getResponseCode());
        assertEquals(Integer.valueOf(2), response.getRetry());
        // The Z suffix puts the date in UTC, so the expected millisecond count holds in any local
        // time zone.
        assertEquals(1797415200000L, response.getDate().getTime());
    }
}
