/*
 * Holds column entries read as repeated <node> children directly under the root. Because the list
 * is optional, a document with none keeps the empty list set at declaration.
 */
package com.dordatia.android.datamodels;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class ColumnList {

    @ElementList(inline = true, required = false)
    public ArrayList<column> columnsList = new ArrayList<column>();

    public ColumnList() {
        super();
    }

    public ArrayList<column> getColumnsList() {
        return columnsList;
    }
    
}
