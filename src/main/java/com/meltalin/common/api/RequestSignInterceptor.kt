/*
 * Adds signing headers to every outgoing OkHttp request. These are a fresh random nonce, a session
 * id shared across the process, an auth token computed by RequestSigner from the session id, nonce
 * and the stop or route id given at construction, and the app version and package name.
 */
package com.meltalin.common.api

import android.content.Context
import android.content.pm.PackageManager
import com.meltalin.common.compare.RequestSigner
import okhttp3.Interceptor
import okhttp3.Response
import java.util.UUID

class RequestSignInterceptor(context: Context, stopId: String) : Interceptor {
    private val context = context
    private val stopId = stopId

    companion object {
        // Shared by all interceptors for the lifetime of the process
        private var sessionId: String? = null
    }

    /**
     * The first interceptor built in the process creates the session id and later ones reuse it,
     * so all signed requests share one session.
     */
    init {
        if (sessionId == null) {
            sessionId = "transitclient" + UUID.randomUUID().toString()
        }
    }

    private fun getAppVersion(): String {
        try {
            return context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            com.orhanobut.logger.Logger.d(e)
        }
        // If the package lookup fails, the failure is logged and the version header is sent empty.
        return ""
    }

    private fun createNonce(): String {
        return UUID.randomUUID().toString()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val nonce = createNonce()
        return chain.proceed(
            chain.request().newBuilder()
                .header("X-Ss-Nonce", nonce)
                .header("X-Ss-Session-Id", sessionId!!)
                .header("X-Ss-Auth-Token", RequestSigner.sign(sessionId, nonce, stopId))
                .header("X-Ss-Version", getAppVersion())
                .header("X-Ss-Package", context.packageName)
                .build()
        )
    }
}
