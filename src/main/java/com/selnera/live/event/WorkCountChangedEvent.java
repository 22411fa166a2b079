/*
 * Holds one private int count, with only the default constructor.
 */
package com.selnera.live.event;

public class WorkCountChangedEvent {
    private int mWorkCount;
}
