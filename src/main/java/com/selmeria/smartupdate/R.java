package com.selmeria.smartupdate;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f020002;
		public static final int icon = 0x7f020005;
		public static final int left_btn_up = 0x7f020008;
		public static final int main_back = 0x7f020009;
		public static final int main_bg = 0x7f02000a;
		public static final int right_btn_up = 0x7f02000c;
		public static final int title_bar = 0x7f02000e;
	}
	public static final class layout {
		public static final int loadingdlg = 0x7f030001;
	}
	public static final class id {
		public static final int progressAsFraction = 0x7f070007;
		public static final int progressAsPercentage = 0x7f070009;
		public static final int progressAverageSpeed = 0x7f070004;
		public static final int progressBar = 0x7f070005;
		public static final int progressTimeRemaining = 0x7f070006;
		public static final int statusText = 0x7f070008;
	}
	public static final class string {
		public static final int installFailed = 2131034155;
		public static final int quit = 2131034124;
		public static final int ok = 2131034147;
		public static final int wifiError = 2131034143;
		public static final int externalUnavaliable = 2131034126;
		public static final int downInterrupt = 2131034144;
		public static final int outofStorage = 2131034136;
		public static final int spaceAvaliable = 2131034137;
		public static final int allFileFinished = 2131034129;
		public static final int cancel = 2131034141;
		public static final int installFinish = 2131034154;
		public static final int forward = 2131034142;
		public static final int beginDownload = 2131034123;
		public static final int warning = 2131034159;
		public static final int backGround = 2131034156;
		public static final int internalUnavaliable = 2131034125;
		public static final int checkVersion = 2131034157;
		public static final int startGame = 2131034130;
		public static final int hasDownload = 2131034151;
		public static final int quitMessage = 2131034148;
		public static final int connectNet = 2131034128;
		public static final int retry = 2131034140;
		public static final int from = 2131034152;
		public static final int message = 2131034122;
		public static final int installing = 2131034153;
		public static final int downloading = 2131034138;
		public static final int connectNetError = 2131034131;
		public static final int title = 2131034149;
		public static final int downloadSpeed = 2131034145;
		public static final int netError = 2131034139;
		public static final int connectTimeout = 2131034132;
		public static final int signature = 2131034160;
		public static final int createFolderError = 2131034133;
		public static final int downloadTips = 2131034150;
		public static final int continueDown = 2131034146;
		public static final int storageNotEnough = 2131034127;
		public static final int downloanFailedRetry = 2131034135;
		public static final int createFileError = 2131034134;
		public static final int downloadFileSize = 2131034158;
	}
	public static final class style {
		public static final int AppTheme = 2131099649;

		public static final int AppBaseTheme = 2131099648;
	}
}
