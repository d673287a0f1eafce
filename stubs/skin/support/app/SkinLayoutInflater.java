// STUB: the skin-support library's view-inflater type (not served), the common type of the inflaters.
package skin.support.app;

public interface SkinLayoutInflater {}
