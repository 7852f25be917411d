/*
 * Holds events read as repeated <event> children directly under the root. With no entries present,
 * the list created at declaration stays empty.
 */
package com.dordatia.android.datamodels;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class EventsList {

    @ElementList(inline = true, required = false)
    public ArrayList<event> eventList = new ArrayList<event>();

    public EventsList() {
        super();
    }

    public ArrayList<event> getEvent() {
        return eventList;
    }
}
