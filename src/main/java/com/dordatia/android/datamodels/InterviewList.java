/*
 * Holds interview items read from a <nodes> root whose <node> children sit inline. The constructor
 * creates the list, so getInterviews returns an empty list rather than null when none are present.
 */
package com.dordatia.android.datamodels;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "nodes")
public class InterviewList {

    @ElementList(inline = true, required = false)
    public ArrayList<interview> nodes;

    public InterviewList() {
        super();
        nodes = new ArrayList<interview>();
    }



    public ArrayList<interview> getInterviews() {
        return nodes;
    }


}
