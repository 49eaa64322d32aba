/*
 * Keeps a stroke's pen as a Paint subclass whose public mColor and mWidth fields mirror the
 * paint's colour and stroke width. The fields do not track the paint by themselves:
 * DrawShape.getShapeResource copies getColor() and getStrokeWidth() into them before a stroke is
 * saved, and the adapter reverses this on load.
 */
package com.pribevo.ashouzhang.widget.shape;

import android.graphics.Paint;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * The pen of a stroke. mColor and mWidth are what is kept; Gson writes only these two and reads
 * them back into a ready paint, never the native Paint's own fields.
 */
@JsonAdapter(WritablePaint.Adapter.class)
public class WritablePaint extends Paint {
    public int mColor;
    public float mWidth;

    /**
     * Every instance gets the same round, antialiased stroke setup, including one built while
     * reading JSON, so this setup needs no saving.
     */
    public WritablePaint() {
        setAntiAlias(true);
        setDither(true);
        setStyle(Style.STROKE);
        setStrokeCap(Cap.ROUND);
        setStrokeJoin(Join.ROUND);
    }

    static class Adapter implements JsonSerializer<WritablePaint>, JsonDeserializer<WritablePaint> {
        @Override
        public JsonElement serialize(WritablePaint src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject object = new JsonObject();
            // Writes the fields, not the live paint, so unset fields are written as 0.
            object.addProperty("mColor", src.mColor);
            object.addProperty("mWidth", src.mWidth);
            return object;
        }

        @Override
        public WritablePaint deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject object = json.getAsJsonObject();
            WritablePaint paint = new WritablePaint();
            paint.mColor = object.get("mColor").getAsInt();
            paint.mWidth = object.get("mWidth").getAsFloat();
            // Reading only fills the fields; these calls make the paint actually draw with them.
            paint.setColor(paint.mColor);
            paint.setStrokeWidth(paint.mWidth);
            return paint;
        }
    }
}
