package com.pribevo.ashouzhang.widget.shape;

import android.graphics.Path;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A curve's path that can be kept: CurveShape adds each segment's points, {x, y, 0, 0} for the
 * touch-down moveTo and {controlX, controlY, endX, endY} for every quadTo. Gson writes the points
 * only (the stroke's paint is kept in its ShapeResource) and rebuilds the path from them.
 */
@JsonAdapter(WritablePath.Adapter.class)
public class WritablePath extends Path {
    public WritablePaint mPaint;
    private ArrayList<float[]> mPathPoints = new ArrayList<>();

    public void addPathPoints(float[] points) {
        mPathPoints.add(points);
    }

    public List<float[]> getPathPoints() {
        return mPathPoints;
    }

    /**
     * Redraws this path from the kept points: the first is the moveTo, the others are quadTo.
     */
    private void rebuildPath() {
        reset();
        for (int i = 0; i < mPathPoints.size(); i++) {
            float[] p = mPathPoints.get(i);
            if (i == 0) {
                moveTo(p[0], p[1]);
            } else {
                quadTo(p[0], p[1], p[2], p[3]);
            }
        }
    }

    static class Adapter implements JsonSerializer<WritablePath>, JsonDeserializer<WritablePath> {
        @Override
        public JsonElement serialize(WritablePath src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject object = new JsonObject();
            JsonArray points = new JsonArray();
            for (float[] p : src.mPathPoints) {
                JsonArray point = new JsonArray();
                for (float v : p) {
                    point.add(v);
                }
                points.add(point);
            }
            object.add("mPathPoints", points);
            return object;
        }

        @Override
        public WritablePath deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject object = json.getAsJsonObject();
            WritablePath path = new WritablePath();
            for (JsonElement element : object.getAsJsonArray("mPathPoints")) {
                JsonArray point = element.getAsJsonArray();
                float[] p = new float[point.size()];
                for (int i = 0; i < p.length; i++) {
                    p[i] = point.get(i).getAsFloat();
                }
                path.addPathPoints(p);
            }
            path.rebuildPath();
            return path;
        }
    }
}
