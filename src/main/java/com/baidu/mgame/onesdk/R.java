package com.baidu.mgame.onesdk;

public final class R {

	public R() {
	}

	public static final class anim {
	}

	public static final class array {
	}

	public static final class attr {
	}

	public static final class bool {
	}

	public static final class color {
	}

	public static final class dimen {
	}

	public static final class drawable {

		public static final int app_icon = 2130837504;
		public static final int ic_launcher = 2130837505;
	}

	public static final class id {

		public static final int button1 = 2131099650;
		public static final int button11 = 2131099660;
		public static final int button15 = 2131099656;
		public static final int button16 = 2131099661;
		public static final int button17 = 2131099655;
		public static final int button2 = 2131099651;
		public static final int button20 = 2131099662;
		public static final int button21 = 2131099663;
		public static final int button3 = 2131099652;
		public static final int button4 = 2131099654;
		public static final int button5 = 2131099657;
		public static final int button6 = 2131099653;
		public static final int button7 = 2131099658;
		public static final int button9 = 2131099659;
		public static final int buttonList = 2131099649;
		public static final int radio0 = 2131099665;
		public static final int radio1 = 2131099666;
		public static final int radio2 = 2131099667;
		public static final int radio3 = 2131099668;
		public static final int radio4 = 2131099669;
		public static final int radio5 = 2131099670;
		public static final int radioGroup1 = 2131099664;
		public static final int sdkchannel = 2131099648;

		public id() {
		}
	}

	public static final class integer {

	}

	public static final class layout {

		public static final int activity_main = 2131034112;
		public static final int input_dialog = 2131034113;
	}

	public static final class menu {
	}

	public static final class mipmap {
	}

	public static final class plurals {
	}

	public static final class raw {
	}

	public static final class string {

		public static final int app_name = 2130968576;

		public string() {
		}
	}

	public static final class style {

		public static final int AppBaseTheme = 2130903042;
		public static final int AppTheme = 2130903043;
		public static final int UnityThemeSelector = 2130903041;
		public static final int VrActivityTheme = 2130903040;

		public style() {
		}
	}

	public static final class styleable {
	}

	public static final class xml {
	}
}
