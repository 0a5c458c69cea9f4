package quarinia.marathisms;

/**
 * The Shayari tab: the same Image and Text tab host as JokesFragment, given msgTag "Shayari".
 */
public class ShayariFragment extends JokesFragment {
}
