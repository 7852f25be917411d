/*
 * Holds blog entries read as repeated <node> children directly under the root, with no wrapper
 * element. A document with no entries keeps the empty list created here instead of null.
 */
package com.dordatia.android.datamodels;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class BlogList {

    @ElementList(inline = true, required = false)
    public ArrayList<blog> blogList = new ArrayList<blog>();

    public BlogList() {
        super();
    }

    public ArrayList<blog> getBlogs() {
        return blogList;
    }


}
