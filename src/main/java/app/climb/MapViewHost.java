package app.climb;

import android.app.Fragment;

/** The fragment that hosts a map (the framework MapFragment's base). */
public class MapViewHost extends Fragment {
}
