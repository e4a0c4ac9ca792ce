/*
 * Holds a named host view and its ordered list of page routes. It turns those routes into a list
 * of maps that can be sent as a Flutter method-call argument. Being Parcelable, it can cross
 * Android component boundaries: writeToParcel writes the name and then the list, and the private
 * Parcel constructor reads them back in that same order into a fresh LinkedList.
 */
package com.tencent.edu.flutter.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FlutterHostView implements Parcelable {

    private final String hostViewName;

    private final List<FlutterPageRoute> pageRoutes;

    public String getHostViewName() {
        return hostViewName;
    }

    /**
     * Each route's map is placed at the same index as its route, so Dart sees the routes in list
     * order; an empty route list yields an empty list.
     */
    public List<Map<Object, Object>> routesToFlutterMethodArg() {
        List<Map<Object, Object>> routes = new ArrayList<>(pageRoutes.size());
        for (int i = 0; i < pageRoutes.size(); i++) {
            FlutterPageRoute route = pageRoutes.get(i);
            routes.add(i, route.toMap());
        }
        return routes;
    }

    public FlutterHostView(String hostViewName, List<FlutterPageRoute> pageRoutes) {
        this.hostViewName = hostViewName;
        this.pageRoutes = pageRoutes;
    }

    public FlutterHostView(List<FlutterPageRoute> pageRoutes) {
        // The name is derived from the clock, e.g. a millis value of 1700 gives "Auto1700".
        this("Auto" + System.currentTimeMillis(), pageRoutes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hostViewName);
        dest.writeList(pageRoutes);
    }

    /**
     * Fields must be read in exactly the order writeToParcel wrote them: string first, then list.
     */
    private FlutterHostView(Parcel in) {
        this.hostViewName = in.readString();
        this.pageRoutes = new LinkedList<>();
        in.readList(this.pageRoutes, FlutterHostView.class.getClassLoader());
    }

    public static final Creator<FlutterHostView> CREATOR = new Creator<FlutterHostView>() {
        @Override
        public FlutterHostView createFromParcel(Parcel in) {
            return new FlutterHostView(in);
        }

        @Override
        public FlutterHostView[] newArray(int size) {
            return new FlutterHostView[size];
        }
    };

}
