package in.findable.india.android.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The system's part for the screens that are TabActivities (Shop_Activity, Mall_Activity): Robolectric replaces
 * TabHost with a fake that builds no tabs, and its ActivityThread cannot start the activities a tab embeds. With
 * these shadows (@Config(shadows = {EmbeddedTabs.Group.class, EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
 * EmbeddedTabs.Activities.class}))
 * the real TabHost runs, and each tab's activity is started from its intent as the system would.
 */
public final class EmbeddedTabs {

    private EmbeddedTabs() {
    }

    /** No shadowed methods: the framework's own TabActivity.getTabHost(). */
    @Implements(TabActivity.class)
    public static class Group extends ShadowActivityGroup {
    }

    /** No shadowed methods: the framework's own TabHost. */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    /** No shadowed methods: the framework's own TabSpec. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(LocalActivityManager.class)
    public static class Activities {
        private final Map<String, Activity> started = new HashMap<>();
        private Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            current = started.get(id);
            if (current == null) {
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
                started.put(id, current);
            }
            return current.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }
    }
}
