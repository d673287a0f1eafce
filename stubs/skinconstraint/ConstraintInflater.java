// STUB: a skin-support inflater (not served); nothing to inflate without skins.
package skinconstraint;

public class ConstraintInflater implements skin.SkinInflater {}
