/*
 * Base for callbacks that logs a failure's message at debug level, or a fixed text when the
 * throwable is null.
 */
package com.meltalin.common.api;

import retrofit2.Call;

public abstract class BaseCallback<T> {
    public void onFailure(Call<T> call, Throwable t) {
        if (t != null) {
            com.orhanobut.logger.Logger.d(t.getMessage());
        } else {
            com.orhanobut.logger.Logger.d("error fetching data");
        }
    }
}
