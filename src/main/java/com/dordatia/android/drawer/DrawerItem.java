/*
 * Holds one group title and its child titles in package-visible fields.
 */
package com.dordatia.android.drawer;

import java.util.List;

public class DrawerItem 
{
	String groupName;
	List<String> childNames;

}
