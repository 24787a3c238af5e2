package com.velralio.android.railway.event;

import de.greenrobot.event.EventBus;

/**
 * Base of the pages' event receivers: subclasses declare public onEvent(SomeEvent) methods, and
 * between register and unregister EventBus delivers the posted events to them.
 */
public class BaseEventManager {

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
