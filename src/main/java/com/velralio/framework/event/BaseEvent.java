package com.velralio.framework.event;

/**
 * 
 * 类描述：事件的基类 <br/>
 * 功能详细描述：所有的事件无论从哪方面说都需要基类把他们串起来。
 */
public abstract class BaseEvent {
	
}
