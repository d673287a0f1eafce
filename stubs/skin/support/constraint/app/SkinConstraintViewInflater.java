// STUB: a skin-support inflater (not served); nothing to inflate without skins.
package skin.support.constraint.app;

public class SkinConstraintViewInflater implements skin.support.app.SkinLayoutInflater {}
