/*
 * Wraps one EventsListData.EventsData record so ServiceAdapter can show its event title and start
 * date.
 */
package com.valrarix.st1.adapter.snepi.data;

import com.valrarix.st1.snepi.data.EventsListData;

public class EventItem implements Item {

	private final EventsListData.EventsData eventData;

	public EventItem(EventsListData.EventsData eventData) {
		this.eventData = eventData;
	}

	public EventsListData.EventsData getEventData() {
		return eventData;
	}
}
