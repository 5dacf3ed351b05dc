/*
 * Supplies a list with one row per saved favorite, showing its nickname and, for some agencies,
 * route-specific styling. getView inflates a row only when no recycled view is passed, keeps its
 * child views in a ViewHolder stored as the view's tag, and reads that holder back when the list
 * hands the row in again. The nickname colour comes from the CTA route when the favorite's agency
 * code matches the CTA train agency, and from the theme's primaryTextColor otherwise. A route
 * bullet icon is shown only for MTA subway favorites. setFavorites swaps the backing list, and the
 * caller calls notifyDataSetChanged to redraw.
 */
package com.meltalin.common.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meltalin.chicago.model.CTARoute;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.model.simple.SimpleFavorite;
import com.meltalin.nyc.model.MTARoute;
import com.starboardland.cta.R;

import java.util.List;

public class SimpleFavoritesAdapter extends BaseAdapter
{
    protected LayoutInflater inflater;
    protected List<SimpleFavorite> favorites;

    public SimpleFavoritesAdapter(Context context, List<SimpleFavorite> favorites)
    {
        this.favorites = favorites;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so the adapter can be attached before any favorites are
        // set.
        return (favorites == null ? 0 : favorites.size());
    }

    @Override
    public Object getItem(int i)
    {
        return i;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    public void setFavorites(List<SimpleFavorite> favorites)
    {
        this.favorites = favorites;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // The context comes from the parent, so colours and theme attributes resolve against the
        // list's own theme.
        Context ctx = viewGroup.getContext();
        Resources.Theme theme = ctx.getTheme();
        TypedValue typedValue = new TypedValue();
        SimpleFavorite favorite = favorites.get(i);

        ViewHolder holder;
        if (view == null)
        {
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the row, because the list adds it itself.
            view = inflater.inflate(R.layout.favorites_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        holder.nicknameView.setText(favorite.getNickname());

        // Agencies are compared by their code strings, not by object identity.
        if (Agency.CTA_TRAIN.getCode().equals(favorite.getAgency().getCode()))
        {
            // The favorite's route code is looked up as a CTARoute, and that route's colour
            // resource becomes the nickname colour.
            CTARoute route = CTARoute.fromCode(favorite.getRoute().getCode());
            holder.nicknameView.setTextColor(ContextCompat.getColor(ctx, route.getColorRes()));
        }
        else
        {
            // Both branches set a colour because a recycled row may still carry a line colour from
            // its previous favorite. With resolveRefs true, references are followed, so data holds
            // the resolved value.
            theme.resolveAttribute(R.attr.primaryTextColor, typedValue, true);
            holder.nicknameView.setTextColor(typedValue.data);
        }

        if (Agency.MTA_SUBWAY.getCode().equals(favorite.getAgency().getCode()))
        {
            MTARoute route = MTARoute.fromCode(favorite.getRoute().getCode());
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(ctx, route.getBulletResource()));
            holder.iconView.setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE collapses the icon's space, and it also clears a bullet left on a recycled row.
            holder.iconView.setVisibility(View.GONE);
        }

        view.setTag(holder);

        return view;
    }

    /**
     * Holds the row's two child views, looked up once per inflated row, so rebinding skips
     * findViewById.
     */
    protected static class ViewHolder
    {
        TextView nicknameView;
        ImageView iconView;

        public ViewHolder(View itemView)
        {
            nicknameView = (TextView) itemView.findViewById(R.id.favoriteNickname);
            iconView = (ImageView) itemView.findViewById(R.id.favoriteIcon);
        }
    }
}
