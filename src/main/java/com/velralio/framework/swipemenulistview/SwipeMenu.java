package com.velralio.framework.swipemenulistview;

/**
 * The menu revealed by swiping one row, handed to SwipeMenuCreator.create to be filled.
 */
public class SwipeMenu {
}
