// STUB: a skin-support inflater (not served); nothing to inflate without skins.
package skin.support.design.app;

public class SkinMaterialViewInflater implements skin.support.app.SkinLayoutInflater {}
