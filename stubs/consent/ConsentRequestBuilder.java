// Stand-in for User Messaging Platform ConsentRequestParameters.Builder.
package consent;

public class ConsentRequestBuilder {
    public boolean underAge;
}
