/*
 * Builds the about screen by inflating the about layout and initialising MobWINManager. It then
 * reads this package's installed version name and fills three text views with a title, a thanks
 * note and a usage guide that embeds the version. The MobWINManager.init call in onCreate is
 * matched by MobWINManager.destroy in onDestroy.
 */
package com.torvatro.voicetime;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.exmobwin.MobWINManager;

/**
 * About页面
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, or the findViewById lookups below find no views.
		setContentView(R.layout.about);
		
		TextView about = this.findViewById(R.id.about);
		TextView about_tks = this.findViewById(R.id.about_tks);
		TextView about_title = this.findViewById(R.id.about_title);
		
		MobWINManager.init(this, 1);
		
		PackageManager pm = getPackageManager();
		String ver = "";
		try {
			// If the package is not found, the catch below falls back to "V1.1.1".
			PackageInfo pi = pm.getPackageInfo("com.torvatro.voicetime", PackageManager.GET_ACTIVITIES);
			if(pi!=null) {
				ver = pi.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			ver = "V1.1.1";
		}
		// This also covers a package that is found but reports an empty version name.
		if (ver.equals("")) {
			ver = "V1.1.1";
		}
		
		String about_info_tks = "\n感谢您使用本软件！谢谢您的大力支持！！！\n" +
				"您的支持，是我们最大的动力！！！";

		String about_info_title = "\n说明";
		
		String about_info = "1、报时开关:打开时，可以使用全部功能。关闭时，常用设置菜单变为灰色，不可使用。" +
				"立即报时功能点击有效。默认打开。\n" +
				"2、睡眠时间：这段时间内(含起始时间和结束时间)不会自动报时。" +
				"默认无睡眠时间，全天自动报时。\n" +
				"3、报时时间：这段时间内(含起始时间和结束时间)自动报时。" +
				"默认全天自动报时。\n" +
				"4、报时频率:每隔多长时间进行一次自动报时。" +
				"例：每15分钟，则分钟数为0、15、30、45时自动报时。" +
				"默认设置为每分钟都报时,您可以自行设置。\n" +
				"5、定时报时：在特定时间点自动报时。" +
				"温馨提示：如果您设置的定时报时时间包含在睡眠免打扰时间段内，仍然有效。" +
				"默认无定时时间设置。\n" +
				"6、立即报时：点击立即报时菜单，软件会立即播报当前时间。\n" +
				"7、清除所有设置：将恢复各设置菜单的默认值，" +
				"各菜单默认值说明见上述说明。\n\n" +
				"8、温馨提示：播报音量和闹钟音量一致。请将您的手机闹钟音量调到最大。\n\n" +
				"版本："+ver+"\n\n" +
				"投诉建议：feedback@mail.example\n\n";
		
		about_title.setText(about_info_title);
		about_tks.setText(about_info_tks);
		about.setText(about_info);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what MobWINManager.init set up in onCreate.
		MobWINManager.destroy();
	}
}
