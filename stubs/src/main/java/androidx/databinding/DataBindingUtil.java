// Stand-in for the androidx data binding runtime (not served): inflates data-bound layouts and binds their views.
package androidx.databinding;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The build tool would generate androidx.databinding.DataBinderMapperImpl naming every module's
 * mapper. Without it, the mapper of the app is found by its generated name: that class if present,
 * else {@code <application package>.DataBinderMapperImpl}, with its dependencies.
 */
public class DataBindingUtil {
    private static final String TAG = "DataBindingUtil";

    private static final MergedDataBinderMapper sMapper = new MergedDataBinderMapper();
    private static boolean sAppMapperLoaded;

    private DataBindingUtil() {
    }

    /** No caller sets a default component, so there is none. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent bindingComponent) {
        final boolean useChildren = parent != null && attachToParent;
        final int startChildren = useChildren ? parent.getChildCount() : 0;
        final View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            final int endChildren = parent.getChildCount();
            final int childrenAdded = endChildren - startChildren;
            if (childrenAdded == 1) {
                return bind(bindingComponent, parent.getChildAt(endChildren - 1), layoutId);
            }
            final View[] children = new View[childrenAdded];
            for (int i = 0; i < childrenAdded; i++) {
                children[i] = parent.getChildAt(i + startChildren);
            }
            return bind(bindingComponent, children, layoutId);
        }
        return bind(bindingComponent, view, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) mapper(root.getContext()).getDataBinder(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View[] roots, int layoutId) {
        return (T) mapper(roots[0].getContext()).getDataBinder(bindingComponent, roots, layoutId);
    }

    private static synchronized DataBinderMapper mapper(Context context) {
        if (!sAppMapperLoaded) {
            sAppMapperLoaded = true;
            String[] names = {"androidx.databinding.DataBinderMapperImpl",
                    context.getPackageName() + ".DataBinderMapperImpl"};
            for (String name : names) {
                try {
                    sMapper.addMapper((DataBinderMapper) Class.forName(name).newInstance());
                    break;
                } catch (ClassNotFoundException e) {
                    // not generated under this name
                } catch (Exception e) {
                    Log.e(TAG, "Cannot create " + name, e);
                }
            }
        }
        return sMapper;
    }
}
