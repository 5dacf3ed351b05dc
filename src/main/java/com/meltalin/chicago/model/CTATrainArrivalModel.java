/*
 * Adds route lookup and Parcelable support to the shared train arrival model, whose fields the
 * superclass reads from the parcel. Instances come only from a Parcel, through CREATOR.
 */
package com.meltalin.chicago.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltalin.common.model.TrainArrivalModel;

public class CTATrainArrivalModel extends TrainArrivalModel {

    private CTATrainArrivalModel(Parcel in) {
        super(in);
    }

    public CTARoute getRoute() {
        // The stored route name is parsed as a code; an unknown name gives null.
        return CTARoute.fromCode(this.getRouteName());
    }

    public static final Parcelable.Creator<CTATrainArrivalModel> CREATOR = new Parcelable.Creator<CTATrainArrivalModel>() {
        public CTATrainArrivalModel createFromParcel(Parcel source) {
            return new CTATrainArrivalModel(source);
        }

        public CTATrainArrivalModel[] newArray(int size) {
            return new CTATrainArrivalModel[size];
        }
    };
}
