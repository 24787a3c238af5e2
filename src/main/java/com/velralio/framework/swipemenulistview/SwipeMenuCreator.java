/*
 * Callback interface: create receives a SwipeMenu for the implementer to fill.
 */
package com.velralio.framework.swipemenulistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);

}
