// STUB: a skin-support inflater (not served); nothing to inflate without skins.
package skin.support.app;

public class SkinAppCompatViewInflater implements SkinLayoutInflater {}
