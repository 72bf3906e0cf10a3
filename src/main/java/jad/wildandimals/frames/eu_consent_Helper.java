package jad.wildandimals.frames;

/**
 * Ad settings shared by the screens.
 */
public class eu_consent_Helper {
	public static String admob_interstial_ad_id = "ca-app-pub-3940256099942544/1033173712";
}
