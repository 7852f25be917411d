/*
 * Maps one contact <node> element to fields with getters. The nodeid, title, link and content
 * elements are required, while timestamp may be absent and then stays null.
 */
package com.dordatia.android.datamodels;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "node")
public class contactNode {

    @Element(name ="nodeid")
    public int nodeid;
    @Element(name ="title")
    public String title;
    @Element(name ="link")
    public String link;
    /**
     * Filled from the content element, which is required, and getBody returns it.
     */
    @Element(name ="content")
    public String body;
    @Element(name ="timestamp",required = false)
    public String timestamp;



    public contactNode() {
    }

    public int getNodeid() {
        return nodeid;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getBody() {
        return body;
    }
    public String getTimestamp() {
        return timestamp;
    }


}
