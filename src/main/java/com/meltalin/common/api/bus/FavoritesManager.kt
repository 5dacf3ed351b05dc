/*
 * Reads and edits the user's saved favorite stops. It keeps no state, and every method opens a new
 * SimpleFavoritesDatabase on the given context. Reordering also logs an analytics event and asks
 * the backup agent to back up the new order.
 */
package com.meltalin.common.api.bus

import android.content.Context
import com.meltalin.common.analytics.Action
import com.meltalin.common.analytics.AnalyticsTracker
import com.meltalin.common.analytics.Category
import com.meltalin.common.database.SimpleFavoritesDatabase
import com.meltalin.common.model.simple.SimpleFavorite
import com.meltalin.common.service.CTABackupAgent

class FavoritesManager {
    /**
     * Scans every saved favorite in turn, and each one must have a stop or the check throws.
     */
    fun isFavorite(context: Context, stopId: String): Boolean {
        val favorites = getFavorites(context)
        for (favorite in favorites) {
            if (favorite.stop!!.stopId == stopId) {
                return true
            }
        }

        return false
    }

    fun deleteFavorite(context: Context, favorite: SimpleFavorite) {
        // Requires the favorite to carry a stop with a non-null id, then removes by that id.
        deleteFavoriteStop(context, favorite.stop!!.stopId!!)
    }

    fun deleteFavoriteStop(context: Context, stopId: String) {
        SimpleFavoritesDatabase(context).removeFavorite(stopId)
    }

    fun saveFavorite(
        favorite: SimpleFavorite,
        context: Context
    ) {
        val db = SimpleFavoritesDatabase(context)
        db.addFavorite(favorite.stop, favorite.route, favorite.nickname)
    }

    fun reorderFavorites(context: Context, favorites: List<SimpleFavorite>) {
        AnalyticsTracker.logEvent(context, Category.FAVORITES, Action.SAVE, "Reorder")
        SimpleFavoritesDatabase(context).updateFavoriteOrder(favorites)

        // Request backup
        CTABackupAgent.requestBackup(context)
    }

    fun getFavorites(context: Context): List<SimpleFavorite> {
        return SimpleFavoritesDatabase(context).getFavorites()
    }
}
