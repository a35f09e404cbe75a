/*
 * Contract for a worker: begin() starts it and halt() asks it to stop.
 */
package com.mirilia.views.custom_views.drop;

public interface StartStoppable {

    public void begin();

    public void halt();
}
