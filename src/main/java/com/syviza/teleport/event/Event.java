/*
 * Wraps one value so it is delivered once: the first getContentIfNotHandled call returns the
 * content and every later call returns null.
 */
package com.syviza.teleport.event;

public class Event<T> {

    private final T content;

    private boolean handled;

    public final T getContentIfNotHandled() {
        T content = this.handled ? null : this.content;
        this.handled = true;
        return content;
    }

    public Event(T content) {
        super();
        this.content = content;
    }
}
