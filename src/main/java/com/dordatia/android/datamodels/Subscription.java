/*
 * Simple XML maps one plan node here through the no-argument constructor; nodeid, title and price
 * must be present, while the two description elements may be missing and then stay null.
 */
package com.dordatia.android.datamodels;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One subscription plan of the plans feed. SubscriptionList reads it strictly, so every element
 * of a plan node is mapped here.
 */
@Root(name = "node")
public class Subscription {

    @Element(name ="nodeid")
    public int nodeid;

    @Element(name ="title")
    public String title;

    /**
     * Whole rupees; the form's tax and totals are computed from it.
     */
    @Element(name ="price")
    public int price;

    @Element(name ="descfirst",required = false)
    public String descfirst;

    @Element(name ="descsecond",required = false)
    public String descsecond;

    public Subscription() {
    }

    public int getNodeId() {
        return nodeid;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public String getDescFirst() {
        return descfirst;
    }

    public String getDescSecond() {
        return descsecond;
    }
}
