package org.eu.thedoc.valbenex.widgets.doodle.models;

import timber.log.Timber;

import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.StringWriter;
import java.util.LinkedList;


import segments.LinePathSegment;
import segments.MovePathSegment;
import segments.PathSegment;
import segments.QuadPathSegment;

public class MyPath extends Path implements Parcelable {
    public LinkedList<PathSegment> points;

    @Override
    public void lineTo(float x, float y) {
        LinePathSegment segment = new LinePathSegment();
        segment.x = x;
        segment.y = y;
        points.add(segment);

        super.lineTo(x, y);
    }

    @Override
    public void moveTo(float x, float y) {
        MovePathSegment segment = new MovePathSegment();
        segment.x = x;
        segment.y = y;
        points.add(segment);

        super.moveTo(x, y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        QuadPathSegment segment = new QuadPathSegment();
        segment.x1 = x1;
        segment.x2 = x2;
        segment.y1 = y1;
        segment.y2 = y2;
        points.add(segment);
        super.quadTo(x1, y1, x2, y2);
    }

    @Override
    public void reset() {
        points.clear();
        super.reset();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        StringWriter sw = new StringWriter();
        for (PathSegment segment : points) {
            segment.write(sw);
        }

        String[] split = sw.toString().split("\\u000D\\u000A|[\\u000A\\u000B\\u000C\\u000D\\u0085\\u2028\\u2029]", -1);
        Timber.i("%s", sw.toString());
        dest.writeStringArray(split);
    }

    public MyPath() {
        super();
        points = new LinkedList<>();
    }

    /**
     * Leaves the segment list unset; the caller has to assign it.
     */
    public MyPath(int i) {}


    public static final Parcelable.Creator<MyPath> CREATOR
            = new Parcelable.Creator() {
        @Override
        public MyPath createFromParcel(Parcel in) {
            MyPath path = new MyPath(0);
            path.points = new LinkedList<>();
            // The segments are read but not restored into the path
            in.createStringArray();
            return path;
        }

        @Override
        public MyPath[] newArray(int size) {
            return new MyPath[size];
        }
    };
}
