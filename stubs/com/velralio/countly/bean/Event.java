// Stand-in for the host's analytics event (com.velralio.countly.bean.Event): the event's fields.
package com.velralio.countly.bean;

import java.util.HashMap;

public class Event extends HashMap<String, Object> {
}
