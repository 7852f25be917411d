/*
 * Maps one blog <node> element to public fields, which plain getters return. The nodeid, title,
 * link, blogauthor and body elements are required, so if any is missing, parsing fails. The other
 * elements are optional, and their fields stay null when absent.
 */
package com.dordatia.android.datamodels;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "node")
public class blog {

    /**
     * Parsed as an int, so a missing or non-numeric nodeid makes parsing fail.
     */
    @Element(name ="nodeid")
    public int nodeid;

    @Element(name ="title")
    public String title;

    @Element(name ="link")
    public String link;

    /**
     * The XML name is blogdate, but the field is date, and getDate returns it.
     */
    @Element(name ="blogdate",required = false)
    public String date;

    @Element(name ="blogauthor")
    public String blogauthor;

    @Element(name ="blogcategory",required = false)
    public String blogcategory;

    @Element(name ="body")
    public String body;

    /**
     * Filled from authorpicture even though the field is named newsimage. No getter returns it.
     */
    @Element(name ="authorpicture",required = false)
    public String newsimage;

    @Element(name ="blogtags",required = false)
    public String tags;

    @Element(name ="summary",required = false)
    public String summary;

    @Element(name ="timestamp",required = false)
    public String timestamp;


    public blog() {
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

    /**
     * Returns the blogauthor element, which is required, so it is set after a successful parse.
     */
    public String getAuthor() {
        return blogauthor;
    }

    public String getBody() {
        return body;
    }

    public String getBlogcategory() {
        return blogcategory;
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
