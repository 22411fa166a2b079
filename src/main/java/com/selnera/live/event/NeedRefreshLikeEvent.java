/*
 * Empty class with no fields; only its type carries meaning.
 */
package com.selnera.live.event;

public class NeedRefreshLikeEvent {
    public NeedRefreshLikeEvent() {
    }
}
