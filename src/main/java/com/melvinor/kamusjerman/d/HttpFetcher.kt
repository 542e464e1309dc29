/*
 * Downloads the text behind a URL: fetch opens a connection and passes its input stream to
 * readStream, which decodes it as UTF-8 line by line and closes it. Failures are logged or printed
 * rather than thrown, so callers get an empty or partial string instead of an exception.
 */
package com.melvinor.kamusjerman.d

import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URL

class HttpFetcher {
    fun readStream(iStream: InputStream): String {
        val reader = BufferedReader(InputStreamReader(iStream, "UTF-8"))
        val responseStrBuilder = StringBuilder()
        try {
            while (true) {
                // Every line, the last included, gets a trailing newline, and a read error stops
                // here with the text gathered so far.
                val line : String = reader.readLine() ?: break
                responseStrBuilder.append(line + "\n")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                iStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return responseStrBuilder.toString()
    }
    fun fetch(url: String):String{
        var data = ""
        try {
            val urlConn = URL(url).openConnection()
            // This is a JVM-wide system property, so it also applies to later connections made
            // anywhere in the process.
            System.setProperty(
                "http.agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.66 Safari/537.36"
            )

            val iStream = urlConn.getInputStream()
            data = readStream(iStream)
        } catch (e: Exception) {
            Log.d("URL", e.toString())
        }
        // Stays empty when the URL is malformed or the connection fails.
        return data
    }

}
