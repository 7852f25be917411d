package com.dordatia.android.datamodels;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "link")
public class link{

    @Element(name ="a")
    public Anchor A;
    public String href;



    public Anchor getA() {
        return A;
    }

    /**
     * Reads href from the <a> child; A is required, so it is set after parsing.
     */
    public String getHref()
    {
        return getA().href;
    }
}
