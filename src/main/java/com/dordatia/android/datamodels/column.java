/*
 * Maps one column <node> element to public fields with getters. The nodeid, title, link,
 * validfrom, columnist and article elements are required, so if any is missing, parsing fails.
 * Channel, tags, columnistpicture, summary and timestamp are optional and stay null when absent.
 */
package com.dordatia.android.datamodels;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "node")
public class column {

    @Element(name ="nodeid")
    public int nodeid;

    @Element(name ="title")
    public String title;

    @Element(name ="link")
    public String link;

    /**
     * Filled from the required validfrom element, and getDate returns it.
     */
    @Element(name ="validfrom")
    public String date;

    @Element(name ="columnist")
    public String columnist;

    @Element(name ="article")
    public String article;

    @Element(name ="channel",required = false)
    public String channel;

    @Element(name ="tags",required = false)
    public String tags;

    /**
     * Filled from the optional columnistpicture element. No getter returns it.
     */
    @Element(name ="columnistpicture",required = false)
    public String newsimage;

    @Element(name ="summary",required = false)
    public String summary;

    @Element(name ="timestamp",required = false)
    public String timestamp;



    public column() {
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

    public String getColumnist() {
        return columnist;
    }

    /**
     * Returns the required article element, which is the column's text.
     */
    public String getArticle() {
        return article;
    }

    public String getChannel() {
        return channel;
    }

    public String getTags() {
        return tags;
    }

    public String getSummary() {
        return summary;
    }

    public String getTimestamp() {
        return timestamp;
    }







}
