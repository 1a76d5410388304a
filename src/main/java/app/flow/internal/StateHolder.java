package app.flow.internal;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import a6.Slot;

public final class StateHolder extends Slot {
    // Atomic access to the _state field, looked up by name
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "_state");
    /**
     * Read and written only through stateUpdater, which finds it by name, so renaming the field
     * breaks class initialisation.
     */
    private volatile Object _state;
}
