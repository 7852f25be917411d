/*
 * Holds feed items read from a <nodes> root whose <node> children sit inline. The constructor
 * creates the list, so getNodes returns an empty list when the document has none.
 */
package com.dordatia.android.datamodels;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "nodes")
public class FeedsList {

    @ElementList(inline = true, required = false)
    public ArrayList<node> nodes;

    public FeedsList() {
        super();
        nodes = new ArrayList<node>();
    }

    public ArrayList<node> getNodes() {
        return nodes;
    }
}
