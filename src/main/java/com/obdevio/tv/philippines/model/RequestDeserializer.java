/*
 * A Gson deserializer that ignores the target type and context. It keeps the raw JSON text of the
 * element as its request string and returns a new instance that carries it.
 */
package com.obdevio.tv.philippines.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class RequestDeserializer implements JsonDeserializer<RequestDeserializer> {

    @SerializedName("request")
    private String request;

    public RequestDeserializer() {

    }

    public RequestDeserializer(String request){
        this.request = request;
    }

    @Override
    public RequestDeserializer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // toString gives JSON text, so an object {"a":1} becomes the string {"a":1}, quotes
        // included.
        String request = json.toString();
        return new RequestDeserializer(request);
    }
}
