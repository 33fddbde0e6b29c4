package net.qualeren.sdk;

public final class R {
	public static final class Drawable2 {
		public static int ic_launcher = 0x7f020000;
	}
	public static final class Style {
		public static int AppBaseTheme = 0x7f040000;
		public static int AppTheme = 0x7f040001;
	}
	public static final class Attr {
	}
	public static final class StringRes {
		public static int app_name = 0x7f030000;
	}
}
