/*
 * Empty Fragment subclass that adds no views, state or behaviour.
 */
package belrera.mainfragments;

import androidx.fragment.app.Fragment;

public class FragmentWpStatusMateoCockroach extends Fragment {
}
