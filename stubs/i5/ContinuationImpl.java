// Stand-in for Kotlin coroutines ContinuationImpl: the base of the suspend state machines.
package i5;

import g5.Continuation;

public abstract class ContinuationImpl implements Continuation {
    public ContinuationImpl(Continuation completion) {
    }

    protected abstract Object invokeSuspend(Object result);
}
