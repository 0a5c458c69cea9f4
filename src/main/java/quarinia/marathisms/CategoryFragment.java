package quarinia.marathisms;

import androidx.fragment.app.Fragment;

/**
 * Built by MainActivity's pager only for position 6, which its page count never reaches.
 */
public class CategoryFragment extends Fragment {
}
