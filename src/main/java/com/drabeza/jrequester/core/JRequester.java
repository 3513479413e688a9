package com.drabeza.jrequester.core;

import com.drabeza.jrequester.bean.RequestType;
import com.drabeza.jrequester.bean.RequesterRequest;
import com.drabeza.jrequester.bean.RequesterResponse;
import com.drabeza.jrequester.exception.RequesterIntegrationException;
import com.drabeza.jrequester.util.JaxbUtil;
import com.drabeza.jrequester.util.PropertiesUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Class responsible for comunicate with the requester server.
 * 
 * Using this class must call {@link #callRequester(RequesterRequest)}
 * <b>Obs:</b> If the URL param request is not valid will throw an exception
 * 
 * A response code other than HTTP 200 from the requester server throws a
 * RequesterIntegrationException.
 * 
 * For cancel requests must call the method cancelRequest() carrying with the
 * request ticket number.
 * 
 * @see RequesterRequest
 * @see RequesterResponse
 */
public final class JRequester {

    private static final String REQUESTER_CANCEL_URL_PROPERTY = "requester.cancel.url";
    private static final String REQUESTER_REQUEST_URL_PROPERTY = "requester.request.url";
    private static final String REQUESTER_HOST_PROPERTY = "requester.host";
    /**
     * Read once when the class loads; setRequesterHost replaces it for later calls only.
     */
    private static String requesterHost;
    private static PropertiesUtil properties;

    static {
        properties = new PropertiesUtil();
        requesterHost = properties.getProperty(REQUESTER_HOST_PROPERTY);
    }

    /**
     * Affects every caller in this JVM, since the host is static.
     */
    public static void setRequesterHost(String host) {
        requesterHost = host;
    }

    /**
     * Call the requester server for make a call to other business system.
     * 
     * @see RequesterRequest
     * @see RequesterResponse
     */
    public static RequesterResponse callRequester(RequesterRequest request) throws RequesterIntegrationException {
        try {
            StringBuilder url = new StringBuilder();
            url.append(requesterHost);
            url.append(properties.getProperty(REQUESTER_REQUEST_URL_PROPERTY));
            HttpURLConnection urlConnection = getURLConnection(url.toString(), RequestType.POST);
            // The body is written before the reply is read. getOutputStream already opens the
            // connection, so connect() then changes nothing.
            setRequest(urlConnection, request);
            urlConnection.connect();
            return getResponse(urlConnection);
        } catch (MalformedURLException e) {
            throw new RequesterIntegrationException(e);
        } catch (IOException e1) {
            throw new RequesterIntegrationException(e1);
        }
    }

    /**
     * Simple cancel the request with empty return url
     */
    public static RequesterResponse cancelRequest(String ticket) throws RequesterIntegrationException {
        return cancelRequest(ticket, "");
    }

    /**
     * Sends a cancel call to the requester server.
     */
    public static RequesterResponse cancelRequest(String ticket, String returnURL)
            throws RequesterIntegrationException {
        RequesterResponse response = null;
        StringBuilder url = new StringBuilder();
        url.append(requesterHost);
        url.append(properties.getProperty(REQUESTER_CANCEL_URL_PROPERTY));
        // Same URL building as callRequester, with the ticket and return URL as query parameters,
        // sent as a GET with no body.
        try {
            url.append("?ticket=").append(URLEncoder.encode(ticket, "UTF-8"));
            url.append("&returnURL=").append(URLEncoder.encode(returnURL, "UTF-8"));
            HttpURLConnection urlConnection = getURLConnection(url.toString(), RequestType.GET);
            urlConnection.connect();
            response = getResponse(urlConnection);
        } catch (IOException e1) {
            throw new RequesterIntegrationException(e1);
        }
        return response;
    }

    private static void setRequest(HttpURLConnection urlConnection, RequesterRequest request) throws IOException {
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(urlConnection.getOutputStream(), StandardCharsets.UTF_8));
        pw.write(JaxbUtil.marshal(request));
        pw.flush();
        pw.close();
    }

    /**
     * Any status but 200, including other 2xx codes, throws before the body is read.
     */
    private static RequesterResponse getResponse(HttpURLConnection urlConnection) throws RequesterIntegrationException {
        StringBuilder result = new StringBuilder();
        try {
            int responseCode = urlConnection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new RequesterIntegrationException("Requester response is not HTTP_OK. ResponseCode = " + responseCode);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line).append('\n');
            }
            reader.close();
            // XML errors escape from JaxbUtil as RuntimeException, and a root other than response
            // as ClassCastException; neither is wrapped here.
            return JaxbUtil.unmarshal(result.toString());
        } catch (IOException e) {
            throw new RequesterIntegrationException(e);
        }

    }

    private static HttpURLConnection getURLConnection(String url, RequestType reqType)
            throws RequesterIntegrationException {
        try {
            URL javaNetURL = new URL((url.startsWith("http") ? "" : "http://") + url);
            HttpURLConnection connection = (HttpURLConnection) javaNetURL.openConnection();
            connection.setRequestProperty("Content-Type", "application/xml");
            connection.setRequestProperty("Accept", "application/xml");
            // 10 s to connect; a reply that has not come within 60 s fails the call.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod(reqType.name());
            connection.setDoOutput(true);
            connection.setDoInput(true);
            return connection;
        } catch (MalformedURLException exception) {
            throw new RequesterIntegrationException(exception);
        } catch (ProtocolException exception) {
            throw new RequesterIntegrationException(exception);
        } catch (IOException exception) {
            throw new RequesterIntegrationException(exception);
        }
    }
}
