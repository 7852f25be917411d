/*
 * Maps an <a> element and keeps its required href attribute as text.
 */
package com.dordatia.android.datamodels;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "a")
class Anchor {

    @Attribute(name = "href")
    public String href;

}
