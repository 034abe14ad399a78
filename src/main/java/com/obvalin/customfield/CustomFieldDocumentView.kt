/*
 * Builds the task screen's content: a button that asks the system for a file of any type, and a
 * text view that lists uploaded document names. The pick result returns to TaskDetailsActivity
 * with request code 1. uploadCustomFieldDocument sends the file as the request body, with job_id,
 * caption and file name as query parameters. On success it appends the name from the server's
 * reply.
 */
package com.obvalin.customfield

import android.content.Intent
import android.widget.*
import com.obvalin.R
import com.obvalin.activities.TaskDetailsActivity
import com.obvalin.retrofit2.*
import com.obvalin.retrofit2.model.APIError
import com.obvalin.utility.Utils
import okhttp3.*
import java.io.File

class CustomFieldDocumentView(val activity: TaskDetailsActivity) : LinearLayout(activity) {

    val tvDocuments = TextView(activity)

    init {
        orientation = VERTICAL
        addView(Button(activity).apply {
            setText(R.string.add_document)
            setOnClickListener { activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 1) }
        })
        addView(tvDocuments)
    }

    /**
     * path must be non-null and end in an extension MimeTypeMap knows, or a !! throws before any
     * request is made. A null caption or job_id is left out of the query because CommonParams
     * skips null values.
     */
    fun uploadCustomFieldDocument(path: String?, caption: String?) {
        val file = File(path!!)
        val params = CommonParams.Builder().add("job_id", activity.intent.getStringExtra("job_id")).add("caption", caption).add("name", file.name).build()
        RestClient.getApiInterface(activity).uploadDocument(params.map, RequestBody.create(MediaType.parse(Utils.getMimeType(path)!!), file))
                .enqueue(object : ResponseResolver<CommonResponse>(activity, true, true) {
                    override fun success(commonResponse: CommonResponse) {
                        tvDocuments.append("${commonResponse.toResponseModel(Map::class.java)["name"]}\n")
                    }

                    override fun failure(error: APIError<*>) {}
                })
    }
}
