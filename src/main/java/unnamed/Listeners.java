/*
 * Keeps a list of listeners without duplicates and fires one of four event kinds to them. Each
 * fire copies the current listeners into a typed array and wraps it, with the event argument and
 * the focus flag, in a second Listeners instance that serves only as a carrier. The static getters
 * and dispatch overloads read that carrier and call each target in list order.
 */
package unnamed;

import java.util.Vector;

/**
 * The listeners of one kind of event. Firing copies them into an array of their type and hands
 * it, with the argument, to an EventDispatcher, which runs on the display's dispatch thread.
 */
public final class Listeners {
    /**
     * Live registrations; carrier instances built by the private constructor leave it empty.
     */
    private final Vector listeners = new Vector();
    private Object targets;
    private Object argument;
    /**
     * Read only by the focus dispatch: true calls deactivate, false calls activate.
     */
    private boolean lost;

    public Listeners() {
    }

    private Listeners(Object targets, Object argument, boolean lost) {
        this.targets = targets;
        this.argument = argument;
        this.lost = lost;
    }

    public final void add(Object listener) {
        // Null and an already added listener are ignored, so each listener is called once per
        // event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public final void remove(Object listener) {
        listeners.removeElement(listener);
    }

    public final int size() {
        return listeners.size();
    }

    public final void fireAction(Envelope event) {
        fire(new ActionListener[listeners.size()], event, false);
    }

    public final void fireFocus(Component component, boolean lost) {
        fire(new ComponentVisitor[listeners.size()], component, lost);
    }

    public final void fireChanged(int type, int index) {
        fire(new Listener[listeners.size()], new int[] {type, index}, false);
    }

    public final void fireIndexChanged(int oldIndex, int newIndex) {
        // Index changes go to CoordinateListener targets, packed as {oldIndex, newIndex}.
        fire(new CoordinateListener[listeners.size()], new int[] {oldIndex, newIndex}, false);
    }

    private void fire(Object[] typed, Object arg, boolean focusLost) {
        // With no listeners nothing is dispatched or scheduled.
        if (typed.length == 0) {
            return;
        }
        // Copying first means adds or removes made during dispatch do not change this round's
        // targets.
        listeners.copyInto(typed);
        EventDispatcher dispatcher = new EventDispatcher(new Listeners(typed, arg, focusLost));
        // On the dispatch thread the listeners run at once; from any other thread they are queued,
        // so that caller returns before they run.
        if (DisplayManager.getInstance().isDispatchThread()) {
            dispatcher.run();
        } else {
            DisplayManager.getInstance().schedule(dispatcher);
        }
    }

    static Object getTargets(Listeners l) {
        return l.targets;
    }

    static Object getArgument(Listeners l) {
        return l.argument;
    }

    static void dispatch(Listeners l, ActionListener[] targets, Envelope event) {
        // Stops as soon as one listener consumes the event; the listeners after it are skipped.
        for (int i = 0; i < targets.length && !event.isConsumed(); i++) {
            targets[i].handleEvent(event);
        }
    }

    static void dispatch(Listeners l, ComponentVisitor[] targets, Component component) {
        for (int i = 0; i < targets.length; i++) {
            if (l.lost) {
                targets[i].deactivate(component);
            } else {
                targets[i].activate(component);
            }
        }
    }

    static void dispatch(Listeners l, Listener[] targets, int type, int index) {
        for (int i = 0; i < targets.length; i++) {
            targets[i].onInput(type, index);
        }
    }

    static void dispatch(Listeners l, CoordinateListener[] targets, int x, int y) {
        for (int i = 0; i < targets.length; i++) {
            targets[i].onCoordinate(x, y);
        }
    }

    static void dispatch(Listeners l, ResultListener[] targets, String property, Padding style) {
        for (int i = 0; i < targets.length; i++) {
            targets[i].onResult(property, style);
        }
    }
}
