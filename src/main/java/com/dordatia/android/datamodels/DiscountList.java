/*
 * Maps the nodes root of the discount feed. Because inline is set, the node elements sit directly
 * under the root; when none are present, the initialised empty list is kept.
 */
package com.dordatia.android.datamodels;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "nodes")
public class DiscountList {

    @ElementList(inline = true, required = false)
    public ArrayList<Discount> discountList = new ArrayList<Discount>();

    public DiscountList() {
        super();
    }

    public ArrayList<Discount> getDiscountList() {
        return discountList;
    }
}
