package quarinia.marathisms;

/**
 * Implemented by every tab page; hosts call fragmentBecameVisible when the page is shown.
 */
public interface MyFragmentInterface {
    void fragmentBecameVisible();
}
