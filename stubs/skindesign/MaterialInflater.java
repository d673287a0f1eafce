// STUB: a skin-support inflater (not served); nothing to inflate without skins.
package skindesign;

public class MaterialInflater implements skin.SkinInflater {}
