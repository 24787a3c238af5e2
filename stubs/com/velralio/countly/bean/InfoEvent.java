// Stand-in for the host's analytics info event (com.velralio.countly.bean.InfoEvent): the event's fields.
package com.velralio.countly.bean;

import java.util.HashMap;

public class InfoEvent extends HashMap<String, Object> {
}
