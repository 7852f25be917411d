/*
 * Holds video entries read as repeated <node> children directly under the root. With no entries,
 * the list created at declaration stays empty.
 */
package com.dordatia.android.datamodels;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class VideoList {

    @ElementList(inline = true, required = false)
    public ArrayList<video> videoList = new ArrayList<video>();

    public VideoList() {
        super();
    }

    public ArrayList<video> getVideoList() {
        return videoList;
    }
}
