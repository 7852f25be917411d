package com.dordatia.android.datamodels;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "link")
public class link{

    @Element(name ="a")
    public Anchor anchor;
    public String href;



    public Anchor getAnchor() {
        return anchor;
    }

    /**
     * Reads href from the <a> child; anchor is required, so it is set after parsing.
     */
    public String getHref()
    {
        return getAnchor().href;
    }
}
