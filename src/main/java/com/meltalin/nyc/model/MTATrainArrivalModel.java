/*
 * Train arrival that resolves its inherited route code to an MTARoute.
 */
package com.meltalin.nyc.model;

import com.meltalin.common.model.TrainArrivalModel;

public class MTATrainArrivalModel extends TrainArrivalModel {

    public MTARoute getRoute() {
        return MTARoute.fromCode(route);
    }

}
