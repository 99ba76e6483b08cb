package in.findable.india.android.ui;

import android.support.v4.app.Fragment;

/**
 * Page 1 of ViewPagersAdapter. Nothing shows that adapter, so the page has no content of its own.
 */
public class Tab1 extends Fragment {
}
