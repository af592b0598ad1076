/*
 * Dialog shown after a save, offering to make the saved audio the default ringtone or to close. On
 * API 23 and up, the make-default button first checks write-settings permission. If permission is
 * missing, it opens the system settings screen instead of setting anything and leaves the dialog
 * open; otherwise it sets the ringtone from the file path. Below API 23 it sets the ringtone from
 * the given URI instead.
 */
package com.seldano.audioedit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.seldano.audioedit.R;
import com.seldano.audioedit.util.Utils;

public class AfterSaveActionDialog extends Dialog {
	Uri newUri;
	private Activity context;
	private String path;
	/**
	 * Request code passed when launching the write-settings screen.
	 */
	private static final int REQUEST_CODE_WRITING_SETTING = 11212;
	private Message mResponse;

	public AfterSaveActionDialog(Activity context, Message mResponse, Uri newUri, String path) {
		super(context);
		Log.d("AfterSaveActionDialog","AfterSaveActionDialog");
		this.newUri = newUri;
		this.context = context;
		this.path=path;
		setContentView(R.layout.after_save_action);
		setTitle(R.string.alert_title_success);
		Button mDefaultButton = findViewById(R.id.button_make_default);
		mDefaultButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.d("AfterSaveActionDialog","button_make_default");

				// Any exception from either branch is caught and shown as a failure toast, and the
				// dialog stays open.
				try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!Settings.System.canWrite(context)) {
						Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
						// onActivityResult in the host activity must match this code.
						context.startActivityForResult(intent, REQUEST_CODE_WRITING_SETTING);
					} else {
						// This branch uses the file path, not newUri. The empty third argument is
						// passed through to Utils.setRing as is.
						Utils.setRing(context, path, "");
						Toast.makeText(context, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
						AfterSaveActionDialog.this.dismiss();
					}
				} else {
					// Below API 23 the URI is set directly with no permission check.
					RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, AfterSaveActionDialog.this.newUri);
					Toast.makeText(context, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
					AfterSaveActionDialog.this.dismiss();
				}
				}catch (Exception e){
					Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
				}

			}
		});
		Button mContactButton = findViewById(R.id.button_choose_contact);
		mContactButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		Button mCancelButton = findViewById(R.id.button_do_nothing);
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AfterSaveActionDialog.this.dismiss();
			}
		});
		this.mResponse = mResponse;
	}
}
