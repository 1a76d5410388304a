// Stand-in for a User Messaging Platform form-error listener.
package callback;

public interface ErrorCallback {
    void logFailure(ErrorInfo errorInfo);
}
