/*
 * Maps an <event> element. Its title, date, link and address children are all required, and link
 * is parsed as a nested element rather than text.
 */
package com.dordatia.android.datamodels;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "event")
public class event {

    @Element(name ="title")
    public String title;
    @Element(name ="date")
    public String date;
    /**
     * Holds a nested link object, so the target address is read through the link's own <a> child.
     */
    @Element(name ="link")
    public link link;
    @Element(name ="address")
    public String address;



    public event() {
    }

    public link getLink() {
        return link;
    }
}
