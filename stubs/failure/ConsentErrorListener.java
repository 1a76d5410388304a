// Stand-in for a User Messaging Platform consent-info-update failure listener.
package failure;

public class ConsentErrorListener {
    public ConsentErrorListener(int id) {
    }
}
