/*
 * Builds a GET request from the first command-line argument and sends it through JRequester, which
 * returns a response carrying a ticket. It prints that response's fields, then passes the same
 * ticket to cancelRequest, so the cancel must follow the call that issued it.
 */
import com.drabeza.jrequester.bean.RequestType;
import com.drabeza.jrequester.bean.RequesterRequest;
import com.drabeza.jrequester.bean.RequesterResponse;
import com.drabeza.jrequester.core.JRequester;

/**
 * The README's example: has the requester server named in jrequester.properties call the URL
 * given, then cancels the ticket it got.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        RequesterRequest request = new RequesterRequest();
        // With no argument, args[0] throws ArrayIndexOutOfBoundsException before any request is
        // built.
        request.setRequestURL(args[0]);
        request.setMethodType(RequestType.GET);
        RequesterResponse response = JRequester.callRequester(request);
        System.out.println("ticket: " + response.getTicket());
        System.out.println("status: " + response.getStatus());
        System.out.println("responseCode: " + response.getResponseCode());
        System.out.println("responseBody: " + response.getResponseBody());
        RequesterResponse cancel = JRequester.cancelRequest(response.getTicket());
        System.out.println("cancel status: " + cancel.getStatus() + " (" + cancel.getResponseMessage() + ")");
    }
}
