/*
 * Maps one feed <node> element to fields with getters. Only nodeid, title, link and body are
 * required. Every other element is optional, so optional text fields stay null and numeric fields
 * keep their defaults when absent. The video and isHeader fields have no annotation and are never
 * filled by parsing. toString returns the title.
 */
package com.dordatia.android.datamodels;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "node")
public class node {

    @Element(name ="nodeid")
    public int nodeid;

    @Element(name ="title")
    public String title;

    @Element(name ="link")
    public String link;

    /**
     * Optional here, so getDate can return null for a node without a date.
     */
    @Element(name ="date",required = false)
    public String date;

    /**
     * Defaults to the empty string, so getAuthor returns "" rather than null when author is
     * absent.
     */
    @Element(name ="author",required = false)
    public String author = "";

    @Element(name ="body")
    public String body;

    /**
     * Optional int, so it stays 0 when topnews is missing.
     */
    @Element(name ="topnews",required = false)
    public int topnews;

    @Element(name ="newstype",required = false)
    public String newstype;

    @Element(name ="sector",required = false)
    public String sector;

    @Element(name ="channel",required = false)
    public String channel;

    @Element(name ="tags",required = false)
    public String tags;

    @Element(name ="summary",required = false)
    public String summary;

    /**
     * Stays 0 when premiumstatus is absent.
     */
    @Element(name ="premiumstatus",required = false)
    public int premiumstatus = 0;

    @Element(name ="newsimage",required = false)
    public String newsimage;

    @Element(name ="timestamp",required = false)
    public String timestamp;

    /**
     * Not annotated, so parsing leaves it null. Only direct assignment sets it.
     */
    public String video;


    /**
     * Stays 0 when announcement is absent.
     */
    @Element(name ="announcement",required = false)
    public int announcement = 0;

    /**
     * Not bound to XML, so it stays false after parsing unless code sets it.
     */
    public Boolean isHeader = false;

    public node() {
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

    public String getAuthor() {
        return author;
    }

    public String getBody() {
        return body;
    }

    public int getTopnews() {
        return topnews;
    }

    public String getNewstype() {
        return newstype;
    }

    public String getSector() {
        return sector;
    }

    public String getChannel() {
        return channel;
    }

    public String getTags() {
        return tags;
    }

    public int getPremiumstatus() {
        return premiumstatus;
    }

    public int getAnnouncement() {
        return announcement;
    }


    public String getSummary() {
        return summary;
    }

    public String getTimestamp() {
        return timestamp;
    }


    /**
     * Returns the title, which is required and so set after parsing, so string-based display of a
     * node shows its title.
     */
    @Override
    public String toString()
    {
        return title;
    }
}
