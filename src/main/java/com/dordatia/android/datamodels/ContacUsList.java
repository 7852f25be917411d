/*
 * Holds contact entries read from a <nodes> root whose <node> children sit inline. The constructor
 * creates the list, so a document with no entries leaves it empty rather than null.
 */
package com.dordatia.android.datamodels;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "nodes")
public class ContacUsList {

    @ElementList(inline = true, required = false)
    public ArrayList<contactNode> nodes;

    public ContacUsList() {
        super();
        nodes = new ArrayList<contactNode>();
    }

    public ArrayList<contactNode> getNodes() {
        return nodes;
    }
}
