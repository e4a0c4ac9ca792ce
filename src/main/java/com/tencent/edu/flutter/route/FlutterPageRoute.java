package com.tencent.edu.flutter.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * One Flutter page of a host view: its route name and arguments. toMap gives the form the Dart
 * side receives in "addHostView" ("route", "arguments").
 */
public class FlutterPageRoute implements Parcelable {
    private final String route;
    private final Map<String, Object> arguments;

    public FlutterPageRoute(String route, Map<String, Object> arguments) {
        this.route = route;
        this.arguments = arguments;
    }

    public String getRoute() {
        return route;
    }

    public Map<String, Object> getArguments() {
        return arguments;
    }

    public Map<Object, Object> toMap() {
        Map<Object, Object> map = new HashMap<>();
        map.put("route", route);
        map.put("arguments", arguments != null ? arguments : new HashMap<String, Object>());
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(route);
        dest.writeMap(arguments);
    }

    private FlutterPageRoute(Parcel in) {
        route = in.readString();
        Map<String, Object> args = new HashMap<>();
        in.readMap(args, FlutterPageRoute.class.getClassLoader());
        arguments = args;
    }

    public static final Creator<FlutterPageRoute> CREATOR = new Creator<FlutterPageRoute>() {
        @Override
        public FlutterPageRoute createFromParcel(Parcel in) {
            return new FlutterPageRoute(in);
        }

        @Override
        public FlutterPageRoute[] newArray(int size) {
            return new FlutterPageRoute[size];
        }
    };

    @Override
    public String toString() {
        return "FlutterPageRoute{route=" + route + ", arguments=" + arguments + "}";
    }
}
