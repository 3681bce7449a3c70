package com.prilatia.comic.mainpage.events;

import com.prilatia.comic.publicevent.BaseEvent;

/**
 * EventBus event for the home page; it carries no data.
 */
public class HomePageEvents extends BaseEvent {
}
