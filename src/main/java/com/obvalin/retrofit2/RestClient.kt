/*
 * Builds the Retrofit API for the server named by the base_url string resource. Callers build form
 * fields with CommonParams, enqueue a call and receive the reply through a ResponseResolver
 * subclass. CommonResponse carries a status, a message and a raw JSON data element, which callers
 * parse into the model they expect. ResponseResolver shows the shared progress dialog when it is
 * created and sends replies without status 200 down the failure path.
 */
package com.obvalin.retrofit2

import android.app.Activity
import android.content.Context
import androidx.core.content.ContextCompat
import com.google.gson.*
import com.obvalin.R
import com.obvalin.dialog.ProgressDialog
import com.obvalin.retrofit2.model.APIError
import com.obvalin.utility.Utils
import okhttp3.RequestBody
import retrofit2.*
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

object RestClient {
    // Builds a new Retrofit instance on every call. Callbacks run on the context's main executor,
    // so success and failure may touch views.
    @JvmStatic
    fun getApiInterface(context: Context): ApiInterface = Retrofit.Builder().baseUrl(context.getString(R.string.base_url))
            .callbackExecutor(ContextCompat.getMainExecutor(context)).addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiInterface::class.java)
}

interface ApiInterface {
    @FormUrlEncoded @POST("fetch_job_report") fun fetchJobReport(@FieldMap map: Map<String, String>): Call<CommonResponse>
    @FormUrlEncoded @POST("get_earnings") fun getEarnings(@FieldMap map: Map<String, String>): Call<CommonResponse>
    @FormUrlEncoded @POST("get_tasks") fun getTasks(@FieldMap map: Map<String, String>): Call<CommonResponse>
    @FormUrlEncoded @POST("change_task_status") fun changeTaskStatus(@FieldMap map: Map<String, String>): Call<CommonResponse>
    @POST("upload_document") fun uploadDocument(@QueryMap map: Map<String, String>, @Body file: RequestBody): Call<CommonResponse>
}

class CommonParams private constructor(val map: Map<String, String>) {
    class Builder {
        private val map = HashMap<String, String>()

        /**
         * Null values are dropped instead of sent, and a repeated key keeps the last value.
         */
        fun add(key: String, value: Any?) = apply { if (value != null) map[key] = value.toString() }
        fun build() = CommonParams(map)
    }
}

class CommonResponse(val status: Int, val message: String?, val data: JsonElement?) {
    /**
     * Decodes data with a plain Gson, for example a JSON array into Task[]. Null data gives null.
     */
    fun <T> toResponseModel(classOfT: Class<T>): T = Gson().fromJson(data, classOfT)
}

abstract class ResponseResolver<T : CommonResponse>(val activity: Activity, val showLoader: Boolean, val showError: Boolean) : Callback<T> {

    /**
     * The dialog appears as soon as the resolver is built, before the call is enqueued.
     */
    init { if (showLoader) ProgressDialog.show(activity) }

    abstract fun success(commonResponse: T)

    abstract fun failure(error: APIError<*>)

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        // A null body or any status other than 200 goes to onFailure with the server's message, or
        // the HTTP status message if there is none, so the loader is dismissed there.
        if (body?.status != 200) return onFailure(call, Exception(body?.message ?: response.message()))
        if (showLoader) ProgressDialog.dismiss()
        success(body)
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        if (showLoader) ProgressDialog.dismiss()
        if (showError) Utils.snackBar(activity, "${t.message}", 0)
        failure(APIError<Any>(t.message))
    }
}
