// Stand-in for User Messaging Platform ConsentRequestParameters.
package consent;

public class ConsentRequest {
    /**
     * Ignores the builder, so settings such as underAge never reach the request.
     */
    public ConsentRequest(ConsentRequestBuilder builder) {
    }
}
