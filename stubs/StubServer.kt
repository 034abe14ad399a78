// Stand-in for the app's backend: answers the app's API from the tasks of a data file, dated in days from today.
package stubs

import com.google.gson.*
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.*
import java.nio.file.Files
import java.time.LocalDate

object StubServer {
    lateinit var tasks: MutableList<JsonObject>
    val documents: File = Files.createTempDirectory("documents").toFile()
    private var server: HttpServer? = null

    fun start(port: Int, dataFile: String) {
        tasks = Gson().fromJson(File(dataFile).reader(), JsonArray::class.java).map { it.asJsonObject }.toMutableList()
        tasks.forEach { it.addProperty("date", "${LocalDate.now().plusDays(it["date"].asLong)}") }
        server = server ?: HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") {
                val body = it.requestBody.readBytes()
                val params = (it.requestURI.rawQuery ?: String(body)).split("&")
                        .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
                val answer = Gson().toJson(answer(it.requestURI.path, params, body)).toByteArray()
                it.sendResponseHeaders(200, answer.size.toLong())
                it.responseBody.use { it.write(answer) }
            }
            start()
        }
    }

    private fun answer(path: String, params: Map<String, String>, body: ByteArray): Map<String, Any?> {
        val task = tasks.find { it["job_id"].asString == params["job_id"] }
        val status = task?.get("job_status")?.asInt ?: 9
        val dated by lazy {
            val from = LocalDate.parse(params["date"])
            tasks.filter { LocalDate.parse(it["date"].asString) in from..from.plusDays((params["days"] ?: "1").toLong() - 1) }
                    .sortedBy { it["date"].asString + it["time"].asString }
        }
        val data = when (path) {
            "/get_tasks" -> dated.take(params["limit"]!!.toInt().takeIf { it > 0 } ?: dated.size)
            "/get_earnings" -> dated.drop(params["offset"]!!.toInt()).take(10)
            "/fetch_job_report" -> task
            "/change_task_status" -> if (status < 2 && params["job_status"] == "${status + 1}") task!!.apply { addProperty("job_status", status + 1) }
                else return mapOf("status" to 400, "message" to "Task status cannot be changed")
            "/upload_document" -> mapOf("name" to File(params["name"]!!).name.also { File(documents, "${params["job_id"]}-$it").writeBytes(body) })
            else -> null
        } ?: return mapOf("status" to 404, "message" to "Not found")
        return mapOf("status" to 200, "message" to "OK", "data" to data)
    }
}

fun main(args: Array<String>) = StubServer.start(8089, args.getOrElse(0) { "stubs/data.json" })
