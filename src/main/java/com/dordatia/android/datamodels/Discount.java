/*
 * Simple XML maps one node element onto the public fields through the no-argument constructor.
 * Only title is required; an absent optional element leaves its field at the initialiser, an empty
 * string for the text fields and 0 for the numbers.
 */
package com.dordatia.android.datamodels;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One coupon of the discount feed. The title is the code the user types.
 */
@Root(name = "node")
public class Discount {

    @Element(name ="title")
    public String title;

    /**
     * The plan titles the coupon applies to.
     */
    @Element(name ="applicablefor",required = false)
    public String applicablefor = "";

    /**
     * 1 while the coupon is active, 0 once it has expired.
     */
    @Element(name ="status",required = false)
    public int status;

    @Element(name ="coupontype",required = false)
    public String coupontype = "";

    @Element(name ="couponvalue",required = false)
    public int couponvalue;

    public Discount() {
    }

    public String getTitle() {
        return title;
    }

    public String getApplicableFor() {
        return applicablefor;
    }

    public int getStatus() {
        return status;
    }

    public String getCouponType() {
        return coupontype;
    }

    public int getCouponValue() {
        return couponvalue;
    }
}
