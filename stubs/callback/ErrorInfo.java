// Stand-in for User Messaging Platform FormError: code and message.
package callback;

public class ErrorInfo {
    public int errorCode;
    public String message;
}
