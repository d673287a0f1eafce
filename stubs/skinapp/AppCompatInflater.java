// STUB: a skin-support inflater (not served); nothing to inflate without skins.
package skinapp;

public class AppCompatInflater implements skin.SkinInflater {}
