/*
 * Gson adapter writing a Uri as its string form and reading a JSON string back through Uri.parse.
 */
package de.elletec.video.service

import android.net.Uri

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class UriAdapter : TypeAdapter<Uri>() {

    override fun write(out: JsonWriter, uri: Uri) {
        out.value(uri.toString())
    }

    override fun read(`in`: JsonReader): Uri {
        val uriString = `in`.nextString()
        return Uri.parse(uriString)
    }

}
