// Stand-in for React Native (not served in the versions the app uses; no JavaScript runs here): makes native views for JavaScript components.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
}
