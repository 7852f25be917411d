/*
 * Maps one video <node> element to fields with getters. The nodeid, title, link and body elements
 * are required, and the rest are optional and stay null when absent.
 */
package com.dordatia.android.datamodels;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "node")
public class video {

    @Element(name ="nodeid")
    public int nodeid;

    @Element(name ="title")
    public String title;

    @Element(name ="link")
    public String link;

    /**
     * Filled from videodate, and getDate returns it or null when absent.
     */
    @Element(name ="videodate", required = false)
    public String date;

    @Element(name ="body")
    public String body;

    @Element(name ="videocategory", required = false)
    public String videocategory;

    /**
     * Filled from the optional videoimage element. No getter returns it.
     */
    @Element(name ="videoimage",required = false)
    public String newsimage;

    /**
     * Optional text from newvideo. No getter returns it, so callers read the field directly.
     */
    @Element(name ="newvideo",required = false)
    public String newvideo;

    @Element(name ="timestamp",required = false)
    public String timestamp;


    public video() {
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

    public String getDate() {
        return date;
    }

    public String getBody() {
        return body;
    }

    public String getVideocategory() {
        return videocategory;
    }

    public String getTimestamp() {
        return timestamp;
    }


}
