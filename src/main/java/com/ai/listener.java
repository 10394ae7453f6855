/*
 * Keeps an ordered list of callbacks; startEvent passes the same value to each in the order added,
 * and a listener added twice is called twice.
 */
package com.ai;

import java.util.ArrayList;

public class listener {
    ArrayList<OnEventListener> event = new ArrayList<>();

    public interface OnEventListener {
        public void onEvent(Object value);
    }

    public void setEventListener(OnEventListener eventListener) {
        event.add(eventListener);
    }

    public void startEvent(Object value){
        if (event.size()>0){
            for (OnEventListener itemEvent: event) {
                itemEvent.onEvent(value);
            }
        }
    }
}
