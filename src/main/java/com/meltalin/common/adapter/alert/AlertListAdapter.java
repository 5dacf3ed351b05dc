/*
 * Builds one list row per service alert, showing the routes it affects, its headline, its short
 * description and an HTML long description in a WebView. setAlerts supplies the rows. setRoutes
 * supplies the list that filterAffectedRoutes uses to choose which affected routes appear on each
 * row's route line. Each getView call inflates a fresh layout.
 */
package com.meltalin.common.adapter.alert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalin.common.compare.StringUtils;
import com.meltalin.common.model.AlertModel;
import com.meltalin.common.model.simple.SimpleRoute;
import com.starboardland.cta.R;

import java.util.List;

public class AlertListAdapter extends BaseAdapter
{
    private Context context;
    private List<AlertModel> alerts;
    private List<SimpleRoute> routes;

    public AlertListAdapter(Context context)
    {
        this.context = context;
    }

    public void setAlerts(List<AlertModel> alerts)
    {
        this.alerts = alerts;
    }

    public void setRoutes(List<SimpleRoute> routes)
    {
        this.routes = routes;
    }

    @Override
    public int getCount()
    {
        // A null alert list yields zero rows, so getView is not called before setAlerts.
        return alerts != null ? alerts.size() : 0;
    }

    @Override
    public Object getItem(int i)
    {
        return alerts != null ? alerts.get(i) : null;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // The layout is inflated without a parent, and the passed-in view is not reused, so every
        // row gets its own new WebView.
        LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.one_alert_layout, null);
        AlertModel alert = alerts.get(i);

        TextView routeName = (TextView) layout.findViewById(R.id.routeName);
        // The affected routes are filtered against the list from setRoutes, then joined into one
        // string by StringUtils.join.
        routeName.setText(StringUtils.join(alert.filterAffectedRoutes(routes)));

        TextView headline = (TextView) layout.findViewById(R.id.alertHeadline);
        headline.setText(alert.getHeadline());

        TextView shortDescription = (TextView) layout.findViewById(R.id.alertShortDescription);
        shortDescription.setText(alert.getShortDescription());

        WebView longDescription = (WebView) layout.findViewById(R.id.alertLongDescription);
        // The MIME type carries the UTF-8 charset. A null encoding means the string is not
        // base64-decoded.
        longDescription.loadData(alert.getLongDescription(), "text/html; charset=UTF-8", null);
        return layout;
    }
}
