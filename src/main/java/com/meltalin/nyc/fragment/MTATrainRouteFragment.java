/*
 * Shows a panel of subway route buttons and opens MTAStopListActivity for the route that is
 * tapped. onCreateView looks up each button in the inflated layout and attaches a
 * RouteClickListener. Each listener holds the SimpleRoute converted from the matching MTARoute
 * constant. A click passes that route to the new activity under the "extraRoute" key. The buttons
 * and constants are paired by hand, so adding a route means adding a field, a view id in the
 * layout and a lookup-and-listener pair here.
 */
package com.meltalin.nyc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltalin.common.fragment.BaseFragment;
import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.nyc.activity.MTAStopListActivity;
import com.meltalin.nyc.model.MTARoute;
import com.starboardland.cta.R;

public class MTATrainRouteFragment extends BaseFragment {
  /**
   * These fields are set in onCreateView.
   */
  View oneButton;
  View lButton;
  View bButton;
  View dButton;
  View fButton;
  View mButton;
  View nButton;
  View qButton;
  View rButton;
  View wButton;
  View gsButton;
  View gButton;
  View sevenButton;
  View jButton;
  View zButton;
  View twoButton;
  View threeButton;
  View fourButton;
  View fiveButton;
  View sixButton;
  View aButton;
  View cButton;
  View eButton;

  /**
   * Only defers to BaseFragment; no state is set up here.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View result = inflater.inflate(R.layout.mta_train_route_fragment, container, false);

    // The inflated view's context is used to convert every MTARoute constant below.
    Context context = result.getContext();

    // findViewById returns null for an id missing from mta_train_route_fragment, and the next
    // setOnClickListener would then throw, so the layout must contain every id used here.
    oneButton = result.findViewById(R.id.oneButton);
    oneButton.setOnClickListener(new RouteClickListener(MTARoute.ONE.toSimpleRoute(context)));
    twoButton = result.findViewById(R.id.twoButton);
    twoButton.setOnClickListener(new RouteClickListener(MTARoute.TWO.toSimpleRoute(context)));
    threeButton = result.findViewById(R.id.threeButton);
    threeButton.setOnClickListener(new RouteClickListener(MTARoute.THREE.toSimpleRoute(context)));
    fourButton = result.findViewById(R.id.fourButton);
    fourButton.setOnClickListener(new RouteClickListener(MTARoute.FOUR.toSimpleRoute(context)));
    fiveButton = result.findViewById(R.id.fiveButton);
    fiveButton.setOnClickListener(new RouteClickListener(MTARoute.FIVE.toSimpleRoute(context)));
    sixButton = result.findViewById(R.id.sixButton);
    sixButton.setOnClickListener(new RouteClickListener(MTARoute.SIX.toSimpleRoute(context)));
    sevenButton = result.findViewById(R.id.sevenButton);
    sevenButton.setOnClickListener(new RouteClickListener(MTARoute.SEVEN.toSimpleRoute(context)));

    aButton = result.findViewById(R.id.aButton);
    aButton.setOnClickListener(new RouteClickListener(MTARoute.A.toSimpleRoute(context)));
    cButton = result.findViewById(R.id.cButton);
    cButton.setOnClickListener(new RouteClickListener(MTARoute.C.toSimpleRoute(context)));
    eButton = result.findViewById(R.id.eButton);
    eButton.setOnClickListener(new RouteClickListener(MTARoute.E.toSimpleRoute(context)));

    lButton = result.findViewById(R.id.lButton);
    lButton.setOnClickListener(new RouteClickListener(MTARoute.L.toSimpleRoute(context)));
    bButton = result.findViewById(R.id.bButton);
    bButton.setOnClickListener(new RouteClickListener(MTARoute.B.toSimpleRoute(context)));
    dButton = result.findViewById(R.id.dButton);
    dButton.setOnClickListener(new RouteClickListener(MTARoute.D.toSimpleRoute(context)));
    fButton = result.findViewById(R.id.fButton);
    fButton.setOnClickListener(new RouteClickListener(MTARoute.F.toSimpleRoute(context)));
    mButton = result.findViewById(R.id.mButton);
    mButton.setOnClickListener(new RouteClickListener(MTARoute.M.toSimpleRoute(context)));
    nButton = result.findViewById(R.id.nButton);
    nButton.setOnClickListener(new RouteClickListener(MTARoute.N.toSimpleRoute(context)));
    qButton = result.findViewById(R.id.qButton);
    qButton.setOnClickListener(new RouteClickListener(MTARoute.Q.toSimpleRoute(context)));
    rButton = result.findViewById(R.id.rButton);
    // rButton is bound to MTARoute.RR, so the constant name differs from the button name.
    rButton.setOnClickListener(new RouteClickListener(MTARoute.RR.toSimpleRoute(context)));
    wButton = result.findViewById(R.id.wButton);
    wButton.setOnClickListener(new RouteClickListener(MTARoute.W.toSimpleRoute(context)));
    gsButton = result.findViewById(R.id.gsButton);
    gsButton.setOnClickListener(new RouteClickListener(MTARoute.GS.toSimpleRoute(context)));
    gButton = result.findViewById(R.id.gButton);
    gButton.setOnClickListener(new RouteClickListener(MTARoute.G.toSimpleRoute(context)));
    jButton = result.findViewById(R.id.jButton);
    jButton.setOnClickListener(new RouteClickListener(MTARoute.J.toSimpleRoute(context)));
    zButton = result.findViewById(R.id.zButton);
    zButton.setOnClickListener(new RouteClickListener(MTARoute.Z.toSimpleRoute(context)));

    return result;
  }

  /**
   * The route is converted once, when the view is created, instead of on each click.
   */
  private class RouteClickListener implements View.OnClickListener {
    private final SimpleRoute route;

    RouteClickListener(SimpleRoute route) {
      this.route = route;
    }

    @Override public void onClick(View v) {
      Intent intent = new Intent(getActivity(), MTAStopListActivity.class);
      // putExtra accepts a custom object only through its Parcelable or Serializable overloads, so
      // SimpleRoute must implement one of them for this call to compile.
      intent.putExtra("extraRoute", route);
      // Launching from the fragment starts the activity on top of the host activity.
      startActivity(intent);
    }
  }
}
