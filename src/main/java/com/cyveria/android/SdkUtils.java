package com.cyveria.android;

import android.app.Activity;
import android.content.Context;

/**
 * AppUtils under the name the share code uses (its request and event kinds are AppUtils' own),
 * with the share platforms and the share links.
 */
public class SdkUtils extends AppUtils {

	/** Share links are this domain + shortcode + "/" + action id, so it ends with "/". */
	static String defaultShareDomain = "http://share.referral.example/";
	/** The "powered by" badge opens this link + the app's package name. */
	public static String whiteLabelUrl = "http://www.referral.example/app?id=";

	/** Platforms with their own share handling; the name is the campaign's socialActionName. */
	public enum SocialPlatform {
		Twitter("com.twitter.android"), Pinterest("com.pinterest"), Instagram("com.instagram.android"),
		Mail("com.android.email"), GMail("com.google.android.gm");

		private final String packageName;

		SocialPlatform(String packageName) {
			this.packageName = packageName;
		}

		public String getPackageName() {
			return packageName;
		}

		public static SocialPlatform fromActionName(String socialActionName) {
			for (SocialPlatform platform : values()) {
				if (platform.name().equalsIgnoreCase(socialActionName))
					return platform;
			}
			return null;
		}

		/** The platform of a package name; null for other apps and for "copyclicked". */
		public static SocialPlatform fromShareType(String shareType) {
			for (SocialPlatform platform : values()) {
				if (platform.packageName.equals(shareType))
					return platform;
			}
			return null;
		}
	}

	/** The campaign's socialActionName values the SDK looks for. */
	enum SocialActionType {
		Instagram, Pinterest, Twitter, CustomLink, Mail, GMail;

		/** The action type of a share app's package name, or null. */
		static SocialActionType fromString(String packageName) {
			SocialPlatform platform = SocialPlatform.fromShareType(packageName);
			return platform == null ? null : valueOf(platform.name());
		}
	}

	/** Placeholders in campaign texts, written #ProductName# and so on. */
	enum ProductInfo { ProductName, StoreName, AppName }

	static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	static int getScreenOrientation(Activity activity) {
		return activity.getResources().getConfiguration().orientation;
	}
}
