package com.valvizo.pvz2cthdlxct;

public final class R {
	public static final class attr {
	}
	public static final class drawable {
		public static final int ic_launcher = 0x7f020000;
		public static final int splash_1080p = 0x7f020001;
		public static final int splash_10in = 0x7f020002;
		public static final int splash_fwvga = 0x7f020003;
		public static final int splash_hvga = 0x7f020004;
		public static final int splash_qhd = 0x7f020005;
		public static final int splash_wqxga = 0x7f020006;
		public static final int splash_wsvga = 0x7f020007;
		public static final int splash_wvga = 0x7f020008;
		public static final int splash_wxga = 0x7f020009;
	}
	public static final class id {
		public static final int close = 0x7f060002;
		public static final int mainLayout = 0x7f060000;
		public static final int report = 0x7f060001;
		public static final int txtView = 0x7f060003;
	}
	public static final class layout {
		public static final int crashhandler = 0x7f030000;
		public static final int main = 0x7f030001;
	}
	public static final class string {
		public static final int app_label = 0x7f050001;
		public static final int app_name = 0x7f050000;
		public static final int author_email = 0x7f05000d;
		public static final int clear_state = 0x7f050009;
		public static final int close = 0x7f050008;
		public static final int crash_preamble = 0x7f050004;
		public static final int crash_subject = 0x7f050003;
		public static final int crashed = 0x7f050006;
		public static final int crashtitle = 0x7f050005;
		public static final int get_log_failed = 0x7f05000c;
		public static final int getting_log = 0x7f05000a;
		public static final int prompt_install_log_collector = 0x7f050002;
		public static final int report = 0x7f050007;
		public static final int starting_email = 0x7f05000b;
	}
	public static final class style {
		public static final int Theme_SexyApp = 0x7f040000;
	}
}
