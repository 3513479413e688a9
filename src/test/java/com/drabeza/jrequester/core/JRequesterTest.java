/*
 * Runs JRequester end to end against two loopback HTTP servers on free ports: the RequesterServer
 * stub, and a business server whose /echo handler returns whatever body it receives. Both servers
 * start once for the class and stop after it. JRequester's requester host is set through a static
 * setter, so it is state shared by all tests. That is why @Before points it back at the stub
 * before every test, and why one test can repoint it without affecting the others.
 */
package com.drabeza.jrequester.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drabeza.jrequester.bean.RequestType;
import com.drabeza.jrequester.bean.RequesterRequest;
import com.drabeza.jrequester.bean.RequesterResponse;
import com.drabeza.jrequester.bean.ResponseStatus;
import com.drabeza.jrequester.exception.RequesterIntegrationException;
import com.sun.net.httpserver.HttpServer;

import requester.RequesterServer;

public class JRequesterTest {

    private static HttpServer requester;
    /** The business system: echoes the body it is sent on /echo. */
    private static HttpServer business;

    @BeforeClass
    public static void startServers() throws IOException {
        // Port 0 lets the system pick a free port, and the tests read the actual port back through
        // getAddress().getPort().
        requester = RequesterServer.start(0);
        business = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        business.createContext("/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            // Reads one byte at a time until read returns -1 at the end of the stream.
            for (int b; (b = in.read()) >= 0;) {
                body.write(b);
            }
            // The declared length is the echoed size; an empty body gives 0, which HttpServer
            // takes as a chunked reply, still readable by the client.
            exchange.sendResponseHeaders(200, body.size());
            exchange.getResponseBody().write(body.toByteArray());
            exchange.close();
        });
        business.start();
    }

    @AfterClass
    public static void stopServers() {
        requester.stop(0);
        business.stop(0);
    }

    @Before
    public void pointAtRequester() {
        // The host is given as host:port with no scheme.
        JRequester.setRequesterHost("localhost:" + requester.getAddress().getPort());
    }

    private static RequesterResponse callEcho() throws RequesterIntegrationException {
        RequesterRequest request = new RequesterRequest();
        request.setRequestURL("http://localhost:" + business.getAddress().getPort() + "/echo");
        request.setMethodType(RequestType.POST);
        request.setContentType("text/plain");
        // The newline and the non-ASCII character check that the body survives the XML trip
        // through the requester and its UTF-8 encoding unchanged.
        request.setRequestBody("line one\nline twö");
        return JRequester.callRequester(request);
    }

    @Test
    public void callRequesterMakesTheCall() throws Exception {
        RequesterResponse response = callEcho();
        assertNotNull(response.getTicket());
        assertEquals(ResponseStatus.OK, response.getStatus());
        // The response code comes back as a String, not an int.
        assertEquals("200", response.getResponseCode());
        assertEquals("line one\nline twö", response.getResponseBody());
    }

    @Test
    public void cancelRequestCancelsAGivenTicketOnce() throws Exception {
        String ticket = callEcho().getTicket();
        // The two-argument overload also takes a URL whose query holds an ampersand, which must
        // reach the requester without breaking the ticket parameter.
        RequesterResponse cancelled = JRequester.cancelRequest(ticket, "http://localhost/done?a=1&b=2");
        assertEquals(ResponseStatus.OK, cancelled.getStatus());
        assertEquals(ticket, cancelled.getTicket());
        // A second cancel of the same ticket, and a ticket never issued, both give an ERROR status
        // rather than an exception.
        assertEquals(ResponseStatus.ERROR, JRequester.cancelRequest(ticket).getStatus());
        assertEquals(ResponseStatus.ERROR, JRequester.cancelRequest("never-given").getStatus());
    }

    @Test(expected = RequesterIntegrationException.class)
    public void requesterAnsweringOtherThan200Throws() throws Exception {
        // the business system has no requester path and answers 404
        JRequester.setRequesterHost("localhost:" + business.getAddress().getPort());
        callEcho();
    }
}
