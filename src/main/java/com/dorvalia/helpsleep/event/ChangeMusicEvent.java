/*
 * Immutable event that carries the chosen track's id; the id is a boxed Long, so null is accepted.
 */
package com.dorvalia.helpsleep.event;

/**
 * Posted on the default EventBus when a track is chosen in the music list.
 */
public class ChangeMusicEvent {
    public final Long trackId;

    public ChangeMusicEvent(Long trackId) {
        this.trackId = trackId;
    }
}
