/*
 * A single-method callback through which a tapped arrival is passed on.
 */
package com.meltalin.common.compare;

import com.meltalin.common.model.BusArrivalModel;

/**
 * Told when the user taps a bus arrival.
 */
public interface BusArrivalListener {
    void onBusArrival(BusArrivalModel arrival);
}
