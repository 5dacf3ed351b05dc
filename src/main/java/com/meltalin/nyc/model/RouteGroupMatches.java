/*
 * Pairs each route group with the status lines whose name equals the group's line name, keeping
 * the order of the groups array.
 */
package com.meltalin.nyc.model;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class RouteGroupMatches {
    private List<Pair<RouteGroupModel, ServiceStatus.LineList.LineStatus>> matches = new ArrayList<>();

    public RouteGroupMatches(RouteGroupModel[] routeGroups, ServiceStatus status) {
        for (RouteGroupModel routeGroup : routeGroups) {
            // With no service section the result stays empty; matching here is case-sensitive,
            // unlike findLine, and a group pairs with every line sharing its name.
            if (status.getService() != null) {
                for (ServiceStatus.LineList.LineStatus info : status.getService().getSubway().getLines()) {
                    if (routeGroup.getLineName().equals(info.getName())) {
                        matches.add(new Pair<>(routeGroup, info));
                    }
                }
            }
        }
    }

    public List<Pair<RouteGroupModel, ServiceStatus.LineList.LineStatus>> getMatches() {
        return matches;
    }
}
